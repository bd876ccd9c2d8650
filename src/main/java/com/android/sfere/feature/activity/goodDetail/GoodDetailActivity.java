/*
 * Shows one product's detail page in a web view and lets the user share it, open customer service,
 * collect it, add it to the cart or buy it. Startup reads the goodId extra, asks the presenter for
 * the detail and loads the same product page; the presenter's reply arrives in getGoodDetail,
 * which stores the bean that most buttons wait for. Actions that need a login open LoginActivity
 * with GOOD_DETAIL, and a successful return fetches the detail again, as do cart and payment
 * events. The selection pop reports back through onClick(type, num, id), and a JavaScript bridge
 * hides or shows the bars.
 */
package com.android.sfere.feature.activity.goodDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.Confirmbean;
import com.android.sfere.bean.GoodDetailBean;
import com.android.sfere.bean.YSFUser;
import com.android.sfere.event.CartEvent;
import com.android.sfere.event.PaySucEvent;
import com.android.sfere.feature.activity.confirm.ConfirmOrderActivity;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.feature.fragment.cart.CartActivity;
import com.android.sfere.net.req.AddCartReq;
import com.android.sfere.net.req.CollectReq;
import com.android.sfere.net.req.ConfirmOrderReq;
import com.android.sfere.view.PopSelectGoods;
import com.android.sfere.view.SharePop;
import com.android.sfere.widget.ShareManager;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;
import com.welmenix.view.CustomWebView;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情
 */

