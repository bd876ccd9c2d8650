/*
 * Points store screen showing the balance passed in as "integer", a flipping broadcast ticker, a
 * hot-goods grid and a paged grid of other goods. A refresh comes from opening the screen, pulling
 * down, or an ExchangeSucEvent. It resets the shared PageReq to page 1 and asks the presenter for
 * all three lists, while load-more advances the page and fetches only the other list. Results
 * return through the View callbacks, where the page number decides whether the other list is
 * replaced or appended, and onError rolls back a failed page. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.android.sfere.feature.activity.exchangeStore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.adapter.ExchangeGoodAdapter;
import com.android.sfere.adapter.ScollAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.JifenBroadcastBean;
import com.android.sfere.bean.JifenGoodBean;
import com.android.sfere.bean.JifenGoodListBean;
import com.android.sfere.event.ExchangeSucEvent;
import com.android.sfere.feature.activity.exchangeStore.detail.ExchangeGoodDetailActivity;
import com.android.sfere.feature.activity.exchangeStore.history.ExchangeHistoryActivity;
import com.android.sfere.net.req.PageReq;
import com.welmenix.util.AppUtil;
import com.welmenix.util.DensityUtil;
import com.welmenix.view.MyScrollView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeStoreActivity extends BaseActivity implements ExchangeStoreConstract.View {

    @BindView(R.id.recyclerview_hot)
    RecyclerView recyclerviewHot;
    @BindView(R.id.frame_back)
    FrameLayout frameBack;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.app_bar)
    RelativeLayout appBar;
    @BindView(R.id.recyclerview_other)
    RecyclerView recyclerviewOther;
    @BindView(R.id.iv_back_scroll)
    ImageView ivBackScroll;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.view_bar)
    LinearLayout viewBar;
    @BindView(R.id.view_state)
    View viewState;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.adapterflipper)
    AdapterViewFlipper adapterflipper;
    @BindView(R.id.news_rl)
    LinearLayout newsRl;
    @BindView(R.id.tv_much)
    TextView tvMuch;

    private ExchangeStorePresenter presenter;
    private ExchangeGoodAdapter hotAdapter;
    private ExchangeGoodAdapter otherAdapter;
    /**
     * Shared page cursor. It is set by refresh, loadMore, onEvent and onError, and read by
     * getOtherListSuc to tell a first page from a later one.
     */
    private PageReq req;
    /**
     * Scroll distance over which the top bar fades from transparent to opaque in initToobar.
     */
    private float bannerHeight = 400;
    /**
     * Replaced wholesale by each broadcast result, not merged.
     */
    List<JifenBroadcastBean> broadcastList = new ArrayList<>();
    private ScollAdapter scollAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchange_store);
        ButterKnife.bind(this);
        // Registration is needed for onEvent to receive ExchangeSucEvent; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initEvent();
    }


    private void initEvent() {
        // The balance text is shown exactly as passed, with no formatting.
        String integer = getIntent().getStringExtra("integer");
        tvMuch.setText(integer);
        // The activity serves both as the presenter's context and as its view.
        presenter = new ExchangeStorePresenter(this,this);
        req = new PageReq();
        initToobar();
        initHotRecyclerView();
        initOtherRecyclerView();
        // This must come last: it triggers the first requests, and their callbacks use hotAdapter
        // and otherAdapter, which the two init calls above create.
        initDate();
    }

    private void initDate() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes getOtherListSuc replace the other grid instead of
                // appending to it.
                req.setPageNo(1);
                presenter.refresh(req);
            }
        });
        req.setPageNo(1);
        presenter.refresh(req);
    }

    @OnClick({R.id.frame_back, R.id.tv_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame_back:
                onBackPressed();
                break;
            case R.id.tv_history:
                // The fast-click guard keeps a double tap from opening the history screen twice.
                if (!AppUtil.isFastClick()) {
                    Intent intent = new Intent(this, ExchangeHistoryActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void initOtherRecyclerView() {
        recyclerviewOther.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter starts with no data; getOtherListSuc fills it.
        recyclerviewOther.setAdapter(otherAdapter = new ExchangeGoodAdapter(R.layout.item_good_intenger_list,
                null, 0));
        recyclerviewOther.setNestedScrollingEnabled(false);
        recyclerviewOther.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);
                //获取item之间的空隙值
                int space = DensityUtil.dip2px(ExchangeStoreActivity.this, 6);
                // Column 0 or 1 of the two-column grid. With space = 18 px, the left column gets
                // left 0 and right 18 - 18/2 = 9, and the right column gets left 9 and right 18 -
                // 18 = 0. The result is an 18 px gutter between columns and no outer margin.
                int colums = parent.getChildAdapterPosition(view) % 2;
                outRect.left = colums * space / 2;
                outRect.right = space - (colums + 1) * space / 2;
            }
        });
        otherAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(ExchangeStoreActivity.this, ExchangeGoodDetailActivity.class)
                        .putExtra("id", otherAdapter.getItem(position).getId()));
            }
        });
        recyclerviewOther.hasFixedSize();
        //打开加载更多
        otherAdapter.openLoadMore(10, true);
        otherAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }

    private void loadMore() {
        // The page advances before the request; if the request fails, onError moves it back.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getOtherList(req);
    }

    private void initHotRecyclerView() {
        recyclerviewHot.setLayoutManager(new GridLayoutManager(this, 2));
        // Same grid and gutter setup as the other list, but without load-more: the hot list
        // arrives whole through getHotListSuc.
        recyclerviewHot.setAdapter(hotAdapter = new ExchangeGoodAdapter(R.layout.item_good_intenger_list,
                null, 1));
        recyclerviewHot.setNestedScrollingEnabled(false);
        recyclerviewHot.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);
                //获取item之间的空隙值
                int space = DensityUtil.dip2px(ExchangeStoreActivity.this, 6);
                int colums = parent.getChildAdapterPosition(view) % 2;
                outRect.left = colums * space / 2;
                outRect.right = space - (colums + 1) * space / 2;
            }
        });
        hotAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(ExchangeStoreActivity.this, ExchangeGoodDetailActivity.class)
                        .putExtra("id", hotAdapter.getItem(position).getId()));
            }
        });
        recyclerviewHot.hasFixedSize();
    }

    private void initToobar() {
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            // Set while the scroll is at or inside the fade range. It lets the fully opaque colour
            // be applied once after leaving that range, not on every scroll event beyond it.
            public boolean isHadSetNotTrans = false;

            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y <= 0) {
                    isHadSetNotTrans = true;
                    viewBar.setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else if (y > 0 && y <= bannerHeight) {
                    isHadSetNotTrans = true;
                    // With bannerHeight 400 and y = 100, scale is 0.25 and alpha is 63.75, so the
                    // bar is drawn with alpha 63.
                    float scale = Float.valueOf(y) / Float.valueOf(bannerHeight);
                    float alpha = 255 * scale;
                    viewBar.setBackgroundColor(Color.argb((int) alpha, 0, 190, 193));
                } else {
                    // Past the banner, the opaque colour is set only on the first event after
                    // leaving the fade range.
                    if (isHadSetNotTrans) {
                        isHadSetNotTrans = false;
                        viewBar.setBackgroundColor(Color.argb(255, 0, 190, 193));

                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flipping runs only while the screen is in the foreground, paired with the stop in
        // onPause.
        adapterflipper.startFlipping();

    }

    @Override
    public void onPause() {
        super.onPause();
        //防止stop的时候继续轮播
        adapterflipper.stopFlipping();
    }

    @Override
    public void getbroadcastListSuc(List<JifenBroadcastBean> list) {
        broadcastList = list;
        // A fresh adapter is built for each broadcast result and given to the flipper.
        scollAdapter = new ScollAdapter(broadcastList);
        adapterflipper.setAdapter(scollAdapter);
    }

    @Override
    public void getHotListSuc(List<JifenGoodBean> list) {
        hotAdapter.setNewData(list);
    }

    @Override
    public void getOtherListSuc(JifenGoodListBean bean) {
        // Page 1 means a refresh, so the spinner stops and the list is replaced; any later page is
        // appended.
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            otherAdapter.setNewData(bean.getData());
        } else {
            otherAdapter.addData(bean.getData());
        }
        // Load-more stays on while the server's count exceeds the loaded size. For example, with
        // count 25 it stays on after 20 items and turns off at 25.
        otherAdapter.openLoadMore(bean.getCount() > otherAdapter.getData().size());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeSucEvent sucEvent) {
        // The balance shown comes from the event, and the lists are then reloaded from page 1.
        tvMuch.setText(sucEvent.getJifen());
        req.setPageNo(1);
        presenter.refresh(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate, so events stop reaching this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // Any failed request, including the broadcast and hot lists, stops the pull-to-refresh
        // spinner. The null check covers errors arriving when the view is not bound.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more of the other goods puts its page back, so req names the pages shown.
        if (req.getPageNo() > 1) {
            req.setPageNo(req.getPageNo() - 1);
        }
    }
}
