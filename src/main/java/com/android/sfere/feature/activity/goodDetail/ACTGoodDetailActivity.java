/*
 * Shows the detail page for a promotional product. A web view renders the product content, and
 * native bars offer cart, share, favourite, support and buy-now actions. On start it reads goodId
 * and status from the intent and asks the presenter for the product. The presenter answers through
 * the view callbacks, which store the product, redraw the favourite button and recompute the sale
 * status from the product's start and end times. Buy-now opens a selection popup, and the choice
 * becomes an order request that is forwarded with the order result to the confirmation screen.
 * Actions that need a login open the login screen and reload the product when it returns OK.
 */
package com.android.sfere.feature.activity.goodDetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.android.sfere.feature.activity.confirm.ConfirmOrderActivity;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.feature.fragment.cart.CartActivity;
import com.android.sfere.net.req.CollectReq;
import com.android.sfere.net.req.ConfirmOrderReq;
import com.android.sfere.view.PopSelectGoods;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;
import com.welmenix.view.CustomWebView;

/*
 * 商品详情
 * */
public class ACTGoodDetailActivity extends BaseActivity implements GoodDetailConstract.View,PopSelectGoods.OnSelectedGoods {
    @BindView(R.id.webView)
    CustomWebView webView;
    @BindView(R.id.img_cart)
    ImageView imgCart;
    @BindView(R.id.img_return)
    ImageView imgReturn;
    @BindView(R.id.img_share)
    ImageView imgShare;

    @BindView(R.id.btn_collect)
    Button btnCollect;
    @BindView(R.id.btn_kefu)
    Button btnKefu;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;

    @BindView(R.id.btn_now_buy)
    Button btnNowBuy;

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    //隐藏的标题
    @BindView(R.id.view_state)
    View viewState;
    @BindView(R.id.view_bar)
    LinearLayout viewBar;

    @BindView(R.id.app_bar)
    FrameLayout appBar;
    @BindView(R.id.activity_about_mine)
    FrameLayout activityAboutMine;

    /**
     * Scroll distance, in pixels, over which the top bar fades from transparent to fully opaque
     * red.
     */
    private float bannerHeight = 600;
    private boolean isShowImgDialog = false;

    /**
     * Request code for every login launch from this screen; onActivityResult matches on it to
     * reload the product.
     */
    private static final int GOOD_DETAIL = 100;
    private GoodDetailPresenter presenter;
    private CollectReq req;
    private String goodId;
    private GoodDetailBean bean;
    /**
     * Sale state: 1 not started, 2 running, 3 ended. It defaults to 0 when the intent has no
     * value, and setView treats 0 like 2, so buy-now stays enabled.
     */
    private int status;
    /**
     * Created on the first buy-now tap and reused afterwards, so it keeps the product it was built
     * with.
     */
    private PopSelectGoods popSelectGoods;

