/*
 * Shows one news category as a paged list with swipe-to-refresh and load-more, and opens a web
 * detail page for a tapped item. The category id comes from the fragment arguments and is stored
 * as the type in `req`. The page number in `req` drives `refresh`, `loadMore`, `getNewsListSuc`
 * and `onError`. Each fragment has its own presenter, so tabs page independently. Replies that
 * arrive after the view is destroyed are dropped, because ButterKnife then clears the bound
 * fields.
 */
package com.android.sfere.feature.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.adapter.NewsAdapter;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.NewsBean;
import com.android.sfere.bean.NewsListBean;
import com.android.sfere.bean.NewsTitleBean;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.net.req.NewsReq;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class NewsFragment extends BaseFragment implements NewsConstract.View {
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private NewsAdapter adapter;
    private NewsPresenter presenter;
    private NewsReq req;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        presenter = new NewsPresenter(getContext(), this);
        // Set by `NewsActivity` for each tab. If no arguments were given, `getArguments()` returns
        // null and this call throws.
        int index = getArguments().getInt("index");
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(adapter = new NewsAdapter(R.layout.item_news, null));
        recyclerview.setHasFixedSize(true);
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_list, (ViewGroup) recyclerview.getParent(), false);
        adapter.setEmptyView(emptyView);
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation();
        // Load-more starts enabled. After each page, `getNewsListSuc` resets it from the server's
        // total.
        adapter.openLoadMore(10, true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The detail URL carries only the item id; the title is passed separately for the
                // web screen's header.
                startActivity(new Intent(getContext(), H5Activity.class).putExtra("url", "https://api.vendor.example/html/news_detail.html?Id=" + adapter.getData().get(i).getId())
                .putExtra("title",adapter.getData().get(i).getTitle()));
            }
        });
        // `req` is created after the listeners are attached but before the first request, since
        // `refresh` and `loadMore` both dereference it.
        req = new NewsReq();
        req.setType(index);
        refresh();
    }

    private void loadMore() {
        // Advanced before the request; `onError` steps it back when the page fails.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getNewsList(req, refreshLayout);
    }

    private void refresh() {
        // Page 1 makes `getNewsListSuc` replace the list rather than append.
        req.setPageNo(1);
        presenter.getNewsList(req, refreshLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null. That is why getNewsListSuc and onError check
        // refreshLayout.
        unbinder.unbind();
    }

    @Override
    public void getNewsListSuc(NewsListBean response) {
        // A reply after onDestroyView finds the views unbound; the recreated view loads again.
        if (refreshLayout == null) {
            return;
        }
        // A first page stops the swipe spinner and replaces the list; later pages append.
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(response.getData());
        } else {
            adapter.addData(response.getData());
        }
        // The total is numeric here. Example: total 25 with 10 rows shown keeps load-more on; once
        // 25 rows are shown, 25 > 25 is false and it turns off.
        adapter.openLoadMore(response.getCount() > adapter.getData().size());
    }

    @Override
    public void getNewsTitleSuc(List<NewsTitleBean> response) {

    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        // A failed load-more puts its page back, so req names the pages shown.
        if (req.getPageNo() > 1) {
            req.setPageNo(req.getPageNo() - 1);
        }
    }
}
