/*
 * Drives a shop home screen in three steps. A HomePresenter, built once the view exists, loads
 * banners, category pages, promo flags, entry images and two goods lists. It hands each result
 * back through the HomeConstact.View callbacks, which fill ConvenientBanner carousels, Glide image
 * views and two GoodListAdapter grids. Pull-to-refresh and the reload text both call
 * presenter.refresh(), and the spinner stops on the new-goods reply or on an error. A scroll
 * listener fades the top bar in and swaps icon pairs, and the top banner auto-turns only between
 * onResume and onPause.
 */
package com.android.sfere.feature.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.adapter.GoodListAdapter;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.BannerBean;
import com.android.sfere.bean.ClassifyListBean;
import com.android.sfere.bean.HomeEnterBean;
import com.android.sfere.bean.HomeFlagBean;
import com.android.sfere.bean.HomeGoodListBean;
import com.android.sfere.bean.Signbean;
import com.android.sfere.event.UnReadNewEvent;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.flash.FlashActivity;
import com.android.sfere.feature.activity.good.HotGoodsActivity;
import com.android.sfere.feature.activity.good.NewGoodsActivity;
import com.android.sfere.feature.activity.goodDetail.GoodDetailActivity;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.feature.activity.message.MessageActivity;
import com.android.sfere.feature.activity.search.SearchActivity;
import com.android.sfere.feature.activity.yhq.YHQGetActivity;
import com.android.sfere.utils.BannerUtil;
import com.android.sfere.utils.SplitUtil;
import com.android.sfere.view.BannerFlagHolderView;
import com.android.sfere.view.BannerHolderView;
import com.android.sfere.view.HomeClassHolderView;
import com.android.sfere.view.SignPop;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;
import com.welmenix.util.DensityUtil;
import com.welmenix.util.GlideUtil;
import com.welmenix.util.NetUtil;
import com.welmenix.view.MyScrollView;
import com.welmenix.view.VpSwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenter's view contract. The get...Suc callbacks fill adapters and carousels
 * that initView sets up, so replies must not arrive before initView has run.
 */
public class HomeFragment extends BaseFragment implements HomeConstact.View {

    /**
     * Holds the ButterKnife binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    VpSwipeRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.view_bar)
    LinearLayout viewBar;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.banner_view)
    ConvenientBanner bannerView;
    @BindView(R.id.banner_activity)
    ConvenientBanner bannerActivity;
    @BindView(R.id.iv_flash)
    ImageView ivFlash;
    @BindView(R.id.iv_hotgood)
    ImageView ivHotgood;
    @BindView(R.id.iv_new_good)
    ImageView ivNewGood;
    @BindView(R.id.recyclerview_hot)
    RecyclerView recyclerviewHot;
    @BindView(R.id.recyclerview_new)
    RecyclerView recyclerviewNew;
    @BindView(R.id.app_bar)
    RelativeLayout appBar;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.iv_sign_scroll)
    ImageView ivSignScroll;
    @BindView(R.id.view_state)
    View viewState;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_message_scroll)
    ImageView ivMessageScroll;
    @BindView(R.id.relat_no_network)
    RelativeLayout relatNoNetwork;
    @BindView(R.id.tv_ref)
    TextView tvRef;
    @BindView(R.id.frame_news)
    FrameLayout frameNews;
    @BindView(R.id.frame_sign)
    FrameLayout frameSign;
    @BindView(R.id.iv_point)
    ImageView ivPoint;
    /**
     * Grid adapters for the two goods lists. They are created empty in initView and filled by
     * setNewData in the goods callbacks.
     */
    private GoodListAdapter newAdapter;
    private GoodListAdapter hotAdapter;

    private HomePresenter presenter;

    /**
     * Set whenever the bar is in the transparent or fading range. The below-banner branch applies
     * the opaque style only while this is true and then clears it, so full-white styling is set
     * once per pass below the banner rather than on every scroll event.
     */
    private boolean isHadSetNotTrans = false;
    /**
     * The scroll distance over which the bar fades in. It is compared directly against the scroll
     * view's y offset, which is in pixels.
     */
    private int bannerHeight = 200;
    /**
     * The last sign-in popup shown; each successful sign replaces it with a new one.
     */
    private SignPop signPop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter needs the fragment as its view, so it is built here rather than in a
        // field. refresh starts loading, and its replies come back through the callbacks below.
        presenter = new HomePresenter(getContext(), this);
        presenter.refresh();