    /**
     * Built in initEvent on the UI thread, so runnables posted from the JavaScript bridge run on
     * that thread and can touch views.
     */
    private Handler handler ;
    /**
     * Kept in a field because confirmOrderSuc later passes the same request on to the confirmation
     * screen.
     */
    private ConfirmOrderReq confirmOrderReq ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_good_detail_activity);
        ButterKnife.bind(this);
        initEvent() ;

    }

    /**
     * Runs after ButterKnife.bind, so the bound views exist. The intent status is applied at once
     * so the buy button is correct before the network reply, which may overwrite it through
     * getGoodDetail.
     */
    private void initEvent() {
        handler = new Handler() ;
        goodId = getIntent().getStringExtra("goodId");

        status = getIntent().getIntExtra("status", 0);
        setView();

        presenter = new GoodDetailPresenter(this,this) ;
        req = new CollectReq();

        presenter.getGoodDetail(goodId);

        initToolbar();
        initWebView() ;
    }

    private void setView() {
        // Only statuses 1 and 3 disable buying; any other value, 0 included, enables it.
        if (status == 1 || status == 3) {
            btnNowBuy.setBackgroundColor(Color.parseColor("#CCCCCC"));
            btnNowBuy.setEnabled(false);
        } else {
            btnNowBuy.setBackgroundColor(Color.parseColor("#EE4242"));
            btnNowBuy.setEnabled(true);
        }

    }

    @OnClick({R.id.btn_now_buy, R.id.btn_collect, R.id.btn_kefu, R.id.img_return, R.id.img_cart, R.id.img_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.img_cart:


                // AppUtil.isFastClick filters repeated taps, so one burst opens only one screen.
                if (!AppUtil.isFastClick()) {
                    if (UserInfoManager.getInstance().isLogin()) {

                        startActivity(new Intent(this,CartActivity.class)) ;
                    } else {
                        startActivityForResult(new Intent(this, LoginActivity.class).putExtra("from", "goodDetail"), GOOD_DETAIL);
                    }

                }
                break;
            case R.id.img_share:
                if (!AppUtil.isFastClick()) {
                    showToast("分享哦");
                }
                break;
            case R.id.btn_collect:
                // Taps are ignored until getGoodDetail has stored a product, because the collect
                // state comes from it.
                if (!AppUtil.isFastClick() && bean != null) {
                    if (UserInfoManager.getInstance().isLogin()) {
                        // The shared req is fully reset on each tap. Cancel sends type "1" and
                        // collect sends an empty type, and the matching success callback flips
                        // bean's collect flag.
                        if (bean.isCollect()) {

                            req.setId(goodId) ;
                            req.setIds("");
                            req.setType("1");
                            presenter.cancelcollect(req);
                        } else {

                            req.setId(goodId) ;
                            req.setIds("");
                            req.setType("");
                            presenter.collectGood(req);
                        }
                    } else {
                        startActivityForResult(new Intent(this, LoginActivity.class).putExtra("from", "goodDetail"), GOOD_DETAIL);
                    }
                }

                break;
            case R.id.btn_kefu:
                if (!AppUtil.isFastClick()) {

                    if (UserInfoManager.getInstance().isLogin()) {
                        showToast("这里是商城客服！") ;
                    } else {
                        startActivityForResult(new Intent(this, LoginActivity.class).putExtra("from", "goodDetail"), GOOD_DETAIL);
                    }
                }
                break;
            case R.id.btn_now_buy:
                if (!AppUtil.isFastClick() && bean != null) {

                    if (UserInfoManager.getInstance().isLogin()) {

                        // The popup is built from the current bean only once, so a product
                        // reloaded after login does not reach an existing popup.
                        if(popSelectGoods == null){
                            popSelectGoods = new PopSelectGoods(this,bean) ;
                            popSelectGoods.setOnSelectedGoods(this);
                        }
                        // The selection comes back through onClick(int, int, String), which acts
                        // only for type 2.
                        popSelectGoods.show(2);

                    } else {
                        startActivityForResult(new Intent(this, LoginActivity.class).putExtra("from", "goodDetail"), GOOD_DETAIL);
                    }
                }
                break;
        }
    }

    private void initWebView(){
        // The page is addressed by goodId, so it loads the same product the presenter fetches.
        webView.loadUrl("https://api.shop.example/html/promotion_info.html?Id=" + goodId);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();

            }
        });

        // Lets the page call callOpenOrClose on the object named android to hide or restore the
        // native bars.
        webView.addJavascriptInterface(new AndroidBridge(), "android");
    }

    /**
     * 是否显示标题和底部菜单
     * @param isHid
     */
    private  void hideTitleBottom(boolean isHid){
        if(isHid){
            rlBottom.setVisibility(View.GONE);
            // INVISIBLE keeps the bar's space in the layout, while GONE on the bottom menu removes
            // it.
            viewBar.setVisibility(View.INVISIBLE);
        }else{
            rlBottom.setVisibility(View.VISIBLE);
            viewBar.setVisibility(View.VISIBLE);
        }

    }

    private void initToolbar() {
        webView.setOnScrollChangeListener((y) -> {
            float alpha;
            float process;

            // With bannerHeight 600, scrolling to y 300 gives process 0.5 and alpha (int) 127.5,
            // which is 127, so the bar is half-transparent red. At y 0 or less the bar is fully
            // transparent black.
            if (y <= 0) {
                //顶部处理透明处理
                alpha = 0;
                viewBar.setBackgroundColor(Color.argb((int) alpha, 0, 0, 0));
                isHadSetNotTrans = true;
            } else if (y > 0 && y <= bannerHeight) {
                isHadSetNotTrans = true;
                //渐变
                process = Float.valueOf(y) / Float.valueOf(bannerHeight);
                alpha = (255 * process);
                viewBar.setBackgroundColor(Color.argb((int) alpha, 238, 66, 66));
            } else {

                //过顶部变不透明
                if (isHadSetNotTrans) {
                    isHadSetNotTrans = false;
                    alpha = 255;
                    viewBar.setBackgroundColor(Color.argb((int) alpha, 238, 66, 66));
                }

            }
        });

    }

    private boolean isHadSetNotTrans = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login that returns RESULT_OK reloads the product, so the favourite state reflects the
        // logged-in user.
        if (requestCode == GOOD_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.getGoodDetail(goodId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is destroyed after the superclass cleanup and then nulled to drop the
        // reference.
        webView.destroy();
        webView = null ;
    }

    @Override
    public void collectGoodSuc() {
        showToast("收藏成功");
        // The bean flag is updated along with the button, so the next tap chooses cancel instead
        // of collect.
        bean.setCollect(true);
        btnCollect.setText("已收藏");

        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_collect_collected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnCollect.setCompoundDrawables(null,drawable, null, null );
    }

    @Override
    public void cancelcollectSuc() {
        showToast("取消收藏成功");
        bean.setCollect(false);
        btnCollect.setText("收藏");
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_collect_unselected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnCollect.setCompoundDrawables(null,drawable, null, null );

    }

    @Override
    public void getGoodDetail(GoodDetailBean bean) {
        this.bean = bean;

        // The favourite button is redrawn only for a logged-in user; otherwise it keeps its layout
        // default.
        if(UserInfoManager.getInstance().isLogin()) {
            btnCollect.setText(bean.isCollect() ? "已收藏" : "收藏");

            if(bean.isCollect()){
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_collect_collected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnCollect.setCompoundDrawables(null,drawable, null, null );
            }else{
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_collect_unselected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnCollect.setCompoundDrawables(null,drawable, null, null );
            }

        }


        // Seconds, because the product's start and end times are compared as epoch seconds.
        long nowTime = System.currentTimeMillis() / 1000;

        // With start 100, end 200 and now 150, the status becomes 2. When now equals start or end
        // exactly, no branch matches and the previous status stays.
        if (Long.valueOf(bean.getStartTime()) < nowTime && Long.valueOf(bean.getEndTime()) > nowTime) {
            //已开始

            status = 2;
        } else if (Long.valueOf(bean.getStartTime()) > nowTime) {
            //未开始

            status = 1;
        } else if (Long.valueOf(bean.getEndTime()) < nowTime) {
            //已结束

            status = 3;
        }
        setView();
    }

    @Override
    public void addGoodToCartSuc() {

    }

    @Override
    public void confirmOrderSuc(Confirmbean bean) {

        // The confirmation screen receives the presenter's result, the type and category "2", and
        // the request that produced it.
        Intent intent = new Intent(this,ConfirmOrderActivity.class) ;
        intent.putExtra("info",bean) ;
        intent.putExtra("type","2") ;//促销
        intent.putExtra("category","2") ;//促销
        intent.putExtra("req",confirmOrderReq);
        startActivity(intent);
    }

    @Override
    public void onClick(int type, int num, String goodsSkuSingleId) {
        // Only type 2, the value buy-now passes to show, builds an order; other types do nothing
        // here.
        if(type == 2){
            confirmOrderReq = new ConfirmOrderReq() ;
            confirmOrderReq.setType("2");
            confirmOrderReq.setQuantity(num+"");
            confirmOrderReq.setGoodsskusingleId(goodsSkuSingleId);
            confirmOrderReq.setGoodsId(bean.getId());
            presenter.confirmOrder(confirmOrderReq);

        }
    }

    class AndroidBridge {
        @JavascriptInterface
        public void callOpenOrClose(String action) {
            if (action.equals("open")) {
                isShowImgDialog = true;
                // Hiding is posted at once when the page opens its image view.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideTitleBottom(true);
                    }
                });

            } else if (action.equals("close")) {
                isShowImgDialog = false;
                // Restoring waits 100 ms after the page closes its image view before the bars come
                // back.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTitleBottom(false);
                    }
                },100);

            }
        }
    }

}
