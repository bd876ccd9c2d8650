/*
 * Shows one points-exchange order, loaded by the id passed in the "orderId" intent extra, and lets
 * the user act on it according to its status. onCreate binds views, registers with EventBus and
 * asks the presenter for the detail. The presenter answers through the View callbacks, and
 * getOrderDetailSuc redraws everything from the returned bean. Remind, confirm-receipt and delete
 * go back to the presenter, while logistics and evaluation pages open in H5Activity.
 * Confirm-receipt and delete post ExchangeOrderDetailEvent, and an incoming ExchangeAppraiseEvent
 * triggers a reload.
 */
package com.android.sfere.feature.activity.exchangeStore.orderDetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.ExchangeOrderDetailBean;
import com.android.sfere.event.ExchangeAppraiseEvent;
import com.android.sfere.event.ExchangeOrderDetailEvent;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.exchangeStore.appraise.ExchangeOrderAppraiseActivity;
import com.android.sfere.net.req.ExchangeGoodOrderReq;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;
import com.welmenix.util.DialogUtil;
import com.welmenix.util.GlideUtil;
import com.welmenix.util.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeOrderDetailActivity extends BaseActivity implements ExchangeOrderDetailConstract.View {
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Read once from the intent in initEvent and reused for every request, web page and reload on
     * this screen.
     */
    private String orderId;//订单id
    @BindView(R.id.iv_order_state)
    ImageView ivOrderState;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tv_goods_actual_num)
    TextView tvActulNum;
    @BindView(R.id.tvMemo)
    TextView tvMemo;
    @BindView(R.id.ll_my_store)
    LinearLayout llMyStore;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_yunfei)
    TextView tvFee;
    @BindView(R.id.tv_price)
    TextView tv_Price;
    @BindView(R.id.viewDiv)
    View viewDiv;
    @BindView(R.id.viewMemo)
    LinearLayout viewMemo;
    @BindView(R.id.tv_cancel_auto)
    TextView tvCancel;
    @BindView(R.id.ll_do)
    LinearLayout llDo;
    @BindView(R.id.btnWuLiu)
    Button btnWuLiu;
    @BindView(R.id.btnLookEve)
    Button btnLookEve;
    @BindView(R.id.btnRemind)
    Button btnRemind;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.btnDelete)
    Button btnDelete;
    @BindView(R.id.btnComment)
    Button btnComment;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_wuliu_content)
    TextView tvWuliuContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.scrollView)
    ScrollView scrollView;  //滚动视图
    @BindView(R.id.ll_wuliu)
    LinearLayout llWuliu;
    /**
     * Created in initEvent; every handler below assumes initEvent has already run.
     */
    private ExchangOrderDetailPresenter presenter;
    /**
     * Built once with orderId and shared by the remind and confirm-receipt calls, whereas delete
     * and detail loading take the bare orderId.
     */
    private ExchangeGoodOrderReq req;
    /**
     * Stays null until the first getOrderDetailSuc; the evaluate button passes it on as the "info"
     * extra.
     */
    private ExchangeOrderDetailBean data;   //订单详情信息
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchange_order_detail);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it the ExchangeAppraiseEvent subscriber
        // below never fires.
        EventBus.getDefault().register(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("订单详情");
        initEvent();

    }

    private void initEvent() {
        orderId = getIntent().getStringExtra("orderId");
        presenter = new ExchangOrderDetailPresenter(this, this);
        //请求参数
        req = new ExchangeGoodOrderReq();
        req.setOrderId(orderId);
        presenter.getOrderDetail(orderId);
    }

    /*
     *侦听事件
     */
    @OnClick({R.id.btnComment, R.id.btnConfirm, R.id.btnDelete, R.id.btnLookEve, R.id.btnRemind, R.id.btnWuLiu, R.id.ll_wuliu})
    public void onClick(View view) {
        // Each branch runs only when AppUtil.isFastClick returns false, so a tap it reports as too
        // quick does nothing.
        switch (view.getId()) {
            case R.id.btnComment://评价
                if (!AppUtil.isFastClick()) {
                    Intent intent = new Intent(this, ExchangeOrderAppraiseActivity.class);
                    intent.putExtra("info", data);
                    startActivity(intent);
                }
                break;
            case R.id.btnConfirm://确认收货
                if (!AppUtil.isFastClick()) {
                    presenter.exchangeGoodReceiving(req);
                }
                break;
            case R.id.btnDelete://删除 订单
                if (!AppUtil.isFastClick()) {
                    // Deletion waits for the positive dialog button, and the dialog is dismissed
                    // by hand in both branches because the call passes false as its fifth
                    // argument.
                    showAlertDialog("", "您确定删除该订单吗?", "确定", "取消",
                            false, new DialogUtil.DialogButtonClickListener() {
                                @Override
                                public void onPositiveButtonClick(DialogInterface dialog) {
                                    presenter.exchangeGoodDelete(orderId);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeButtonClick(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            case R.id.btnLookEve://查看评价
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(mContext, H5Activity.class);
                    intent.putExtra("title", "查看评价");
                    // The page gets the current user token and orderId as query parameters, so the
                    // token is read at tap time rather than cached.
                    intent.putExtra("url", "https://api.shop.example/html/look_eva_integral.html?Platform=2&Authorization=" + UserInfoManager.getInstance().getToken() + "&OrderId=" + orderId);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.btnRemind://提醒发货
                if (!AppUtil.isFastClick()) {
                    presenter.exchangeGoodRemind(req);
                }
                break;
            case R.id.btnWuLiu://查看物流
            // Tapping the logistics row does the same as the logistics button.
            case R.id.ll_wuliu:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(ExchangeOrderDetailActivity.this, H5Activity.class);
                    intent.putExtra("title", "查看物流")
                            .putExtra("url", "https://api.shop.example/html/logistics_integral.html?Platform=2&Authorization=" + UserInfoManager.getInstance().getToken() + "&OrderId=" + orderId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void getOrderDetailSuc(ExchangeOrderDetailBean orderDetailBean) {
        data = orderDetailBean;
        //设置 “物流，评价，提醒发货，确认收货，删除,评价” 六个按钮的可见性
        int state = orderDetailBean.getOrderStatus();
        // Example: status 2 leaves only logistics and confirm-receipt visible, while status 3
        // shows logistics, delete and evaluate. A status outside 1 to 4 hides all six buttons and
        // leaves the header texts unchanged.
        setVisible(btnWuLiu, state == 2 || state == 3 || state == 4);
        setVisible(btnLookEve, state == 4);
        setVisible(btnRemind, state == 1);
        setVisible(btnConfirm, state == 2);
        setVisible(btnDelete, state == 3 || state == 4);
        setVisible(btnComment, state == 3);
        //设置订单状态
        if (state == 1) {
            //待发货
            llWuliu.setVisibility(View.GONE);
            tvOrderState.setText("买家已付款");
            tvDesc.setText("等待卖家发货");
            GlideUtil.displayImage(mContext, R.mipmap.ic_wait_pay_order, ivOrderState);
            tvState.setText("待发货");
        } else if (state == 2) {
            //待收货
            llWuliu.setVisibility(View.VISIBLE);
            tvOrderState.setText("卖家已发货");
            tvDesc.setText("等待买家收货");
            GlideUtil.displayImage(mContext, R.mipmap.ic_wait_receiving, ivOrderState);
            tvState.setText("待收货");
        } else if (state == 3) {
            //待评价
            llWuliu.setVisibility(View.VISIBLE);
            tvOrderState.setText("交易成功");
            tvDesc.setText("交易已经完成，快去评价吧");
            GlideUtil.displayImage(mContext, R.mipmap.ic_order_suc, ivOrderState);
            tvState.setText("待评价");
        } else if (state == 4) {
            //已结束
            tvOrderState.setText("交易成功");
            llWuliu.setVisibility(View.VISIBLE);
            tvDesc.setText("交易已结束");
            GlideUtil.displayImage(mContext, R.mipmap.ic_order_suc, ivOrderState);
            tvState.setText("已结束");
        }
        //收件人信息
        tvAddressName.setText(orderDetailBean.getReceiptName());
        tvAddressPhone.setText(orderDetailBean.getReceiptPhone());
        tvAddressDetail.setText(orderDetailBean.getReceiptAddress());
        //商品信息
        tvNum.setText("订单编号：" + orderDetailBean.getTitle());
        GlideUtil.displaySquareImage(this, orderDetailBean.getGoodsImage(), ivGoods);
        tvName.setText(orderDetailBean.getGoodsTitle());
        // The same points amount fills three views: the unit price, the price row and the amount
        // actually paid.
        tvPrice.setText(orderDetailBean.getJifenAmount() + "积分");
        tv_Price.setText(orderDetailBean.getJifenAmount() + "积分");
        tvMemo.setText(orderDetailBean.getBuyerRemark());
        //实付金额
        tvAll.setText(orderDetailBean.getJifenAmount() + "积分");
        //物流信息
        tvWuliuContent.setText(orderDetailBean.getExpress() + "" );
        tvTime.setText(TimeUtil.formatTime(orderDetailBean.getExpressTime(), "yyyy-MM-dd HH:mm:ss"));
        //把修改UI后的布局设置可见
        scrollView.setVisibility(View.VISIBLE);
        // Called only on success, so whatever shows the dialog must handle failures itself.
        hideDialog();
    }

    /*
     *工具方法
     */
    private void setVisible(View view, boolean visible) {
        // Uses GONE rather than INVISIBLE, so hidden buttons take no room in the action bar.
        view.setVisibility(visible ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void exchangeGoodRemindSuc() {
        showToast("提醒发货成功");
    }

    @Override
    public void exchangeGoodReceivingSuc() {
        showToast("确认收货成功");
        EventBus.getDefault().post(new ExchangeOrderDetailEvent());
        // Reloads the detail so the status moves on and the button set is recomputed, for example
        // from confirm-receipt to evaluate.
        presenter.getOrderDetail(orderId);
    }

    @Override
    public void exchangeGoodDeleteSuc() {
        showToast("订单删除成功");
        // Posted before finish so other subscribers can refresh before this screen closes.
        EventBus.getDefault().post(new ExchangeOrderDetailEvent());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeAppraiseEvent appraiseEvent) {
        scrollView.setVisibility(View.GONE);
        presenter.getOrderDetail(orderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
