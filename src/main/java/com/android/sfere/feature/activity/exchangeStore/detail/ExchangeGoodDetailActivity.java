/*
 * Shows one exchange-store item as a web page in a CustomWebView and lets the user share it or ask
 * to exchange it, with ExchangeGoodDetailPresenter making the network calls. onCreate binds views,
 * registers for EventBus events and builds a one-unit confirm request for the item named by the
 * "id" extra. The presenter's callbacks keep the detail bean that sharing reads, and send a
 * confirm result either to the order screen or to a toast. Scrolling fades the top bar in, the
 * page's script can hide both bars through AndroidBridge, and an ExchangeSucEvent closes the
 * screen.
 */
package com.android.sfere.feature.activity.exchangeStore.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.ExchangeConfirmBean;
import com.android.sfere.bean.ExchangeDetailBean;
import com.android.sfere.event.ExchangeSucEvent;
import com.android.sfere.feature.activity.exchangeStore.order.ExchangeGoodOrderActivity;
import com.android.sfere.net.req.ExchangeGoodConfirmReq;
import com.android.sfere.view.SharePop;
import com.android.sfere.widget.ShareManager;
import com.welmenix.util.AppUtil;
import com.welmenix.view.CustomWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeGoodDetailActivity extends BaseActivity implements ExchangeGoodDetailConstract.View{
    @BindView(R.id.app_bar)
    FrameLayout appBar;
    @BindView(R.id.webView)
    CustomWebView webView;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.activity_about_mine)
    FrameLayout activityAboutMine;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.view_bar)
    LinearLayout viewBar;
    @BindView(R.id.view_state)
    View viewState;
    /**
     * Scroll offset over which the top bar goes from clear to opaque; past it the bar stays fully
     * colored.
     */
    private float bannerHeight = 600;

    private ExchangeGoodDetailPresenter presenter;
    private String id;
    /**
     * Built once in initEvent and reused for every confirm tap, so each request carries the same
     * goods id and a quantity of one.
     */
    private ExchangeGoodConfirmReq req;
    private ExchangeDetailBean bean;
    private ExchangeConfirmBean exchangeConfirmBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchange_good_detail);
        ButterKnife.bind(this);
        // Lets onEvent close this screen when an ExchangeSucEvent is posted; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initEvent();
    }

    private void initEvent() {
        // Made on the main thread, so runnables that AndroidBridge posts to it run on the UI
        // thread; it must exist before initWebView exposes the bridge.
        handler = new Handler();
        presenter = new ExchangeGoodDetailPresenter(this, this);

        // The same id feeds the confirm request, the detail request, the web page and the share
        // link.
        id = getIntent().getStringExtra("id");
        req = new ExchangeGoodConfirmReq();
        req.setGoodsId(id);
        req.setNumber("1");
        // The title and image that sharing needs; the body is the web page.
        presenter.getExchangetDetail(id);

        initToolbar();
        initWebView();

    }



    @OnClick({R.id.tv_bottom, R.id.iv_back, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom:

                // isFastClick drops taps that come too soon after the last one, so a double tap
                // does not send two confirm requests.
                if (!AppUtil.isFastClick()) {
                    presenter.ExchangeGoodConfirm(req);
                }
                break;
            case R.id.iv_share:

                // bean stays null until getExchangetDetailSuc runs, so share taps do nothing
                // before the detail request succeeds.
                if (!AppUtil.isFastClick() && bean != null) {
                    ShareManager.ShareEntity shareEntity = new ShareManager.ShareEntity();
                    shareEntity.title = bean.getTitle();// 分享标题
                    shareEntity.shareUrl = "https://api.shop.example/html/product_info.html?Id=" + id + "&Share=true";// 分享链接
                    shareEntity.content ="我在优品商城商城发现一个不错的商品，赶快来看看吧！";// 分享内容
                    shareEntity.imageurl = bean.getThumb(); // 分享图片
                    SharePop pop = new SharePop(this);
                    pop.setShareEntity(shareEntity).show();
                }
                break;

            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    private void initWebView() {

        webView.loadUrl("https://api.shop.example/html/product_integral_info.html?Id=" + id);
        // Exposes AndroidBridge to the page's JavaScript under the name "android", so the page can
        // call callOpenOrClose.
        webView.addJavascriptInterface(new AndroidBridge(),"android");
    }

    @Override
    public void getExchangetDetailSuc(ExchangeDetailBean bean) {
        this.bean = bean;


    }

    @Override
    public void ExchangeGoodConfirmSuc(ExchangeConfirmBean bean) {
        this.exchangeConfirmBean = bean;
        // With isGoBuy the whole confirm bean goes to the order screen as the "info" extra;
        // otherwise its message is shown and the user stays here.
        if (bean.isGoBuy()){
            //下单页面
            startActivity(new Intent(this, ExchangeGoodOrderActivity.class)
                    .putExtra("info",bean));
        }else{
            showToast(TextUtils.isEmpty(bean.getGoBuyMsg())?"":bean.getGoBuyMsg());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeSucEvent sucEvent) {
        // ThreadMode.MAIN delivers this on the main thread, whatever thread posted the event.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        webView.destroy();
        webView=null;
    }

    private void initToolbar() {
        webView.setOnScrollChangeListener(new CustomWebView.OnScrollChangeListener() {
            // Lets the opaque color be set once when scrolling first passes bannerHeight, not on
            // every later scroll beyond it; scrolling back into the banner range arms it again.
            public boolean isHadSetNotTrans = false;

            @Override
            public void onScrollChange(int scrollY) {


                if (scrollY <= 0) {
                    //设置完全透明
                    isHadSetNotTrans = true;
                    viewBar.setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else if (scrollY > 0 && scrollY <= bannerHeight) {
                    //按比例渐变过程
                    isHadSetNotTrans = true;

                    // Fraction of the banner scrolled: with bannerHeight 600 and scrollY 300,
                    // scale is 0.5, alpha is 127.5 and the cast gives 127, a half-opaque bar.
                    float scale = Float.valueOf(scrollY) / Float.valueOf(bannerHeight);

                    float alpha = (255 * scale);

                    viewBar.setBackgroundColor(Color.argb((int) alpha, 0, 190, 193));

                } else {

                    if (isHadSetNotTrans) {
                        //不再执行渐变
                        isHadSetNotTrans = false;
                        viewBar.setBackgroundColor(Color.argb(0xFF, 0, 190, 193));
                    }
                }

            }
        });
    }

    private boolean isShowImgDialog = false;
    private Handler handler ;

    class AndroidBridge {
        @JavascriptInterface
        public void callOpenOrClose(String open) {
            // Only "open" and "close" are acted on; any other string is ignored.
            if (open.equals("open")) {
                isShowImgDialog = true;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideTitleBottom(true);
                    }
                });


            } else if (open.equals("close")) {
                isShowImgDialog = false;
                // Showing the bars waits 100 ms after "close", while hiding on "open" is posted at
                // once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTitleBottom(false);
                    }
                },100);

            }
        }
    }
    private void hideTitleBottom(boolean isHid) {
        if (isHid) {
            tvBottom.setVisibility(View.GONE);
            // INVISIBLE keeps the top bar's space in the layout, while GONE lets the bottom
            // button's space collapse.
            viewBar.setVisibility(View.INVISIBLE);
        } else {
            tvBottom.setVisibility(View.VISIBLE);
            viewBar.setVisibility(View.VISIBLE);
        }
    }
}
