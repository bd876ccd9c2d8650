/*
 * Shows the order confirmation screen from a Confirmbean passed in the launching intent, lets the
 * user change the delivery address, coupon and invoice through child activities, then submits the
 * order and drives payment. Clicks go to ConfirmOrderPresenter, which answers through buyGoodSuc,
 * payByThridSuc or confirmOrderSuc. buyGoodSuc opens a PayChoosePop whose buttons pick payType and
 * request payment data. Alipay results come back as EventBus events that the presenter turns into
 * a PayDoneEvent, which this activity turns into the success screen. The fields addressId, yhqId,
 * orderId and payType carry the user's choices between these steps, and the EventBus registration
 * lasts from onCreate to onDestroy.
 */
package com.android.sfere.feature.activity.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.adapter.OrderInnerAdapter;
import com.android.sfere.alipay.AlipayResultEvent;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.AddressBean;
import com.android.sfere.bean.BuyGoodBean;
import com.android.sfere.bean.Confirmbean;
import com.android.sfere.bean.Paybean;
import com.android.sfere.bean.YHQBean;
import com.android.sfere.event.CartEvent;
import com.android.sfere.event.PayDoneEvent;
import com.android.sfere.event.PayEvent;
import com.android.sfere.event.PaySucEvent;
import com.android.sfere.feature.activity.PayGoodSucActivity;
import com.android.sfere.feature.activity.address.AddressActivity;
import com.android.sfere.feature.activity.invoice.InvoiceActivity;
import com.android.sfere.feature.activity.order.OrderListActivity;
import com.android.sfere.feature.activity.voucher.UpVoucherActivity;
import com.android.sfere.feature.activity.yhq.ChooseYHQActivity;
import com.android.sfere.net.req.ConfirmOrderReq;
import com.android.sfere.net.req.ConfirmReq;
import com.android.sfere.net.req.PayReq;
import com.android.sfere.view.PayChoosePop;
import com.welmenix.util.AppUtil;
import com.welmenix.util.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderActivity extends BaseActivity implements ConfirmOrderConstract.View {
    
    /**
     * Shared by every click handler and overwritten on each navigation; the payment branch in
     * payByThridSuc uses its own local Intent instead.
     */
    private Intent intent;
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    
    @BindView(R.id.tv_title)
    TextView tvTitle;
    
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    
    @BindView(R.id.ll_body)
    LinearLayout llBody;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_invoice_title)
    TextView tvInvoiceTitle;
    @BindView(R.id.tv_invoice_context)
    TextView tvInvoiceContext;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tv_yunfei)
    TextView tvYunfei;
    @BindView(R.id.tv_yhq)
    TextView tvYhq;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tvGoodsNumber)
    TextView tvGoodsNumber;
    @BindView(R.id.tvGoodsAmount)
    TextView tvGoodsAmount;
    @BindView(R.id.tv_yunfei_much)
    TextView tvYunfeiMuch;
    @BindView(R.id.ll_do)
    LinearLayout llDo;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_invoice)
    TextView tvInvoice;
    @BindView(R.id.switchs)
    Switch switchs;
    @BindView(R.id.ll_add_invoice)
    LinearLayout llAddInvoice;
    @BindView(R.id.ll_heji)
    LinearLayout llHeji;
    @BindView(R.id.viewMemo)
    LinearLayout viewMemo;
    @BindView(R.id.editMemo)
    EditText editMemo;
    
    @BindView(R.id.fl_address)
    FrameLayout flAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @BindView(R.id.tv_address_no)
    TextView tvAddressNo;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.ll_yhq)
    LinearLayout llYhq;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    private ConfirmOrderPresenter presenter;
    private ConfirmReq req;
    private ConfirmOrderReq confirmOrderReq;
    private PayChoosePop payChoosePop;
    private OrderInnerAdapter adapter;
    
    /**
     * Current order summary. It is replaced whenever the server re-confirms the order after an
     * address change.
     */
    private Confirmbean info;
    private String type;
    private String category;
    /**
     * Set only in buyGoodSuc and 0 before that. The pay button, the offline voucher screen and the
     * success screen all read it, so they depend on an order having been created first.
     */
    private int orderId;
    /**
     * Request codes that let onActivityResult tell apart results from the address, coupon and
     * invoice screens.
     */
    private static final int CONFIRM_ADDRESS = 100;
    private static final int CHOOSE_YHQ = 200;
    /**
     * An empty value means no address has been chosen, and the commit button refuses to submit
     * while it stays empty.
     */
    private String addressId = "";
    /**
     * An empty value means no coupon, and it is sent as-is as the couponId.
     */
    private String yhqId = "";
    /**
     * 1 is Alipay, 2 is WeChat and 3 is offline, matching the popup's buttons. The default of 1
     * means pressing pay without choosing takes the Alipay branch.
     */
    private int payType = 1;
    private static final int EDIT_INVOICE = 300;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_confirm_order);
        ButterKnife.bind(this);
        // Registered before any payment step can post events; onDestroy removes the registration.
        EventBus.getDefault().register(ConfirmOrderActivity.this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("确认下单");
        initEvent();
    }
    
    private void initEvent() {
        presenter = new ConfirmOrderPresenter(this, this);
        req = new ConfirmReq();
        // initView dereferences info without a null check, so the launching intent must carry the
        // "info" extra.
        info = (Confirmbean) getIntent().getSerializableExtra("info");
        type = getIntent().getStringExtra("type");
        category = getIntent().getStringExtra("category");
        // This is the request that produced info. It is kept so that an address change can resend
        // it with a new addressId.
        confirmOrderReq = (ConfirmOrderReq) getIntent().getSerializableExtra("req");
        initView();
    }
    
    /**
     * Runs at startup and again from confirmOrderSuc, so each run rebuilds the adapter and labels
     * from whatever info currently holds.
     */
    private void initView() {
        
        if (info.isIsInvoice()) {
            tvInvoiceTitle.setText("您的发票信息已存在");
            tvInvoiceContext.setText("点击修改");
        } else {
            tvInvoiceTitle.setText("您还未添加发票信息");
            tvInvoiceContext.setText("点击添加");
        }
        
        recyclerView.hasFixedSize();
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter = new OrderInnerAdapter(R.layout.item_order_goods, info.getGoods()));
        
        // When the summary has no address, the add-address prompt is shown and addressId keeps its
        // previous value, which is empty on first load.
        Confirmbean.AddressBean address = info.getAddress();
        if (address != null) {
            addressId = address.getId();
            tvAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            tvAddressName.setText(address.getReceive());
            tvAddressPhone.setText(address.getMobile());
            tvAddressDetail.setText(address.getAddress());
        } else {
            llAddress.setVisibility(View.GONE);
            tvAddAddress.setVisibility(View.VISIBLE);
        }
        
        tvPrice.setText("¥" + info.getGoodsAmount());
        tvYunfei.setText("¥" + info.getFreightAmount());
        
        tvYhq.setText("可用优惠券" + info.getCouponNumber() + "张");
        // The coupon count is a string. A value of "0" disables the coupon row and greys its
        // label, and parseInt throws if the string is not numeric.
        if (Integer.parseInt(info.getCouponNumber()) == 0) {
            llYhq.setEnabled(false);
            tvYhq.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        }
        
        tvGoodsNumber.setText(info.getGoodsNumber() + "");
        // The parentheses make the two amounts add as numbers before string concatenation. For
        // example, goods 100.0 and freight 10.0 give "¥110.0" rather than "¥100.010.0".
        tvGoodsAmount.setText("¥" + (info.getGoodsAmount() + info.getFreightAmount()));
        tvYunfeiMuch.setText("(含运费¥" + info.getFreightAmount() + ")");
        
        // The switch only shows or hides the invoice entry row. Its checked state is read again at
        // commit time as isInvoice "1" or "0".
        switchs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llAddInvoice.setVisibility(View.VISIBLE);
                } else {
                    llAddInvoice.setVisibility(View.GONE);
                }
            }
        });
    }
    
    @OnClick({R.id.ll_yhq, R.id.btn_commit, R.id.ll_add_invoice, R.id.fl_address, R.id.tv_invoice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Each branch acts only when isFastClick returns false, so rapid repeat taps do
                // not submit the order twice or open duplicate screens.
                if (!AppUtil.isFastClick()) {
                    // Submission is blocked with a toast until an address exists, either from the
                    // initial summary or from the address picker.
                    if (TextUtils.isEmpty(addressId)) {
                        showToast("请选择收货地址");
                    } else {
                        req.setAddressId(addressId);
                        req.setCouponId(yhqId);
                        req.setType(type);
                        req.setCategory(category);
                        req.setBuyerRemark(editMemo.getText().toString());
                        req.setIsInvoice(switchs.isChecked() ? "1" : "0");
                        // The goods are serialized from the current info, so after an address
                        // change the refreshed goods list is the one submitted.
                        req.setGoods(GsonUtil.toJsonStr(info.getGoods()));
                        // The created order comes back through buyGoodSuc.
                        presenter.buyGood(req);
                    }
                }
                break;
            
            case R.id.ll_add_invoice:
            case R.id.tv_invoice:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(this, InvoiceActivity.class);

                    startActivityForResult(intent, EDIT_INVOICE);
                    
                }
                
                break;
            
            case R.id.ll_yhq:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(this, ChooseYHQActivity.class);
                    // The coupon picker receives the total including freight as a double under
                    // "much".
                    intent.putExtra("much", info.getGoodsAmount() + info.getFreightAmount());
                    startActivityForResult(intent, CHOOSE_YHQ);
                }
                break;
            case R.id.fl_address:
                if (!AppUtil.isFastClick()) {
                    // The result is handled under CONFIRM_ADDRESS, which expects an AddressBean
                    // under "info".
                    intent = new Intent(this, AddressActivity.class).putExtra("from", "confirm_order");
                    startActivityForResult(intent, CONFIRM_ADDRESS);
                }
                break;
        }
    }
    
    @Override
    public void buyGoodSuc(BuyGoodBean buyGoodBean) {
        // Stored before the popup appears, because every popup action that follows needs this
        // order id.
        orderId = buyGoodBean.getOrderId();
        // The three method buttons only record payType. The pay button sends a PayReq with the
        // latest payType. The close button and any other view id both close this screen and open
        // the order list filtered to unpaid orders.
        payChoosePop = new PayChoosePop(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ck_alipay:
                        payType = 1;
                        break;
                    case R.id.ck_wechat:
                        payType = 2;
                        break;
                    case R.id.ck_offline:
                        payType = 3;
                        break;
                    case R.id.btn_pay:
                        PayReq req = new PayReq();
                        req.setOrderId(orderId);
                        req.setThirdPay(payType);
                        
                        // The answer reaches payByThridSuc, which branches on payType as it stands
                        // at that moment.
                        presenter.payByThrid(req);
                        break;
                    case R.id.ibtn_delete:
                        // finish only marks the activity for closing, so the dismiss and
                        // startActivity calls after it still run.
                        finish();
                        payChoosePop.dismiss();
                        intent = new Intent(ConfirmOrderActivity.this, OrderListActivity.class);
                        intent.putExtra("order_list_state", "待付款");
                        startActivity(intent);
                        break;
                    default:
                        finish();
                        payChoosePop.dismiss();
                        intent = new Intent(ConfirmOrderActivity.this, OrderListActivity.class);
                        intent.putExtra("order_list_state", "待付款");
                        startActivity(intent);
                        break;
                }
            }
        });
        payChoosePop.showAtLocation(llBody, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Posted as soon as the order exists, whether or not payment follows, so CartEvent
        // subscribers hear of it right away.
        EventBus.getDefault().post(new CartEvent());
    }
    
    @Override
    public void payByThridSuc(Paybean paybean) {
        // Alipay receives the sign as a string, WeChat receives the raw sign object, and any other
        // payType opens the voucher upload screen with orderId as a string.
        if (payType == 1) {
            presenter.alipay(paybean.getSign().toString());
        } else if (payType == 2) {
            presenter.wxpay(paybean.getSign());
        } else {//payType==3 线下
            
            //跳转上传凭证
            Intent intent = new Intent(this, UpVoucherActivity.class);
            intent.putExtra("orderId", orderId + "");
            startActivity(intent);
        }
        
        
    }
    
    @Override
    public void confirmOrderSuc(Confirmbean bean) {
        // Replaces the summary and reruns initView, which resets the coupon label and total from
        // the new data.
        info = bean;
        initView();
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Acts only on RESULT_OK, and then reads data without a null check.
        if (requestCode == CONFIRM_ADDRESS && resultCode == RESULT_OK) {
            tvAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            AddressBean info = (AddressBean) data.getSerializableExtra("info");
            
            // The server is asked again only when no id was set or the chosen id differs. For
            // example, a current id "5" with "5" chosen only relabels, while "7" chosen triggers
            // confirmOrder and a later confirmOrderSuc.
            if (TextUtils.isEmpty(addressId) || !addressId.equals(info.getId())) {     //id变了
                addressId = info.getId();
                //重新请求订单order
                confirmOrderReq.setAddressId(addressId);
                presenter.confirmOrder(confirmOrderReq);
            }
            
            tvAddressName.setText(info.getReceive());
            tvAddressPhone.setText(info.getMobile());
            // Here the detail line is addressRemark followed by address, whereas initView shows
            // only the address.
            tvAddressDetail.setText(info.getAddressRemark() + info.getAddress());
            
        } else if (requestCode == CHOOSE_YHQ && resultCode == RESULT_OK) {
            YHQBean info = (YHQBean) data.getSerializableExtra("info");
            
            // A null coupon means the user cleared the choice, so the count label and the
            // undiscounted total return and yhqId is emptied.
            if (info == null) {
                tvYhq.setText("可用优惠券" + this.info.getCouponNumber() + "张");
                tvGoodsAmount.setText("¥" + (this.info.getGoodsAmount() + this.info.getFreightAmount()));
                yhqId = "";
            } else {
                tvYhq.setText("-¥" + info.getReduceMoney());
                // The reduction is parsed from a string and subtracted from the total. For
                // example, goods 100.0, freight 10.0 and reduceMoney "20" show "¥90.0", and a
                // non-numeric reduceMoney makes Double.valueOf throw.
                tvGoodsAmount.setText("¥" + (this.info.getGoodsAmount() + this.info.getFreightAmount() - Double.valueOf(info.getReduceMoney())));
                yhqId = info.getId();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that a finished screen receives no more
        // events.
        EventBus.getDefault().unregister(ConfirmOrderActivity.this);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEvent payEvent) {
        finish();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaySucEvent payEvent) {
        // This also fires from this class's own post in the PayDoneEvent handler, since the
        // activity is subscribed to PaySucEvent.
        finish();
    }
    
    
    //支付结果判断
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayDoneEvent payEvent) {
        // Only success acts here. On failure the presenter has already shown a toast and the
        // screen stays open.
        if (payEvent.isSuccess()) {
            EventBus.getDefault().post(new PaySucEvent());
            Intent intent = new Intent(this, PayGoodSucActivity.class);
            intent.putExtra("orderId", orderId + "");
            startActivity(intent);
            finish();
            
        }
    }
    
    //自定义eventbus 阿里支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlipayResultEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, even though the presenter posts this
        // event from a worker thread.
        presenter.parseAlipayResult(event.result);
    }
}
