/*
 * Shows the pay-success screen and reads "orderId" and "from" from the launching Intent. The
 * view-order button may open OrderDetailActivity with that id, and the keep-shopping button posts
 * ShoppingEvent on EventBus. Both buttons finish this screen, and AppUtil.isFastClick filters out
 * repeat taps first.
 */
package com.android.sfere.feature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.event.ShoppingEvent;
import com.android.sfere.feature.activity.order.detail.OrderDetailActivity;
import com.welmenix.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功. "from" is "order" when the payment began on the order's own page, which is still open
 * and reloads on PaySucEvent, so "view order" only closes this screen then.
 */
public class PayGoodSucActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String orderId;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_good_suc);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("支付成功");
        orderId = getIntent().getStringExtra("orderId");
        from = getIntent().getStringExtra("from");
    }

    @OnClick({R.id.tv_see, R.id.tv_shopping})
    public void onClick(View view) {
        // An early return drops a tap that comes too soon after the last one, so a double tap
        // can't open the detail screen twice.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_see:
                // Calling equals on the literal copes with a null "from", so any other value, null
                // included, opens the detail page.
                if (!"order".equals(from)) {
                    startActivity(new Intent(this, OrderDetailActivity.class)
                            .putExtra("orderId", orderId));
                }
                // finish runs on both paths, so this screen never stays on the back stack beneath
                // the order detail.
                finish();
                break;
            case R.id.tv_shopping:
                // MainActivity goes back to its home tab.
                EventBus.getDefault().post(new ShoppingEvent());
                finish();
                break;
        }
    }
}
