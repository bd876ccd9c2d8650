/*
 * Shows the detail screen for one order and runs the buyer's actions on it. onCreate binds the
 * views and registers with EventBus before initEvent reads the order id from the Intent and asks
 * the presenter for the order. Each reply reaches getOrderDetialSuc, which fills the views, starts
 * a payment countdown while the order awaits payment, and uses setbtn to show the buttons that fit
 * the order and refund status. Button taps go through onAction to a confirm dialog, a presenter
 * call, a payment pop-up or another screen. Presenter success callbacks and EventBus events post
 * OrderActionEvent and reload the order through the shared req field.
 */
package com.android.sfere.feature.activity.order.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.OrderInnerAdapter;
import com.android.sfere.alipay.AlipayResultEvent;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.OrderDetailBean;
import com.android.sfere.bean.Paybean;
import com.android.sfere.event.AppraiseEvent;
import com.android.sfere.event.OrderActionEvent;
import com.android.sfere.event.PayDoneEvent;
import com.android.sfere.event.PaySucEvent;
import com.android.sfere.event.ShoppingEvent;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.applyReturn.ApplyReturnActivity;
import com.android.sfere.feature.activity.applyReturn.ReturnDetailActivity;
import com.android.sfere.feature.activity.appraise.AppraiseListOrderActivity;
import com.android.sfere.feature.activity.appraise.AppraiseOrderActivity;
import com.android.sfere.feature.activity.invoice.InvoiceActivity;
import com.android.sfere.feature.activity.order.OrderListConstract;
import com.android.sfere.feature.activity.voucher.UpVoucherActivity;
import com.android.sfere.net.req.OrderReq;
import com.android.sfere.net.req.PayReq;
import com.android.sfere.view.PayChoosePop;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.CommonUtils;
import com.welmenix.util.DialogUtil;
import com.welmenix.util.GsonUtil;
import com.welmenix.util.MoneyUtil;
import com.welmenix.util.StringUtil;
import com.welmenix.util.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view half of the order detail contract: the presenter created in initEvent calls
 * back the *Suc methods below, and every callback that changes the order ends in a reload.
 */