public class GoodDetailActivity extends BaseActivity implements GoodDetailConstract.View, PopSelectGoods.OnSelectedGoods {
    @BindView(R.id.img_return)
    ImageView imgReturn;
    @BindView(R.id.img_cart)
    ImageView imgCart;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.view_bar)
    LinearLayout viewBar;
    @BindView(R.id.btn_kefu)
    Button btnKefu;
    @BindView(R.id.btn_collect)
    Button btnCollect;
    @BindView(R.id.btn_add_cart)
    Button btnAddCart;
    @BindView(R.id.btn_now_buy)
    Button btnNowBuy;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.webView)
    CustomWebView webView;
    @BindView(R.id.app_bar)
    FrameLayout appBar;
    @BindView(R.id.activity_about_mine)
    FrameLayout activityAboutMine;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.view_state)
    View viewState;

    /**
     * Built on the first add-to-cart or buy tap with the bean current then, and reused afterwards;
     * show(1) and show(2) tell it which action to report back.
     */
    private PopSelectGoods popSelectGoods;
    /**
     * Read once from the "goodId" extra and used for the detail request, the page URL, the share
     * and service links and the collect requests.
     */
    private String goodId;
    private GoodDetailPresenter presenter;
    /**
     * A single request object shared by collect and cancel; every field is set again before each
     * send, so values from the last tap never leak through.
     */
    private CollectReq req;
    /**
     * Assigned only when the detail request returns. Until then the buttons that read it ignore
     * taps.
     */
    private GoodDetailBean bean;
    /**
     * Request code for every login launch from this screen; onActivityResult matches it before
     * fetching again.
     */
    private static final int GOOD_DETAIL = 100;
    /**
     * Scroll offset over which the bar fades from clear to opaque; offsets above it keep the full
     * colour.
     */
    private float bannerHeight = 600;  //显示标题的高度
    private boolean isShowImgDialog = false; //是否已经显示

    /**
     * Created on the main thread; JavascriptInterface methods run on a web view thread, so the
     * bridge posts its view changes through this handler.
     */
    private Handler handler;
    private Intent intent;


    /**
     * ButterKnife must bind before initEvent, because initEvent installs listeners on the bound
     * web view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_good_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initEvent();
    }

    private void initEvent() {
        handler = new Handler();
        Intent intent = getIntent();
        if (intent != null) {
            goodId = intent.getStringExtra("goodId");
        }
        // The presenter must exist before the request on the next lines and before any click or
        // event handler uses it.
        presenter = new GoodDetailPresenter(this, this);
        req = new CollectReq();
        presenter.getGoodDetail(goodId);

        initToolbar();
        initWebView();

    }

    /**
     * Besides the login check, a quick repeat tap is dropped, and every action except return and
     * cart also waits until the detail bean has arrived.
     */
    @OnClick({R.id.btn_kefu, R.id.btn_collect, R.id.btn_add_cart, R.id.btn_now_buy, R.id.img_return, R.id.img_cart, R.id.img_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:   //返回
                onBackPressed();
                break;
            case R.id.img_share:    //分享
                if (AppUtil.isFastClick() || bean == null) return;
                ShareManager.ShareEntity entity = new ShareManager.ShareEntity();
                entity.title = bean.getTitle();
                // Share=true is added only to the shared link; the page the screen loads itself
                // omits it.
                entity.shareUrl = "https://api.shop.example/html/product_info.html?Id=" + goodId + "&Share=true";
                entity.content = "我在示例商城商城发现一个不错的商品，赶快来看看吧！";
                entity.imageurl = bean.getThumb();

                new SharePop(this)
                        .setShareEntity(entity)
                        .show();
                break;
            case R.id.img_cart: //购物车页面
                if (AppUtil.isFastClick()) return;
                // The cart opens directly when logged in; otherwise the user logs in first and the
                // result returns under GOOD_DETAIL.
                if (UserInfoManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, CartActivity.class));
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class)
                            .putExtra("from", "goodDetail"), GOOD_DETAIL);
                }
                break;
            case R.id.btn_kefu://客服
                if (AppUtil.isFastClick() || bean == null) return;
                if (UserInfoManager.getInstance().isLogin()) {
                    //有商品信息的会话
                    ConsultSource source = new ConsultSource(null, null, null);

                    ProductDetail.Builder builder = new ProductDetail.Builder();
                    ProductDetail productDetail = builder.setDesc(bean.getTitle())
                            .setTitle(bean.getCategoryName())
                            .setNote("¥" + bean.getPrice())
                            .setPicture(bean.getThumb())
                            .setUrl("https://api.shop.example/html/product_info.html?Id=" + goodId)
                            .setShow(1)
                            .setAlwaysSend(true)
                            .build();


                    source.prompt = "很高兴，小助手为您服务！";
                    source.productDetail = productDetail;
                    //启动咨询页面
                    Unicorn.openServiceActivity(this, "示例客服", source);

                    YSFOptions options = new YSFOptions();
                    options.onMessageItemClickListener = new OnMessageItemClickListener(){
                        @Override
                        public void onURLClicked(Context context, String url) {
                            // Splitting on the case-sensitive "id=" gives two parts for "x?id=42",
                            // so "42" opens a new detail screen; a URL without "id=" or with it
                            // twice yields another count and is ignored.
                            String[] split = url.split("id=");
                            if (split.length==2 && !TextUtils.isEmpty(split[1])) {
                                startActivity(new Intent(GoodDetailActivity.this, GoodDetailActivity.class)
                                        .putExtra("goodId", split[1]));
                            }
                        }
                    };

                    UICustomization customization = new UICustomization();
                    options.uiCustomization = customization;

                    customization.leftAvatar = "";
                    // The user's photo becomes the right-hand avatar, with an empty string when
                    // the photo is null; the left avatar is always empty.
                    customization.rightAvatar =
                            (UserInfoManager.getInstance().getUserInfo().getPhoto() == null) ? "" : UserInfoManager.getInstance().getUserInfo().getPhoto();
                    Unicorn.updateOptions(options);
                    YSFUserInfo info = new YSFUserInfo();

                    List<YSFUser> mListUser = new ArrayList<>();
                    // The real_name entry falls back to the mobile number when the nickname is
                    // empty.
                    YSFUser mItemName = new YSFUser("real_name", UserInfoManager.getInstance().getUserInfo().getNickName().isEmpty() ?
                            UserInfoManager.getInstance().getUserInfo().getMobile() :
                            UserInfoManager.getInstance().getUserInfo().getNickName());
                    YSFUser mItemMobile = new YSFUser("mobile_phone", UserInfoManager.getInstance().getUserInfo().getMobile() == null ? "" : UserInfoManager.getInstance().getUserInfo().getMobile());
                    YSFUser mItemPhoto = new YSFUser("avatar", UserInfoManager.getInstance().getUserInfo().getPhoto() == null ? "" : UserInfoManager.getInstance().getUserInfo().getPhoto());

                    mListUser.add(mItemName);
                    mListUser.add(mItemMobile);

                    mListUser.add(mItemPhoto);
                    // The three entries go to the service as one JSON array of key and value
                    // items.
                    info.data = new Gson().toJson(mListUser);
                    Unicorn.setUserInfo(info);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class)
                            .putExtra("from", "goodDetail"), GOOD_DETAIL);
                }
                break;
            case R.id.btn_collect:  //收藏
                if (AppUtil.isFastClick() || bean == null) return;
                if (UserInfoManager.getInstance().isLogin()) {
                    // The bean's collect flag picks the request: cancel sends type "1", collect
                    // sends an empty type, and both send an empty ids.
                    if (bean.isCollect()) {
                        req.setId(goodId);
                        req.setIds("");
                        req.setType("1");
                        presenter.cancelcollect(req);
                    } else {
                        req.setId(goodId);
                        req.setIds("");
                        req.setType("");
                        presenter.collectGood(req);
                    }
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class)
                            .putExtra("from", "goodDetail"), GOOD_DETAIL);
                }
                break;

            case R.id.btn_add_cart:  //加入
                if (AppUtil.isFastClick() || bean == null) return;
                if (UserInfoManager.getInstance().isLogin()) {
                    // The pop is created only on first use, so a later detail refresh does not
                    // rebuild it with the new bean.
                    if (popSelectGoods == null) {
                        popSelectGoods = new PopSelectGoods(this, bean);
                        popSelectGoods.setOnSelectedGoods(this);
                    }
                    popSelectGoods.show(1);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class)
                            .putExtra("from", "goodDetail"), GOOD_DETAIL);
                }
                break;

            case R.id.btn_now_buy:  //立即购买
                if (AppUtil.isFastClick() || bean == null) return;
                if (UserInfoManager.getInstance().isLogin()) {
                    if (popSelectGoods == null) {
                        popSelectGoods = new PopSelectGoods(this, bean);
                        popSelectGoods.setOnSelectedGoods(this);
                    }
                    popSelectGoods.show(2);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class)
                            .putExtra("from", "goodDetail"), GOOD_DETAIL);
                }
                break;
        }
    }

    private void initWebView() {
        // The bridge is registered and JavaScript enabled before the page loads, so the page can
        // call it as the global "android" object from its first script.
        webView.addJavascriptInterface(new AndroidBridge(), "android");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://api.shop.example/html/product_info.html?Id=" + goodId);

    }




    /**
     * The bottom bar is GONE and leaves the layout, while the title bar is only INVISIBLE and
     * keeps its space.
     */
    private void hideTitleBottom(boolean isHid) {
        if (isHid) {
            rlBottom.setVisibility(View.GONE);
            viewBar.setVisibility(View.INVISIBLE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
            viewBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化toolbar导航栏
     */
    private void initToolbar() {
        //监听滚动条边导航栏变色
        webView.setOnScrollChangeListener(new CustomWebView.OnScrollChangeListener() {
            // Ensures the opaque colour is set once after leaving the fade range: 100 fades and
            // sets it true, 700 paints opaque and clears it, and 800 paints nothing; if the first
            // offset is already above bannerHeight it is still false, so the colour stays as it
            // was.
            public boolean isHadSetNotTrans = false;

            @Override
            public void onScrollChange(int wy) {
                if (wy <= 0) {
                    isHadSetNotTrans = true;
                    //透明时设置导航栏
                    viewBar.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    return;
                } else if (wy > 0 && wy <= bannerHeight) {
                    isHadSetNotTrans = true;
                    // With bannerHeight 600, an offset of 300 gives scale 0.5 and alpha 127.5,
                    // which the cast below cuts to 127.
                    float scale = (float) wy / bannerHeight;
                    float alpha = (255 * scale);

                    //透明变色设置导航栏
                    viewBar.setBackgroundColor(Color.argb((int) alpha, 0, 190, 193));
                    return;
                }

                if (isHadSetNotTrans) {
                    //之前设置了透明设置非透明
                    isHadSetNotTrans = false;
                    //非透明设置导航栏
                    viewBar.setBackgroundColor(Color.argb(255, 0, 190, 193));
                }
            }
        });
    }


    /**
     * Flipping the bean's flag makes the next tap send a cancel; setBounds is required because
     * setCompoundDrawables draws with the drawable's existing bounds.
     */
    @Override
    public void collectGoodSuc() {
        showToast("收藏成功");
        bean.setCollect(true);
        btnCollect.setText("已收藏");
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_collect_collected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnCollect.setCompoundDrawables(null, drawable, null, null);

    }

    @Override
    public void cancelcollectSuc() {
        showToast("取消收藏成功");
        bean.setCollect(false);
        btnCollect.setText("收藏");
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_collect_unselected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnCollect.setCompoundDrawables(null, drawable, null, null);

    }

    /**
     * Called on the first load and on every refetch; the collect button is set only when logged
     * in, so a logged-out user keeps the layout's default.
     */
    @Override
    public void getGoodDetail(GoodDetailBean bean) {
        this.bean = bean;
        if (UserInfoManager.getInstance().isLogin()) {
            btnCollect.setText(bean.isCollect() ? "已收藏" : "收藏");
            if (bean.isCollect()) {
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_collect_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnCollect.setCompoundDrawables(null, drawable, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_collect_unselected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnCollect.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    @Override
    public void addGoodToCartSuc() {
        showToast("成功添加购物车！");
        // This screen also subscribes to CartEvent, so its own add triggers a fresh detail
        // request.
        EventBus.getDefault().post(new CartEvent());
    }

    /**
     * Set by onClick before confirmOrder, so confirmOrderSuc can pass the same request to the
     * order screen.
     */
    private ConfirmOrderReq confirmOrderReq;

    @Override
    public void confirmOrderSuc(Confirmbean bean) {
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("info", bean);
        intent.putExtra("type", "2");
        intent.putExtra("category", "1");
        intent.putExtra("req", confirmOrderReq);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login that returns RESULT_OK fetches the detail again, which updates the collect
        // button for the new user.
        if (requestCode == GOOD_DETAIL && resultCode == RESULT_OK) {
            presenter.getGoodDetail(goodId);
        }
    }

    @Override
    public void onClick(int type, int num, String goodsSkuSingleId) {
        if (type == 1) {
            AddCartReq cartReq = new AddCartReq();

            cartReq.setGoodsId(bean.getId());
            cartReq.setGoodsSkuSingleId(goodsSkuSingleId);
            cartReq.setNumber(num + "");
            presenter.addGoodToCart(cartReq);
        } else if (type == 2) {
            confirmOrderReq = new ConfirmOrderReq();
            confirmOrderReq.setType("2");
            confirmOrderReq.setQuantity(num + "");
            confirmOrderReq.setGoodsskusingleId(goodsSkuSingleId);
            confirmOrderReq.setGoodsId(bean.getId());

            presenter.confirmOrder(confirmOrderReq);
        }
    }

    /**
     * An inner class so it can reach the activity's handler, flag and bars; only the "open" and
     * "close" arguments have an effect.
     */
    class AndroidBridge {

        @JavascriptInterface
        public void callOpenOrClose(final String arg) {
            if (arg.equals("open")) {
                //显示
                isShowImgDialog = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideTitleBottom(true);
                    }
                });
            } else if (arg.equals("close")) {
                //隐藏
                isShowImgDialog = false;
                // Showing the bars again waits 100 ms after "close", while hiding them on "open"
                // is posted at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTitleBottom(false);
                    }
                }, 100);
            }
        }
    }

    /**
     * Cart and payment events are delivered on the main thread and both just request the detail
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CartEvent event) {
        if (presenter != null) {
            presenter.getGoodDetail(goodId);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaySucEvent event) {
        if (presenter != null) {
            presenter.getGoodDetail(goodId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this destroyed activity; the web view is
        // destroyed after that.
        EventBus.getDefault().unregister(this);
        webView.destroy();
        webView = null;
    }
}
