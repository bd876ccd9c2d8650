/*
 * Shows the after-sale record of one order. On create it asks ReturnDetailPresenter for the record
 * by order id. getRefundDetailSuc then fills the status, refund type, amount, reason, logistics
 * fields and photo grid from the result. The received bean is kept so that tapping a photo can
 * open ShowImgActivity with the full photo list and the tapped position.
 */
package com.android.sfere.feature.activity.applyReturn;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.PhoneAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.RefundDetailBean;
import com.android.sfere.feature.activity.ShowImgActivity;
import com.android.sfere.net.req.OrderReq;
import com.android.sfere.widget.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * 售后详情详情
 */
public class ReturnDetailActivity extends BaseActivity implements ReturnDetailConstract.View {
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.tv_cancel_auto)
    TextView tvCancelAuto;
    @BindView(R.id.iv_order_state)
    ImageView ivOrderState;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_much)
    TextView tvMuch;
    @BindView(R.id.ll_wuliu)
    LinearLayout llWuliu;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_wuliu)
    TextView tvWuliu;
    @BindView(R.id.edit_wuliu_num)
    EditText editWuliuNum;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.recyclerview_photo)
    RecyclerView recyclerviewPhoto;

    private ReturnDetailPresenter presenter;
    private PhoneAdapter adapter;
    private String orderId;
    /**
     * This stays null until a non-null result arrives, and the photo click below relies on it.
     */
    private RefundDetailBean bean;  //数据缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_return_detail);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("查看售后");
        initEvent();
    }

    private void initEvent() {
        // The activity serves as both the context and the view for the presenter.
        presenter = new ReturnDetailPresenter(this, this);
        orderId = getIntent().getStringExtra("orderId");
        OrderReq req = new OrderReq();
        req.setOrderId(orderId);
        // The request is sent before the photo adapter is created just below. getRefundDetailSuc
        // writes into that adapter, so the adapter must exist by the time a result is delivered.
        presenter.getRefundDetail(req);

        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyclerviewPhoto.setLayoutManager(manager);
        // The adapter starts with no data, and the photos are supplied through setNewData once the
        // record arrives.
        adapter = new PhoneAdapter(R.layout.item_photo, null);
        recyclerviewPhoto.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                Intent intent = new Intent(mContext, ShowImgActivity.class);
                // bean is set in the same call that supplies the photos, so any photo that can be
                // tapped already has bean behind it. The list is cast because the extra takes an
                // ArrayList.
                intent.putStringArrayListExtra("imgs", (ArrayList<String>) bean.getPhoto());
                intent.putExtra("index", pos);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void getRefundDetailSuc(RefundDetailBean bean) {
        // A null record leaves the screen as laid out.
        if (bean != null) {
            this.bean = bean;
            // Audit codes 1 to 5 each pick an icon, a title and a description. Any other code
            // leaves these three views unchanged.
            if (bean.getAudit() == 1) {
                ivOrderState.setImageResource(R.mipmap.ic_order_refund);
                tvOrderState.setText("退款中");
                tvDesc.setText("订单申请退款,等待平台审核");
            } else if (bean.getAudit() == 2) {
                ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                tvOrderState.setText("退货中");
                tvDesc.setText("订单申请退货退款,等待平台审核");
            } else if (bean.getAudit() == 3) {
                ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                tvOrderState.setText("退款成功");
                tvDesc.setText("订单退款已退回");
            } else if (bean.getAudit() == 4) {
                ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                tvOrderState.setText("退货成功");
                tvDesc.setText("订单退款已退回");
            } else if (bean.getAudit() == 5) {
                ivOrderState.setImageResource(R.mipmap.ic_order_failure);
                tvOrderState.setText("申请拒绝");
                tvDesc.setText("若对审核有疑问，请联系客服");
            }

            // Type "0" shows refund only and hides the logistics block. Every other type shows
            // that block; for example, "1" shows the carrier and the tracking number.
            if (bean.getType().equals("0")) {
                tvType.setText("仅退款");
                llWuliu.setVisibility(View.GONE);
            } else {
                tvType.setText("退货退款");
                llWuliu.setVisibility(View.VISIBLE);
            }
            // The amount is shown as received with a yuan sign in front, so 12.50 becomes ¥12.50.
            tvMuch.setText("¥" + bean.getRefund());
            editContent.setText(bean.getReasons());
            editWuliuNum.setText(bean.getLogisticsNumber());
            tvWuliu.setText(bean.getLogisticsName());
            adapter.setNewData(bean.getPhoto());
        }
    }
}
