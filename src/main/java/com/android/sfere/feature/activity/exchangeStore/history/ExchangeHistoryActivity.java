/*
 * Lists the user's exchange records in pages, with pull-to-refresh and load-more, through
 * ExchangeHistoryPresenter. A single PageReq holds the page number: refresh sets it to 1, loadMore
 * raises it by one, and getExchangeHistoryListSuc reads it to choose between replacing and
 * appending rows. Tapping a row opens its order detail, and order-detail or appraisal events
 * posted on EventBus reload the list from page 1.
 */
package com.android.sfere.feature.activity.exchangeStore.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.ExchangeHistoryAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.ExchangeHistoryListBean;
import com.android.sfere.event.ExchangeAppraiseEvent;
import com.android.sfere.event.ExchangeOrderDetailEvent;
import com.android.sfere.feature.activity.exchangeStore.orderDetail.ExchangeOrderDetailActivity;
import com.android.sfere.net.req.PageReq;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeHistoryActivity extends BaseActivity implements ExchangeHistoryConstract.View{
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private ExchangeHistoryPresenter presenter;
    /**
     * Shared by refresh, loadMore, the success callback and onError, so its page number must still
     * match the request in flight when a result arrives.
     */
    private PageReq req;
    private ExchangeHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchange_history);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        tvTitle.setText("兑换记录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initEvent();
    }

    private void initEvent() {
        presenter = new ExchangeHistoryPresenter(this, this);
        this.req = new PageReq();

        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExchangeHistoryAdapter(R.layout.item_exchange_history, null);
        recycler.setAdapter(adapter);
        // Inflated against the list's parent only for layout parameters and not attached; the
        // adapter shows it when it holds no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list, (ViewGroup) recycler.getParent(), false);
        adapter.setEmptyView(emptyView);
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation();

        // Load-more starts enabled; getExchangeHistoryListSuc later sets it from the server's
        // total count.
        adapter.openLoadMore(10, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's id goes to the order detail screen as the "orderId" extra.
                startActivity(new Intent(ExchangeHistoryActivity.this, ExchangeOrderDetailActivity.class)
                .putExtra("orderId",adapter.getData().get(position).getId()));
            }
        });
        refresh();
    }

    private void refresh() {
        req.setPageNo(1);
        presenter.getExchangeHistoryList(req, refreshLayout);
    }

    private void loadMore() {
        req.setPageNo(req.getPageNo() + 1);
        presenter.getExchangeHistoryList(req, refreshLayout);
    }

    @Override
    public void getExchangeHistoryListSuc(ExchangeHistoryListBean listBean) {

        // Page 1 replaces the rows and stops the swipe spinner; later pages are appended.
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(listBean.getData());
        } else {
            adapter.addData(listBean.getData());
        }
        // Load-more stays on while the server's count exceeds the rows held: with a count of 23
        // and 10 rows a page, it stays on after pages 1 and 2 and turns off once page 3 brings the
        // list to 23.
        adapter.openLoadMore(listBean.getCount() > adapter.getData().size());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeOrderDetailEvent event) {
        // Both events reload from page 1 rather than patching single rows.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeAppraiseEvent event) {
        refresh();
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // Besides the page-1 success path, this is where the swipe spinner is stopped.
        if (refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more puts its page back, so req names the pages shown.
        if (req.getPageNo() > 1) {
            req.setPageNo(req.getPageNo() - 1);
        }
    }
}
