/*
 * Shows a paged list of FAQ entries fetched through the presenter, with swipe-to-refresh,
 * load-more, and a tap on an entry opening H5Activity with that entry's title and detail URL. One
 * PageReq holds the paging state: refresh resets its page to 1, loadMore increments it, and
 * getFaqsListSuc reads it back to decide whether the response replaces or extends the adapter
 * data. initEvent must create the presenter and the request before initRecyclerView runs, because
 * that method ends by calling refresh(), which uses both.
 */
package com.android.sfere.feature.activity.helpCenter;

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
import com.android.sfere.adapter.HelpAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.FaqsBean;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.net.req.PageReq;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity implements HelpCenterConstract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Receives this activity as both context and view, and answers through getFaqsListSuc or
     * onError.
     */
    private HelpCenterPresenter presenter;
    private HelpAdapter adapter;
    /**
     * Shared by refresh, loadMore and getFaqsListSuc; its page number decides whether a response
     * replaces or appends.
     */
    private PageReq req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help_center);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        presenter = new HelpCenterPresenter(this, this);
        req = new PageReq();
        // Twenty rows per page, the same page size handed to openLoadMore below.
        req.setLimit(20);
        initToolbar();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter = new HelpAdapter(R.layout.item_help_center, null));
        adapter.isFirstOnly(false);
        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params
        // resolve without adding the view to the hierarchy; the adapter shows it while the list is
        // empty.
        View notDataView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list, (ViewGroup) recyclerview.getParent(), false);
        adapter.setEmptyView(notDataView);
        adapter.openLoadMore(20, true);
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
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(HelpCenterActivity.this,H5Activity.class);
                intent.putExtra("title",adapter.getData().get(i).getTitle());
                intent.putExtra("url","https://api.vendor.example/" +
                        "html/help_detail.html?Id="+adapter.getData().get(i).getId());
                startActivity(intent);
            }
        });
        // The first load runs only after the adapter and listeners exist, so the response has
        // somewhere to land.
        refresh();
    }


    private void refresh() {
        req.setPageNo(1);
        // The refresh layout is passed along so the presenter can skip its own loading indicator
        // while the swipe spinner is already showing.
        presenter.getFaqsList(req, refreshLayout);
    }

    private void loadMore() {
        // The page is advanced before the request, so after page 1 the next call asks for page 2.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getFaqsList(req, refreshLayout);
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("帮助中心");
    }

    @Override
    public void getFaqsListSuc(FaqsBean data) {
        // Page 1 means a refresh, so the spinner stops and the list is replaced; any later page is
        // appended.
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(data.getData());
        } else {
            adapter.addData(data.getData());
        }
        // Load-more stays on only while the server total exceeds the rows held: with a count of
        // 45, 40 rows keep it on and 45 rows turn it off.
        adapter.openLoadMore(data.getCount()>adapter.getData().size());
    }

    @Override
    public void onError(String errorCode, String message) {
        super.onError(errorCode, message);
        // The base class handles the message; this only stops a spinner that is actually running.
        if (refreshLayout!=null&&refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }
}
