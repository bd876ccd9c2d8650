/*
 * Shows one sorted, paged two-column grid of new goods with pull-to-refresh and load-more. It is
 * created by NewGoodsActivity with an "index" of 1 to 4 as its sort. On view creation it builds a
 * NewGoodsPresenter and one reusable HomeGoodFliterReq, wires the adapter and listeners, then
 * loads page 1. Results come back through getNewGoodsSuc or onError. Both read the page number in
 * req to decide whether to replace or append rows and whether to step a page back.
 */
package com.android.sfere.feature.activity.good;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.adapter.GoodListAdapter;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.HomeGoodListBean;
import com.android.sfere.feature.activity.goodDetail.GoodDetailActivity;
import com.android.sfere.net.req.HomeGoodFliterReq;
import com.welmenix.util.DensityUtil;
import com.welmenix.view.MySwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class NewGoodsFragment extends BaseFragment implements NewGoodConstrat.View {

    private Unbinder unbinder;
    private NewGoodsPresenter presenter;


    /**
     * Sort number from the "index" argument; NewGoodsActivity sets it to tab position + 1.
     */
    private int index;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;

    private GoodListAdapter adapter;

    /**
     * Single request shared by refresh, loadMore and both callbacks; its page number is the only
     * record of which page is loading or last shown.
     */
    private HomeGoodFliterReq req;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_good, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }


    private void initEvent() {
        // getArguments returns null when no bundle was set, so a fragment created without
        // arguments throws here.
        index = getArguments().getInt("index");
        presenter = new NewGoodsPresenter(getContext(), this);

        req = new HomeGoodFliterReq();
        req.setSort("" + index);
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerview.setAdapter(adapter = new GoodListAdapter(R.layout.item_hotgood_list, null, 2));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = DensityUtil.dip2px(getContext(), 6f);
                // Splits 6 dp so the gap between the two columns adds up to space and the outer
                // edges get none. With space 18 px, column 0 gets left 0 and right 9, and column 1
                // gets left 9 and right 18 - 18 = 0.
                int colums = parent.getChildAdapterPosition(view) % 2;
                outRect.left = colums * space / 2;
                outRect.right = space - (colums + 1) * space / 2;
            }
        });
        recyclerview.hasFixedSize();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_list, (ViewGroup) recyclerview.getParent(), false);
        adapter.setEmptyView(view);
        adapter.isFirstOnly(false);
        // Turns load-more on with a page-size argument of 10; getNewGoodsSuc later reopens or
        // closes it from the server count.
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
            public void onItemClick(android.view.View view, int position) {
                Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                intent.putExtra("goodId", adapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        // The first load runs after every listener is set, so a fast response already finds the
        // click handler in place.
        refresh();

    }


    private void loadMore() {
        // The page is advanced before the call; onError steps it back if the request fails.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getNewGoods(req, refreshLayout);
    }

    private void refresh() {
        // Resetting to page 1 makes getNewGoodsSuc replace the rows instead of appending them.
        req.setPageNo(1);
        presenter.getNewGoods(req, refreshLayout);
    }


    @Override
    public void getNewGoodsSuc(HomeGoodListBean list) {
        // Page 1 marks a refresh, so the spinner stops and all rows are replaced. With a count of
        // 25 and 10 rows per page, load-more stays open after pages 1 and 2 and closes once 25
        // rows are shown.
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(list.getData());
        } else {
            adapter.addData(list.getData());
        }
        // Load-more stays open only while the server's total count exceeds the rows shown.
        adapter.openLoadMore(list.getCount() > adapter.getData().size());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clear();
        unbinder.unbind();
    }

    public void onReShow(int position) {
        // Called by NewGoodsActivity when this tab is selected. The reload restarts at page 1, so
        // rows are replaced rather than appended.
        req.setSort("" + position);
        refresh();
    }


    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // refreshLayout is null once ButterKnife has unbound the views, so an error arriving after
        // onDestroyView skips the spinner.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more puts its page back, so req names the pages shown.
        if (req.getPageNo() > 1) {
            // A failed request for page 3 leaves pageNo at 2, so the next loadMore asks for page 3
            // again. A failed refresh stays at page 1.
            req.setPageNo(req.getPageNo() - 1);
        }
    }
}
