/*
 * Confirms a finished review and shows the points earned, read from the "jifen" extra. initEvent
 * reads the ids and points from the intent and wires two exits. tvSee posts a ShoppingEvent and
 * closes the screen. tvSeeOrder opens H5Activity on a web page for the review, then closes. Both
 * exits are guarded by AppUtil.isFastClick.
 */
package com.android.sfere.feature.activity.appraise;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.event.ShoppingEvent;
import com.android.sfere.feature.activity.H5Activity;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价成功
 */
public class AppraiseSucActivity extends BaseActivity {
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_see)
    TextView tvSee;
    @BindView(R.id.tv_see_order)
    TextView tvSeeOrder;
    private String orderInfoId;
    private String orderId;
    private String jifen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_appraise_suc);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("评价");
        initEvent();
    }

    private void initEvent() {
        orderInfoId = getIntent().getStringExtra("orderInfoId");
        orderId = getIntent().getStringExtra("orderId");
        jifen = getIntent().getStringExtra("jifen");
        // String concatenation shows a missing "jifen" extra as the text "null".
        tvContent.setText("评价成功，恭喜您获得\n"+jifen+"枚积分");
        tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtil.isFastClick()){
                    // Leaves the reaction to any ShoppingEvent subscribers, then closes the
                    // screen.
                    EventBus.getDefault().post(new ShoppingEvent());
                    finish();
                }
            }
        });
        tvSeeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtil.isFastClick()){
                    Intent intent = new Intent(mContext,H5Activity.class);
                    intent.putExtra("title","查看评价");
                    // The query string carries Platform=2, the current user's token and both ids,
                    // joined by plain concatenation.
                    intent.putExtra("url","https://api.shop.example/html/look_eva.html?Platform=2&Authorization="+ UserInfoManager.getInstance().getToken()+"&OrderId="+orderId+"&OrderInfoId="+orderInfoId);
                    mContext.startActivity(intent);
                    // The screen finishes after starting the page, so going back from the page
                    // skips it.
                    finish();
                }
            }
        });
    }
}
