/*
 * Shows the screen after a points exchange succeeds, reading an order id and a points value from
 * the launching intent. Either button posts an ExchangeSucEvent carrying that points value so
 * subscribers can update, then closes this screen. The "see" button also opens the order detail
 * screen for the id before closing.
 */
package com.android.sfere.feature.activity.exchangeStore;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.event.ExchangeSucEvent;
import com.android.sfere.feature.activity.exchangeStore.orderDetail.ExchangeOrderDetailActivity;

import org.greenrobot.eventbus.EventBus;

public class ExchangeGoodSucActivity extends BaseActivity {

    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_see)
    TextView tvSee;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    /**
     * Raw string from the intent extra "jifen", passed unchanged into every ExchangeSucEvent
     * posted here; it stays null if the launcher omitted the extra.
     */
    private String jifen;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchange_good_suc);

        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        tvTitle.setText("确认兑换");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initEvent();
    }

    private void initEvent() {
        // The extras are read once during onCreate, and both click branches depend on them.
        id = getIntent().getStringExtra("id");
        jifen = getIntent().getStringExtra("jifen");
    }


    @OnClick({R.id.tv_see, R.id.tv_exchange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_see:
                // The event is posted before the detail screen starts and this one finishes, so
                // subscribers such as the store screen refresh even when the user goes on to the
                // order detail.
                EventBus.getDefault().post(new ExchangeSucEvent(jifen));
                startActivity(new Intent(this, ExchangeOrderDetailActivity.class)
                        .putExtra("orderId", id));
                finish();
                break;
            case R.id.tv_exchange:
                // Same event as the other button but without opening the order detail.
                EventBus.getDefault().post(new ExchangeSucEvent(jifen));
                finish();
                break;
        }
    }
}
