/*
 * Shows the goods of an order and lets the user pick one of two after-sale options, then opens
 * ReturnMoneyActivity for that choice. All data comes from the launching intent: a status, the
 * goods list as JSON, the amount and the order id. The screen registers with EventBus on create
 * and unregisters on destroy. Any OrderActionEvent that arrives while it is registered closes the
 * screen, so it goes away once an order action is reported.
 */
package com.android.sfere.feature.activity.applyReturn;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.OrderInnerAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.GoodsBean;
import com.android.sfere.event.OrderActionEvent;
import com.welmenix.util.AppUtil;
import com.welmenix.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyReturnActivity extends BaseActivity {
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_return_money)
    TextView tvReturnMoney;
    @BindView(R.id.tv_return_money_good)
    TextView tvReturnMoneyGood;

    private OrderInnerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_return);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("选择服务类型");
        initEvent();
    }

    private void initEvent() {
        // With no status extra this is 0, which matches neither branch below, so the return-goods
        // option keeps its visibility from the layout.
        final int status = getIntent().getIntExtra("status", 0);
        String list = getIntent().getStringExtra("list");
        final String much = getIntent().getStringExtra("much");
        final String orderId = getIntent().getStringExtra("orderId");

        // The JSON string is parsed into GoodsBean items through a TypeToken, so the generic list
        // type survives parsing.
        List<GoodsBean> goodslist = GsonUtil.<List<GoodsBean>>parseJson(list, new TypeToken<List<GoodsBean>>() {
        });
        // Status 2 hides the return-goods option and leaves only the refund button. Status 3 shows
        // both buttons.
        if (status == 2) {
            tvReturnMoneyGood.setVisibility(View.GONE);
        } else if (status == 3) {
            tvReturnMoneyGood.setVisibility(View.VISIBLE);
        }
        recyclerview.hasFixedSize();
        recyclerview.setFocusableInTouchMode(false);
        recyclerview.requestFocus();
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given the applyReturn tag so it knows it is being used from this screen.
        adapter = new OrderInnerAdapter(R.layout.item_order_goods, goodslist, "applyReturn");

        recyclerview.setAdapter(adapter);
        tvReturnMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops a rapid second tap, so the next screen is not opened twice.
                if (!AppUtil.isFastClick()) {
                    Intent intent = new Intent(ApplyReturnActivity.this, ReturnMoneyActivity.class);
                    // The refund button sends type 1 and the return-goods button sends type 2. The
                    // amount and order id are passed on as received.
                    intent.putExtra("type", "1");
                    intent.putExtra("much", much);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            }
        });
        tvReturnMoneyGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtil.isFastClick()) {
                    Intent intent = new Intent(ApplyReturnActivity.this, ReturnMoneyActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("much", much);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * This runs on the main thread because it finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderActionEvent message) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