public class OrderDetailActivity extends BaseActivity implements OrderDetialConstract.View {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.viewMemo)
    LinearLayout viewMemo;
    @BindView(R.id.iv_order_state)
    ImageView ivOrderState;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tv_wuliu_content)
    TextView tvWuliuContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_wuliu)
    LinearLayout llWuliu;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_num)
    TextView tv_Num;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tv_yunfei)
    TextView tvYunfei;
    @BindView(R.id.tv_yhq)
    TextView tvYhq;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvMemo)
    TextView tvMemo;
    @BindView(R.id.tv_invoice)
    TextView tvInvoice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    /**
     * Created in initEvent with this activity as both the context and the view that receives the
     * callbacks.
     */
    private OrderDetailPresenter presenter;
    /**
     * Read from the "orderId" Intent extra. It is used for loading, for the logistics page URL,
     * for single-item appraisal and for the single-item view-evaluation URL, while the other
     * actions use item.getId() from the loaded order.
     */
    private String orderId;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_remind)
    Button btnRemind;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_apply_return)
    Button btnApplyReturn;
    @BindView(R.id.btn_wuLiu)
    Button btnWuLiu;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_after_sale)
    Button btnAfterSale;
    @BindView(R.id.btn_look_eve)
    Button btnLookEve;
    @BindView(R.id.btn_comment)
    Button btnComment;
    @BindView(R.id.btn_cancel_refund)
    Button btnCancelRefund;
    @BindView(R.id.ll_body)
    LinearLayout llBody;
    /**
     * The load request, built once in initEvent. refreshData and the countdown's onFinish reuse
     * it, so every reload fetches the same order. onAction builds its own local request instead of
     * touching this one.
     */
    private OrderReq req;
    private OrderInnerAdapter adapter;
    /**
     * Set by onAction on each button tap, so it holds the order last acted on and is null before
     * the first tap. payByThridSuc reads it for offline payment.
     */
    private OrderDetailBean item;
    @BindView(R.id.ll_do)
    LinearLayout llDo;
    /**
     * A timer exists only while the order has status 1 and this field was null at load time.
     * onFinish clears it so the next load can build a fresh one.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.tv_cancel_auto)
    TextView tvCancelAuto;
    /**
     * Set only in the status 1 branch: true when the server's countdown is 0, false when a timer
     * is started. The pay button reads it at click time.
     */
    private boolean isOverTime = false;
    @BindView(R.id.ll_yhq)
    LinearLayout llYhq;
    @BindView(R.id.ll_my_store)
    LinearLayout llMyStore;
    @BindView(R.id.ll_invoice)
    LinearLayout llInvoice;
    /**
     * Shared by the click handlers; each one overwrites it with a new Intent before starting an
     * activity.
     */
    private Intent intent;
    /**
     * Null until the first PAY action. The payment events dismiss it only when it exists.
     */
    private PayChoosePop payChoosePop;
    /**
     * payByThridSuc reads this field when the server replies, not the value that was sent. It
     * chooses Alipay for 1, WeChat for 2 and the voucher upload screen for anything else.
     */
    public int payType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_detail);
        // Binding must come before initEvent, because initEvent and the listeners use the bound
        // views.
        ButterKnife.bind(this);
        // Registration here is balanced by unregister in onDestroy. Without it, the payment,
        // appraisal and order events would not reach this screen.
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
        // A missing extra gives a null id, which still goes into the request and the URLs
        // unchanged.
        orderId = getIntent().getStringExtra("orderId");
        presenter = new OrderDetailPresenter(this, this);
        req = new OrderReq();
        req.setOrderId(orderId);
        // The first load goes out here. getOrderDetialSuc calls adapter.setNewData, and the
        // adapter is created further down in this method.
        presenter.getOrderDetial(req);
        recycler.hasFixedSize();
        recycler.setFocusableInTouchMode(false);
        recycler.requestFocus();
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data. Each successful load replaces the list with the order's goods.
        adapter = new OrderInnerAdapter(R.layout.item_order_goods, null);

        recycler.setAdapter(adapter);
        // Tapping the logistics header opens the same web page as the SEE_WULIU action. The user
        // token and orderId are passed as query parameters.
        llWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(OrderDetailActivity.this, H5Activity.class);
                intent.putExtra("title", "查看物流").putExtra("url", "https://api.shop.example/html/logistics.html?Platform=1&Authorization=" + UserInfoManager.getInstance().getToken() + "&OrderId=" + orderId);
                startActivity(intent);
            }
        });


    }

    /**
     * Runs for the first load and for every reload. It resets each view and rebinds every listener
     * with the new item, so repeated calls replace earlier state rather than stacking it. The body
     * stays hidden until the first success.
     */
    @Override
    public void getOrderDetialSuc(final OrderDetailBean item) {
        llBody.setVisibility(View.VISIBLE);
        // Buttons are set first, from the same item, so their visibility and listeners match the
        // data shown below.
        setbtn(item);
        adapter.setNewData(item.getOrderGoods());
        tvPrice.setText("¥" + item.getGoodsAmount());
        // The fee string is parsed only to test for zero and otherwise shown raw: "0" shows ¥0.00,
        // but "5" shows ¥5, not ¥5.00. The value must be numeric, since Double.valueOf throws
        // otherwise.
        tvYunfei.setText(Double.valueOf(item.getShippingFee()) == 0 ? "¥0.00" : "¥" + item.getShippingFee());
        // "1" shows the coupon row. Any other value hides it and shows -¥0.00. The getter must not
        // return null, because equals is called on it.
        if (!item.getIsPayCoupons().equals("1")) {
            llYhq.setVisibility(View.GONE);
        } else {
            llYhq.setVisibility(View.VISIBLE);
        }
        tvYhq.setText(item.getIsPayCoupons().equals("1") ? "-¥" + item.getCouponsAmount() : "-¥0.00");
        tvInvoice.setText(item.getIsInvoice().equals("1") ? "" : "");
        // Counts goods entries in the list, not summed quantities. Two lines with three units each
        // show 共2件商品.
        tv_Num.setText("共" + item.getOrderGoods().size() + "件商品");
        tvAll.setText("¥" + item.getPayFee());
        tvNum.setText(StringUtil.isEmpty(item.getOrderNo()) ? "" : "订单编号：" + item.getOrderNo());
        tvMemo.setText(StringUtil.isEmpty(item.getMemo()) ? "" : item.getMemo());


        // Logistics are shown for shipped (3), received (4) and completed (7) orders, and for
        // status 5 only when an express text exists. This code only ever sets the row visible,
        // never hides it.
        if (item.getOrderStatus() == 3 || item.getOrderStatus() == 4 || item.getOrderStatus() == 7 ||
                (item.getOrderStatus() == 5 && item.getExpress() != null && !TextUtils.isEmpty(item.getExpress()))) {
            llWuliu.setVisibility(View.VISIBLE);
            tvWuliuContent.setText(StringUtil.isEmpty(item.getExpress()) ? "" : item.getExpress());
            tvTime.setText(TimeUtil.formatTime(item.getExpressTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        tvAddressName.setText(item.getContact());
        tvAddressDetail.setText(item.getAddress());
        tvAddressPhone.setText(item.getPhone());
        // Held in a final local variable so the click listener below captures this load's invoice,
        // not a later one.
        final OrderDetailBean.InvoiceInfoBean invoiceInfo = item.getInvoiceInfo();
        if (invoiceInfo != null) {
            // Header type "1" shows personal; every other value shows company.
            if (invoiceInfo.getHeaderType().equals("1")) {
                tvInvoice.setText("个人");
            } else {
                tvInvoice.setText("企业");
            }
            llInvoice.setEnabled(true);
        } else {
            tvInvoice.setText("未开发票");
            // With no invoice the row is disabled, so the listener attached below does not fire.
            llInvoice.setEnabled(false);
        }
        llInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                intent = new Intent(OrderDetailActivity.this, InvoiceActivity.class);
                intent.putExtra("invoiceInfo", invoiceInfo);
                intent.putExtra("orderId", item.getId());
                startActivity(intent);
            }
        });
        // Sets the state icon and texts. A status outside 1 to 7, or a refund status with no
        // branch in case 5, leaves those views as the previous load set them.
        switch (item.getOrderStatus()) {
            case 1:
                ivOrderState.setImageResource(R.mipmap.ic_wait_pay_order);
                tvOrderState.setText("等待买家付款");
                // A reload that finds a timer still held only cancels it and builds none, so
                // tvDesc keeps its last tick text and isOverTime keeps its earlier value. A new
                // timer is built only when the field is null, which onFinish arranges.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                } else {
                    if (item.getCountdown() == 0) {
                        isOverTime = true;
                        tvDesc.setText("已超时");
                    } else {
                        isOverTime = false;
                        // The countdown is in seconds and the timer ticks every second. For
                        // example, a countdown of 900 gives 900000 ms, and the first tick shows
                        // about 15 minutes left.
                        countDownTimer = new CountDownTimer(item.getCountdown() * 1000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvDesc.setText("还剩" + CommonUtils.formatDateTime(millisUntilFinished) + "付款超时");
                            }

                            @Override
                            public void onFinish() {
                                // When the timer runs out, the order is reloaded so the server's
                                // status decides what is shown next. The finished timer is dropped
                                // first, so an order still awaiting payment gets a new countdown,
                                // or 已超时 when the server's countdown is 0.
                                countDownTimer = null;
                                presenter.getOrderDetial(req);
                            }
                        };
                        countDownTimer.start();
                    }
                }
                break;
            case 2:
                ivOrderState.setImageResource(R.mipmap.ic_wait_pay_order);
                tvOrderState.setText("买家已付款");
                tvDesc.setText("等待卖家发货");
                break;
            case 3:
                ivOrderState.setImageResource(R.mipmap.ic_wait_receiving);
                tvOrderState.setText("卖家已发货");
                tvDesc.setText("等待买家收货");
                break;
            case 4:
                ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                tvOrderState.setText("交易成功");
                tvDesc.setText("交易已完成，快去评价吧");
                break;
            // Refund status 1 to 5 maps to the same texts as case 6. Case 5 has no default branch.
            case 5:

                if (item.getRefundStatus() == 1) {
                    ivOrderState.setImageResource(R.mipmap.ic_order_refund);
                    tvOrderState.setText("退款中");
                    tvDesc.setText("订单申请退款,等待平台审核");
                } else if (item.getRefundStatus() == 2) {
                    ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                    tvOrderState.setText("退货中");
                    tvDesc.setText("订单申请退货退款,等待平台审核");
                } else if (item.getRefundStatus() == 3) {
                    ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                    tvOrderState.setText("退款成功");
                    tvDesc.setText("订单退款已退回");
                } else if (item.getRefundStatus() == 4) {
                    ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                    tvOrderState.setText("退货成功");
                    tvDesc.setText("订单退款已退回");
                } else if (item.getRefundStatus() == 5) {
                    ivOrderState.setImageResource(R.mipmap.ic_order_failure);
                    tvOrderState.setText("申请拒绝");
                    tvDesc.setText("若对审核有疑问，请联系客服");
                }
                break;
            // Same refund mapping as case 5. Any other refund status, such as 0, is shown as a
            // cancelled order.
            case 6:
                if (item.getRefundStatus() == 1) {
                    ivOrderState.setImageResource(R.mipmap.ic_order_refund);
                    tvOrderState.setText("退款中");
                    tvDesc.setText("订单申请退款,等待平台审核");
                } else if (item.getRefundStatus() == 2) {
                    ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                    tvOrderState.setText("退货中");
                    tvDesc.setText("订单申请退货退款,等待平台审核");
                } else if (item.getRefundStatus() == 3) {
                    ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                    tvOrderState.setText("退款成功");
                    tvDesc.setText("订单退款已退回");
                } else if (item.getRefundStatus() == 4) {
                    ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                    tvOrderState.setText("退货成功");
                    tvDesc.setText("订单退款已退回");
                } else if (item.getRefundStatus() == 5) {
                    ivOrderState.setImageResource(R.mipmap.ic_order_failure);
                    tvOrderState.setText("申请拒绝");
                    tvDesc.setText("若对审核有疑问，请联系客服");
                } else {
                    ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                    tvOrderState.setText("订单已取消");
                    tvDesc.setText("已取消订单");
                }

                break;
            case 7:
                ivOrderState.setImageResource(R.mipmap.ic_order_suc);
                tvOrderState.setText("交易完成");
                tvDesc.setText("期待您的再次购买");
                break;
        }
    }

    /**
     * For each button, visibility comes from the order status, and from the refund status where
     * needed, and then a listener bound to this load's item is attached. Every tap goes to
     * onAction with position 0.
     */
    private void setbtn(final OrderDetailBean item) {
        setVisible(btnPay, item.getOrderStatus() == 1);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at tap time, so an order that hits 0 during a load shows the timeout
                // toast instead of opening the payment pop-up.
                if (isOverTime) {
                    showToast("订单超时");
                } else {
                    onAction(OrderListConstract.Action.PAY, 0, item);
                }

            }
        });
        setVisible(btnCancel, item.getOrderStatus() == 1);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction(OrderListConstract.Action.CANCEL, 0, item);
            }
        });
        setVisible(btnRemind, item.getOrderStatus() == 2);
        btnRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction(OrderListConstract.Action.REMIND, 0, item);
            }
        });
        setVisible(btnConfirm, item.getOrderStatus() == 3);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction(OrderListConstract.Action.RECEIVING, 0, item);
            }
        });
        setVisible(btnApplyReturn, item.getOrderStatus() == 2 || item.getOrderStatus() == 3 || (item.getOrderStatus() == 4 && item.getOrderStatus() == 6));
        btnApplyReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction(OrderListConstract.Action.REFUND, 0, item);
            }
        });
        setVisible(btnWuLiu, item.getOrderStatus() == 3 || item.getOrderStatus() == 4 || item.getOrderStatus() == 7);
        btnWuLiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction(OrderListConstract.Action.SEE_WULIU, 0, item);
            }
        });
        // Delete appears for finished or cancelled orders (4, 6, 7), and for status 5 once the
        // refund status is 3, 4 or 6.
        setVisible(btnDelete, item.getOrderStatus() == 4 || item.getOrderStatus() == 6 || item.getOrderStatus() == 7
                || (item.getOrderStatus() == 5 && (item.getRefundStatus() == 3 || item.getRefundStatus() == 4 || item.getRefundStatus() == 6)));
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction(OrderListConstract.Action.DELETE, 0, item);
            }
        });
        // The after-sale detail button appears for status 5 with refund status 1 to 5, the same
        // values the status 5 branch of the state switch names.
        setVisible(btnAfterSale, item.getOrderStatus() == 5 && (item.getRefundStatus() == 1 || item.getRefundStatus() == 2 || item.getRefundStatus() == 3 || item.getRefundStatus() == 4 || item.getRefundStatus() == 5));
        btnAfterSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction(OrderListConstract.Action.REFUND_DETAIL, 0, item);
            }
        });
        // Only completed orders (7) that the server marks with isEvaluate "1" can show their
        // evaluation. That getter must not be null either.
        setVisible(btnLookEve, item.getOrderStatus() == 7 && item.getIsEvaluate().equals("1"));
        btnLookEve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction(OrderListConstract.Action.LOOK_EVALUATE, 0, item);
            }
        });
        setVisible(btnComment, item.getOrderStatus() == 4);
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction(OrderListConstract.Action.EVALUATE, 0, item);
            }
        });
        // Revoking after-sale is offered for status 5 while the refund status is 0, 1, 2 or 5.
        setVisible(btnCancelRefund, item.getOrderStatus() == 5 && (item.getRefundStatus() == 0 || item.getRefundStatus() == 1 || item.getRefundStatus() == 2 || item.getRefundStatus() == 5));
        btnCancelRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAction(OrderListConstract.Action.REFUND_REVOCATION, 0, item);
            }
        });
    }

    /**
     * 订单操作
     */
    private void onAction(OrderListConstract.Action action, int pos, final OrderDetailBean item) {
        // Stored so payByThridSuc can reach the order after the server replies. The local req
        // below carries item.getId() and is separate from the load request field.
        this.item = item;
        final OrderReq req = new OrderReq();
        req.setOrderId(item.getId());
        switch (action) {
            case PAY:
                // payType is a field that keeps its value across pop-ups. It is 1 (Alipay, shown
                // checked) until a method is tapped, and that value is sent as-is when pay is confirmed.
                payChoosePop = new PayChoosePop(OrderDetailActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps inside the pop-up are routed by view id. The three check ids only
                        // record payType, while the close button and any unlisted id dismiss the
                        // pop-up.
                        switch (view.getId()) {
                            case R.id.ibtn_delete:
                                payChoosePop.dismiss();
                                break;
                            case R.id.ck_alipay:
                                payType = 1;
                                break;
                            case R.id.ck_wechat:
                                payType = 2;
                                break;
                            case R.id.ck_offline:
                                payType = 3;
                                break;
                            case R.id.btn_pay://确认支付
                                PayReq req = new PayReq();
                                // The order id must be a numeric string, since parseInt throws
                                // NumberFormatException otherwise. The pop-up stays open after
                                // confirm and is closed by the payment success events.
                                req.setOrderId(Integer.parseInt(item.getId()));
                                req.setThirdPay(payType);
                                presenter.payByThrid(req);

                                break;
                            default:
                                payChoosePop.dismiss();
                                break;
                        }
                    }
                });
                // Shown at the bottom of the screen, anchored on llBody.
                payChoosePop.showAtLocation(llBody, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case REMIND:
                presenter.remindOrder(req);
                break;
            case CANCEL:
                // The presenter is called only from the positive button. Either button dismisses
                // the dialog.
                DialogUtil.createAlertDialog(this, "", "您确定取消该订单吗？", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog) {
                        presenter.cancelOrder(req);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case DELETE:
                DialogUtil.createAlertDialog(this, "", "您确定删除该订单吗？", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog) {
                        presenter.deleteOrder(req);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case RECEIVING:
                DialogUtil.createAlertDialog(this, "", "您确定收到宝贝了吗？", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog) {
                        presenter.receivingOrder(req);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case EVALUATE:
                // One goods entry opens the single appraisal screen. More entries are passed as a
                // JSON list.
                if (item.getOrderGoods().size() == 1) {
                    intent = new Intent(mContext, AppraiseOrderActivity.class);
                    // The single-item path sends orderId from the Intent, while the list path
                    // sends item.getId().
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderInfoId", item.getOrderGoods().get(0).getOrderInfoId());
                    intent.putExtra("info", item.getOrderGoods().get(0));
                    mContext.startActivity(intent);
                } else {
                    intent = new Intent(mContext, AppraiseListOrderActivity.class);
                    intent.putExtra("goodlist", GsonUtil.toJsonStr(item.getOrderGoods()));
                    intent.putExtra("orderId", item.getId());
                    mContext.startActivity(intent);
                }
                break;
            case SEE_WULIU:
                intent = new Intent(this, H5Activity.class);
                // Same page and parameters as the logistics header tap in initEvent.
                intent.putExtra("title", "查看物流").putExtra("url", "https://api.shop.example/html/logistics.html?Platform=1&Authorization=" + UserInfoManager.getInstance().getToken() + "&OrderId=" + orderId);
                startActivity(intent);
                break;
            case REFUND:
                intent = new Intent(mContext, ApplyReturnActivity.class);
                intent.putExtra("status", item.getOrderStatus());
                intent.putExtra("list", GsonUtil.toJsonStr(item.getOrderGoods()));
                // "much" is the refundable amount. For status 2 it is payFee minus couponsAmount,
                // so 100.00 − 10.00 gives 90.0, formatted by formatMoney2. Status 3 also subtracts
                // shipping: 100 − 10 − 8 gives 82.0. Other statuses send no "much". couponsAmount
                // must parse as a number even when no coupon was used.
                if (item.getOrderStatus() == 2) {
                    double much = Double.valueOf(item.getPayFee()) - Double.valueOf(item.getCouponsAmount());
                    intent.putExtra("much", MoneyUtil.formatMoney2(much));
                } else if (item.getOrderStatus() == 3) {
                    double much = Double.valueOf(item.getPayFee()) - Double.valueOf(item.getCouponsAmount()) - Double.valueOf(item.getShippingFee());
                    intent.putExtra("much", MoneyUtil.formatMoney2(much));
                }
                intent.putExtra("orderId", item.getId());
                mContext.startActivity(intent);
                break;
            case REFUND_DETAIL:
                intent = new Intent(mContext, ReturnDetailActivity.class);
                intent.putExtra("orderId", item.getId());
                mContext.startActivity(intent);
                break;
            case REFUND_REVOCATION:
                DialogUtil.createAlertDialog(this, "", "您确定取消售后服务吗？", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog) {
                        presenter.cancleRefund(req);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();

                break;
            case LOOK_EVALUATE:

                if (item.getOrderGoods().size() == 1) {
                    // This local Intent hides the shared field, so the field keeps whatever value
                    // it had before.
                    Intent intent = new Intent(mContext, H5Activity.class);
                    intent.putExtra("title", "查看评价");
                    intent.putExtra("url", "https://api.shop.example/html/look_eva.html?Platform=2&Authorization=" + UserInfoManager.getInstance().getToken() + "&OrderId=" + orderId + "&OrderInfoId=" + item.getOrderGoods().get(0).getOrderInfoId());
                    mContext.startActivity(intent);
                } else {
                    intent = new Intent(mContext, AppraiseListOrderActivity.class);
                    intent.putExtra("goodlist", GsonUtil.toJsonStr(item.getOrderGoods()));
                    intent.putExtra("orderId", item.getId());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    private void setVisible(View view, boolean isShow) {
        // GONE rather than INVISIBLE, so hidden buttons take no space in the action row.
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void cancelOrderSuc() {
        // The OrderActionEvent goes out to the order lists. The refresh makes this screen show the
        // cancelled state.
        showToast("取消订单成功");
        EventBus.getDefault().post(new OrderActionEvent(OrderListConstract.Action.CANCEL));
        refreshData();
    }

    @Override
    public void deleteOrderSuc() {
        showToast("删除订单成功");
        // Finishing before posting means this screen's own OrderActionEvent handler sees
        // isFinishing() and does not reload an order that was just deleted.
        finish();
        EventBus.getDefault().post(new OrderActionEvent(OrderListConstract.Action.DELETE));
    }

    @Override
    public void receivingOrderSuc() {
        showToast("确认收货成功");
        EventBus.getDefault().post(new OrderActionEvent(OrderListConstract.Action.RECEIVING));
        refreshData();
    }

    private void refreshData() {
        // Reuses the load request from initEvent, so the reload always fetches the order this
        // screen opened with.
        presenter.getOrderDetial(req);
    }

    @Override
    public void remindOrderSuc() {
        // Only a toast; reminding leaves the order unchanged, so nothing is posted or reloaded.
        showToast("提醒发货成功");
    }

    @Override
    public void cancleRefundSuc() {
        showToast("取消售后成功");
        EventBus.getDefault().post(new OrderActionEvent(OrderListConstract.Action.REFUND_REVOCATION, true));
        refreshData();
    }

    /**
     * Branches on payType as it stands when the reply arrives. For 1 the sign is sent to Alipay as
     * a string, for 2 it goes to WeChat pay, and any other value opens the voucher upload screen
     * for the order in item, which onAction set.
     */
    @Override
    public void payByThridSuc(Paybean info) {
        if (payType == 1) {
            presenter.alipay(info.getSign().toString());
        } else if (payType == 2) {
            //微信支付
            presenter.wxpay(info.getSign());
        } else {
            Intent intent = new Intent(this, UpVoucherActivity.class);
            // Concatenating with "" passes the id as a String extra.
            intent.putExtra("orderId", "" + item.getId());
            intent.putExtra("from", "order");
            startActivity(intent);
        }
    }

    /**
     * A success event, and a done event that reports success, close the pop-up (when this screen
     * opened one), stop the countdown, tell order lists to update and reload this order. A failed
     * payment leaves the pop-up open for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaySucEvent event) {
        if (payChoosePop != null) payChoosePop.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().post(new OrderActionEvent(OrderListConstract.Action.PAY));
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayDoneEvent event) {
        if (!event.isSuccess()) return;
        if (payChoosePop != null) payChoosePop.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().post(new OrderActionEvent(OrderListConstract.Action.PAY));
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShoppingEvent event) {
        // Any ShoppingEvent closes this screen, whatever its payload.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppraiseEvent event) {
        // An appraisal finished on another screen updates the order lists and reloads this order,
        // so the comment buttons reflect the new evaluation state.
        EventBus.getDefault().post(new OrderActionEvent(OrderListConstract.Action.EVALUATE));
        refreshData();
    }

    /**
     * Any order change posted anywhere, including by this screen, reloads the detail, unless the
     * screen is closing (its order deleted).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderActionEvent event) {
        if (!isFinishing()) refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlipayResultEvent event) {
        // Hands the raw Alipay result to the presenter. This method shows nothing itself.
        presenter.parseAlipayResult(event.result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity. The countdown timer
        // is left as it is.
        EventBus.getDefault().unregister(this);
    }
}
