/*
 * Shows the order confirmation screen for exchanging one goods item and submits the exchange.
 * initEvent reads an ExchangeConfirmBean from the "info" extra, fills in the goods views and, when
 * the bean has a complete address, the address block. The user can replace the address through
 * AddressActivity, whose result arrives in onActivityResult. Both paths write addressId, the state
 * the exchange click checks before building an ExchangeGoodReq for the presenter. On success the
 * presenter calls exchangeGoodSuc, which opens the success screen. This activity closes only when
 * an ExchangeSucEvent arrives over EventBus, which it registers for in onCreate and unregisters
 * from in onDestroy.
 */
package com.android.sfere.feature.activity.exchangeStore.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.AddressBean;
import com.android.sfere.bean.ExchangeBean;
import com.android.sfere.bean.ExchangeConfirmBean;
import com.android.sfere.event.ExchangeSucEvent;
import com.android.sfere.feature.activity.address.AddressActivity;
import com.android.sfere.feature.activity.exchangeStore.ExchangeGoodSucActivity;
import com.android.sfere.net.req.ExchangeGoodReq;
import com.android.sfere.widget.roundimageview.SquareImageView;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;
import com.welmenix.util.GlideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeGoodOrderActivity extends BaseActivity implements ExchangeGoodOrderConstract.View {

    /**
     * Request code for the address picker, so onActivityResult can tell its result apart from any
     * other.
     */
    private static final int CHOOSE_ADDRESS = 100;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.frame_address)
    FrameLayout frameAddress;
    @BindView(R.id.tv_good_title)
    TextView tvGoodTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_intenger)
    TextView tvIntenger;
    @BindView(R.id.tv_many)
    TextView tvMany;
    @BindView(R.id.tv_much)
    TextView tvMuch;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_yunfei)
    TextView tvYunfei;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.iv)
    SquareImageView iv;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;

    private ExchangeGoodOrderPresenter presenter;
    private ExchangeGoodReq req;
    private ExchangeConfirmBean info;
    /**
     * Starts empty, so the exchange click refuses to submit until initEvent or an address pick
     * sets a non-empty id.
     */
    private String addressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchange_good_order);
        ButterKnife.bind(this);
        // Registered before any event can arrive; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        tvTitle.setText("确认订单");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run after ButterKnife.bind, because it writes to the bound views.
        initEvent();
    }

    private void initEvent() {

        // The caller must supply this extra, since the lines below read it without a null check.
        info = (ExchangeConfirmBean) getIntent().getSerializableExtra("info");

        // The address block is shown only when id, address, receiver and mobile are all non-empty.
        // For example, a bean with an id but an empty mobile takes the else branch, leaving
        // addressId as "" and showing the add-address prompt.
        if (info.getAddressId() !=null &&  !TextUtils.isEmpty(info.getAddressId())
                && !TextUtils.isEmpty(info.getAddress())
                && !TextUtils.isEmpty(info.getReceive())
                && !TextUtils.isEmpty(info.getMobile())
                ) {
            tvAddAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            name.setText(TextUtils.isEmpty(info.getReceive()) ? "" : info.getReceive());
            phone.setText(TextUtils.isEmpty(info.getMobile()) ? "" : info.getMobile());
            address.setText(TextUtils.isEmpty(info.getAddress()) ? "" : info.getAddress());
            addressId = info.getAddressId();
        } else {
            tvAddAddress.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.GONE);
        }

        GlideUtil.displaySquareImage(mContext, info.getGoodsImage(), iv);
        tvGoodTitle.setText(info.getGoodsTitle());
        // The price and the total show the same value, each followed by the same fixed label.
        tvPrice.setText(info.getGoodsJifen() + "积分");
        tvIntenger.setText(info.getGoodsJifen() + "积分");
        // The presenter and the request are created here, so clicks depend on onCreate having run.
        // The single req is reused, and its fields are overwritten on each submit.
        presenter = new ExchangeGoodOrderPresenter(this, this);
        req = new ExchangeGoodReq();
    }


    @OnClick({R.id.frame_address, R.id.tv_exchange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame_address:
                // The fast-click guard drops repeated taps, so a double tap opens only one picker.
                if (!AppUtil.isFastClick()) {
                    // Waits for a result under CHOOSE_ADDRESS and passes "from" = "order" to the
                    // picker.
                    startActivityForResult(new Intent(ExchangeGoodOrderActivity.this, AddressActivity.class)
                            .putExtra("from", "order"), CHOOSE_ADDRESS);
                }
                break;
            case R.id.tv_exchange:
                if (!AppUtil.isFastClick()){
                    // Shows a toast asking for an address instead of sending a request without
                    // one.
                    if(addressId == null || TextUtils.isEmpty(addressId)){
                        showToast("请选择收货地址");
                    }else {
                        req.setGoodsId(info.getGoodsId());
                        req.setAddressId(addressId);
                        req.setRemark(editContent.getText().toString());
                        // The presenter shows loading and, on success, calls back exchangeGoodSuc.
                        presenter.exchangeGood(req);
                    }
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves the current address and addressId
        // unchanged.
        if (requestCode == CHOOSE_ADDRESS && resultCode == RESULT_OK) {
            // This local info shadows the confirm-bean field, and that field is not changed here.
            AddressBean info = ((AddressBean) data.getSerializableExtra("info"));
            if (info != null) {
                tvAddAddress.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
                name.setText(TextUtils.isEmpty(info.getReceive()) ? "" : info.getReceive());
                phone.setText(TextUtils.isEmpty(info.getMobile()) ? "" : info.getMobile());
                // When the address is non-empty, the shown text is the address remark followed
                // directly by the address; otherwise it is empty.
                address.setText(TextUtils.isEmpty(info.getAddress()) ? "" : info.getAddressRemark() + info.getAddress());
                addressId = info.getId();
            }
        }
    }


    @Override
    public void exchangeGoodSuc(ExchangeBean bean) {
        showToast("兑换成功");
        // Overwrites the cached user's value with the one returned by the server.
        UserInfoManager.getInstance().getUserInfo().setJifen(bean.getJifen());
        // Passes the order id and the returned value on to the success screen; this screen stays
        // open underneath until ExchangeSucEvent arrives.
        startActivity(new Intent(ExchangeGoodOrderActivity.this, ExchangeGoodSucActivity.class)
                .putExtra("id", bean.getOrderId()).putExtra("jifen", bean.getJifen()));
    }


    /**
     * Delivered on the main thread, so finish runs on the UI thread whoever posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeSucEvent sucEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