        initView();
    }

    private void initView() {

        // Pull-to-refresh reruns the same load as startup. The spinner is cleared only by
        // getNewGoodsSuc or onError.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();

            }
        });

        // Restyles the top bar from the scroll offset in three ranges: at the top, within
        // bannerHeight, and below the banner.
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {

                if(y <=0){ //设置标题的背景颜色
                    isHadSetNotTrans = true;
                    // Fully transparent at the top, paired with the plain icon set and the white
                    // search pill.
                    viewBar.setBackgroundColor(Color.argb(0,0,0,0));
                    ivSign.setVisibility(View.VISIBLE);
                    ivMessage.setVisibility(View.VISIBLE);
                    ivSignScroll.setVisibility(View.GONE);
                    ivMessageScroll.setVisibility(View.GONE);
                    tvSearch.setBackgroundResource(R.drawable.bg_white_cicle_2);
                    tvSearch.setHintTextColor(ContextCompat.getColor(getContext(),R.color.colorHintText));
                }else if(y > 0 && y <= bannerHeight){ //在banner高度内按滑动距离渐变
                    isHadSetNotTrans = true;
                    // Alpha grows linearly with the offset. With bannerHeight 200, y = 100 gives
                    // scale 0.5 and alpha 127.5, which becomes 127 in argb; y = 200 gives 255.
                    float scale = (float) y / bannerHeight;
                    float alpha = (255 * scale);
                    viewBar.setBackgroundColor(Color.argb((int) alpha,255,255,255));

                    // In the fade range the scroll-variant icons and the gray search style are
                    // already used, the same as below the banner.
                    ivSignScroll.setVisibility(View.VISIBLE);
                    ivMessageScroll.setVisibility(View.VISIBLE);
                    ivSign.setVisibility(View.GONE);
                    ivMessage.setVisibility(View.GONE);
                    tvSearch.setBackgroundResource(R.drawable.bg_gray_cicle_2);
                    tvSearch.setHintTextColor(ContextCompat.getColor(getContext(),R.color.text_gray_edit));

                } else { //滑动到banner下面设置普通颜色
                    if(isHadSetNotTrans){
                        isHadSetNotTrans = false;
                        viewBar.setBackgroundColor(Color.argb(255,255,255,255));
                        ivSignScroll.setVisibility(View.VISIBLE);
                        ivMessageScroll.setVisibility(View.VISIBLE);
                        ivSign.setVisibility(View.GONE);
                        ivMessage.setVisibility(View.GONE);

                        tvSearch.setBackgroundResource(R.drawable.bg_gray_cicle_2);

                        tvSearch.setHintTextColor(ContextCompat.getColor(getContext(),R.color.text_gray_edit));

                    }
                }
            }
        });

        // Two-column grid. Nested scrolling is off so the list moves with the outer MyScrollView
        // instead of scrolling on its own.
        recyclerviewHot.setLayoutManager(new GridLayoutManager(getContext(), 2));

        hotAdapter = new GoodListAdapter(R.layout.item_good_list, null, 1);
        recyclerviewHot.setAdapter(hotAdapter);
        recyclerviewHot.setNestedScrollingEnabled(false);

        recyclerviewHot.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Splits a 6dp gutter between the two columns by position parity. At space 12px,
                // even positions get left 0 and right 12 - 12/2 = 6, and odd positions get left
                // 12/2 = 6 and right 12 - 24/2 = 0. The inner gap totals 12px and the outer edges
                // get none.
                int space = DensityUtil.dip2px(getContext(), 6);
                int colums = parent.getChildAdapterPosition(view) % 2;
                outRect.left = colums * space / 2;
                outRect.right = space - (colums + 1) * space / 2;
            }
        });
        // The adapter shows this view while its data is empty, for example before the first reply
        // or when no goods come back.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_list, null);
        hotAdapter.setEmptyView(emptyView);

        recyclerviewNew.setLayoutManager(new GridLayoutManager(getContext(), 2));
        newAdapter = new GoodListAdapter(R.layout.item_good_list, null, 2);
        recyclerviewNew.setAdapter(newAdapter);

        // A second inflated view is needed because one View cannot be attached to two parents.
        View emptyView2 = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_list, null);
        newAdapter.setEmptyView(emptyView2);
        recyclerviewNew.setNestedScrollingEnabled(false);
        // Same parity-based gutter as the hot list.
        recyclerviewNew.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = DensityUtil.dip2px(getContext(), 6);
                int colums = parent.getChildAdapterPosition(view) % 2;
                outRect.left = colums * space / 2;
                outRect.right = space - (colums + 1) * space / 2;
            }
        });

        hotAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                // The position indexes the adapter's current data, whose items are GoodBean.
                intent.putExtra("goodId",hotAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });

        // Opens the detail screen with the tapped item's id, as the hot list does.
        newAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                intent.putExtra("goodId",newAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
    }
    /**
     * Passes 8 as the page size to SplitUtil for the category carousel. getIndexClassify treats
     * more than eight categories as more than one page.
     */
    private List<List<ClassifyListBean>> getList(List<ClassifyListBean> list) {

        return SplitUtil.splitList(list, 8);
    }

    /**
     * One handler serves every bound click target. Each navigation is skipped while
     * AppUtil.isFastClick() reports a quick repeat; the reload text has no such guard.
     */
    @OnClick({R.id.tv_search, R.id.iv_flash, R.id.iv_hotgood, R.id.iv_new_good, R.id.iv_sign, R.id.iv_sign_scroll, R.id.tv_ref,R.id.frame_news})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ref:
                // Retry for the no-network panel. The panel is hidden in getHotGoodsSuc, not here.
                presenter.refresh();
                break;
            case R.id.tv_search:

                if(!AppUtil.isFastClick()){
                    startActivity(new Intent(getContext(), SearchActivity.class));
                }

                break;
            case R.id.frame_news:

                // Messages need a login: an empty token sends the user to LoginActivity instead.
                if(!AppUtil.isFastClick()){
                    if(TextUtils.isEmpty(UserInfoManager.getInstance().getToken())){  //没有登录
                        startActivity(new Intent(getContext(),LoginActivity.class));
                    }else{
                        startActivity(new Intent(getContext(),MessageActivity.class));
                    }
                }

                break;
            case R.id.iv_flash:
                if(!AppUtil.isFastClick()){
                    startActivity(new Intent(getContext(), FlashActivity.class));
                }
                break;
            case R.id.iv_hotgood:
                if(!AppUtil.isFastClick()){
                    startActivity(new Intent(getContext(), HotGoodsActivity.class));
                }
                break;
            case R.id.iv_new_good:
                if(!AppUtil.isFastClick()){
                    startActivity(new Intent(getContext(), NewGoodsActivity.class));
                }
                break;
            // Both sign icons share this path because the scroll listener shows only one of the
            // pair at a time.
            case R.id.iv_sign:
            case R.id.iv_sign_scroll:
                if(!AppUtil.isFastClick()){
                    if(TextUtils.isEmpty(UserInfoManager.getInstance().getToken())){  //没有登录
                        startActivity(new Intent(getContext(),LoginActivity.class));
                    }else{
                        // The reply arrives in signSuc, which shows SignPop with the returned
                        // points value.
                        presenter.sign();
                    }
                }


                break;
        }
    }

    @Override
    public void getBannerSuc(List<BannerBean> banner_list) {

        // Fills the top carousel. A tap opens the in-app web page only for items whose link flag
        // is the string "1", passing the item's title and a URL built from its id.
        BannerUtil.setBannerPages(banner, new BannerHolder(), banner_list)
                  .setOnItemClickListener(new OnItemClickListener() {
                      @Override
                      public void onItemClick(int position) {
                          if(banner_list.get(position).getIsLink().equals("1")){
                              startActivity(new Intent(getContext(), H5Activity.class)
                                      .putExtra("title",banner_list.get(position).getTitle())
                                      .putExtra("url","https://api.shop.example/html/banner_info.html?Id="+banner_list.get(position).getId()));
                          }

                      }
                  })
                  .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // A single page neither loops nor shows indicator dots; two or more pages do both.
        if (banner_list.size() > 1) {
            //设置指示器
            banner.setPageIndicator(new int[]{R.mipmap.ic_banner_unselected, R.mipmap.ic_banner_selected});
            banner.setCanLoop(true);
        } else {
            banner.setCanLoop(false);
        }
    }


    @Override
    public void getIndexClassify(List<ClassifyListBean> list) {

        // Copies the list so the paging works on a list the fragment owns rather than on the one
        // passed in.
        List<ClassifyListBean> classifyCopy = new ArrayList<>();
        classifyCopy.addAll(list);

        ConvenientBanner bannerViewTmp= BannerUtil.setPages(bannerView, new HomeClassHolder(), getList(classifyCopy))
                  .setOnItemClickListener(new OnItemClickListener() {
                      @Override
                      public void onItemClick(int position) {
                      }
                  })
                  .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // More than eight categories means at least a second page, so only then are dots shown and
        // looping turned on. Exactly eight stays a single page.
        if (list.size() > 8) {
            //设置指示器
           bannerViewTmp.setPageIndicator(new int[]{R.mipmap.ic_banner_unselected, R.mipmap.ic_banner_selected});
            bannerViewTmp.setCanLoop(true);
        } else {
            bannerViewTmp.setCanLoop(false);
        }



    }


    @Override
    public void gethomeFlagList(List<HomeFlagBean> banner_list) {

        // An empty flag list hides the carousel instead of leaving a blank strip. The empty list
        // is still handed to getFlagPages below.
        if(banner_list.size() == 0){
            bannerActivity.setVisibility(View.GONE);
        }else{
            bannerActivity.setVisibility(View.VISIBLE);
        }

        BannerUtil.getFlagPages(bannerActivity, new BannerFlagHolder(), banner_list)
                  .setOnItemClickListener(new OnItemClickListener() {
                      @Override
                      public void onItemClick(int position) {
                            // Every flag page leads to the same coupon screen, whatever position
                            // was tapped.
                            startActivity(new Intent(getContext(), YHQGetActivity.class));

                      }
                  })
                  .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        if (banner_list.size() > 1) {
            //设置指示器
            bannerActivity.setPageIndicator(new int[]{R.mipmap.ic_banner_unselected, R.mipmap.ic_banner_selected});
            bannerActivity.setCanLoop(true);
        } else {
            bannerActivity.setCanLoop(false);
        }
    }

    @Override
    public void getEnterActivitySuc(List<HomeEnterBean> list) {

        // Each entry's type string picks the image view its thumbnail loads into. Other types are
        // ignored, and a later entry of the same type loads into the same view after an earlier
        // one.
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getType().equals("1")){ //闪购
                GlideUtil.displayImage(getContext(), list.get(i).getThumb(), ivFlash);
            }else if(list.get(i).getType().equals("2")){ //热卖
                GlideUtil.displayImage(getContext(),list.get(i).getThumb(),ivHotgood);
            }else if(list.get(i).getType().equals("3")){ //新品
                GlideUtil.displayImage(getContext(), list.get(i).getThumb(), ivNewGood);
            }
        }
    }

    @Override
    public void getHotGoodsSuc(HomeGoodListBean list) {

        // A successful hot-goods reply counts as proof the network works. It hides the no-network
        // panel that onError or onHiddenChanged may have shown.
        relatNoNetwork.setVisibility(View.GONE);
        hotAdapter.setNewData(list.getData());
    }

    @Override
    public void getNewGoodsSuc(HomeGoodListBean list) {

        newAdapter.setNewData(list.getData());
        // The spinner is stopped only here and in onError, so a refresh ends when the new-goods
        // reply arrives, whatever the other requests are doing.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void signSuc(Signbean signbean) {

        signPop = new SignPop(getContext(),signbean.getJifen());
        signPop.show();


    }

    @Override
    public void getUserInfoSuc() {
        // Reads the unread count from UserInfoManager. The event is posted whatever the count, and
        // INVISIBLE keeps the dot's space so the message icon does not shift.
        int unReadNumber = UserInfoManager.getInstance().getUserInfo().getUnReadNumber();
        EventBus.getDefault().post(new UnReadNewEvent());
        if(unReadNumber > 0){
            ivPoint.setVisibility(View.VISIBLE);
        }else{
            ivPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creator for the top carousel: it supplies the page layout and wraps each page view in a
     * BannerHolderView. It is an inner, non-static class so it can pass the fragment's context.
     */
    public class BannerHolder implements CBViewHolderCreator {

        @Override
        public BannerHolderView createHolder(View itemView) {
            return new BannerHolderView(itemView, getContext());
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_banner;
        }
    }

    /**
     * Same pattern for category pages, with their own page layout.
     */
    public class HomeClassHolder implements CBViewHolderCreator {

        @Override
        public HomeClassHolderView createHolder(View itemView) {
            return new HomeClassHolderView(itemView, getContext());
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_banner_view;
        }
    }

    /**
     * Flag pages reuse the top banner's layout but bind through BannerFlagHolderView.
     */
    public class BannerFlagHolder implements CBViewHolderCreator {

        @Override
        public BannerFlagHolderView createHolder(View itemView) {
            return new BannerFlagHolderView(itemView, getContext());
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_banner;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only ever shows the panel. Hiding it is left to a successful hot-goods reply.
        if(!NetUtil.isConnected(getActivity())){
            relatNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-advances the top carousel every 3000 ms while the fragment is resumed. The category
        // and flag carousels are not turned here.
        banner.startTurning(3000);

        // Fetches user info for the unread dot only when logged in; getUserInfoSuc handles the
        // reply.
        if(UserInfoManager.getInstance().isLogin()){
            presenter.getUserInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startTurning in onResume so the banner stops advancing while the fragment is
        // paused.
        banner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the presenter's calls still out, whose replies would reach unbound views, and
        // releases the ButterKnife bindings made in onCreateView.
        presenter.clear();
        unbinder.unbind();
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);

        // The null check covers an error arriving while the views are not bound.
        if(refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }

        // Only the error code "2000" shows the no-network panel. Other codes get only the base
        // class's handling.
        if(code.equals("2000")){
            relatNoNetwork.setVisibility(View.VISIBLE);
        }
    }
}
