/*
 * Shows a two-column, paged list of goods records fetched through Collect_SeePresenter with type
 * "2", and lets the user open one, pull to reload, load further pages or clear them all. The
 * shared req object carries the page number: refresh and loadMore set it before each
 * presenter.getList call, and getListSuc reads it back to decide whether to replace or append the
 * adapter data. Results come back through the Collect_SeeConstarct.View callbacks, and a
 * successful clear reloads the list from page 1.
 */
package com.android.sfere.feature.activity.see_collect;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.GoodListAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.CollectSeeBean;
import com.android.sfere.feature.activity.goodDetail.GoodDetailActivity;
import com.android.sfere.net.req.ClearReq;
import com.android.sfere.net.req.CollectSeeDeleteReq;
import com.android.sfere.net.req.CollectSeeReq;
import com.welmenix.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class HistoryActivity extends BaseActivity implements Collect_SeeConstarct.View {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    private GoodListAdapter adapter;
    private Collect_SeePresenter presenter;
    /**
     * Reused for every list request, so its page number is the only paging state and is read again
     * when the response arrives.
     */
    private CollectSeeReq req;
    private CollectSeeDeleteReq deleteReq;
    private ClearReq clearReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_see_history);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initEvent();
    }

    private void initEvent() {
        // The presenter must exist before initRecyclerView runs, because that method ends by
        // calling refresh, which uses it.
        presenter = new Collect_SeePresenter(this, this);

        req = new CollectSeeReq();
        deleteReq = new CollectSeeDeleteReq();
        clearReq = new ClearReq();
        req.setType("2");
        deleteReq.setType("2");
        clearReq.setType("2");

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter=new GoodListAdapter(R.layout.item_good_list, null,0));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Splits a 6dp gap between the two columns so that neither outer edge gets
                // padding.
                int space = DensityUtil.dip2px(HistoryActivity.this,6);
                int colums = parent.getChildAdapterPosition(view) % 2;
                // Example with space 12px: column 0 gets left 0 and right 12 - 6 = 6, column 1
                // gets left 6 and right 12 - 12 = 0, so the two columns are 12px apart.
                outRect.left = (colums) * space / 2;
                outRect.right = space - (colums + 1) * space / 2;
            }
        });
        // Inflated against the RecyclerView's parent for its layout params but not attached; the
        // adapter shows it when the list has no data.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty_list, (ViewGroup) recyclerView.getParent(), false);
        adapter.setEmptyView(view);
        adapter.openLoadAnimation();
        adapter.isFirstOnly(false);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Load-more requests reach loadMore through the listener below; getListSuc then switches
        // this on or off by comparing the total count with the loaded items.
        adapter.openLoadMore(10,true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HistoryActivity.this, GoodDetailActivity.class);
                // position indexes the adapter's current data list, and the goods id is passed to
                // the detail screen under the "goodId" extra.
                intent.putExtra("goodId",adapter.getData().get(position).getGoodsId());
                startActivity(intent);
            }
        });

        // Initial load of page 1, made after the adapter and listeners are set up.
        refresh();

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all records of this type; the list is reloaded in clearGoodSuc, and only
                // on success.
                presenter.clearGood(clearReq);
            }
        });
    }

    private void loadMore() {
        // Advances the page before the request, so the response is treated as a later page and
        // appended.
        req.setPageNo(req.getPageNo()+1);
        presenter.getList(req,refreshLayout);
    }

    private void refresh() {
        req.setPageNo(1);
        presenter.getList(req,refreshLayout);
    }

    @Override
    public void getListSuc(CollectSeeBean bean) {
        // Only a page-1 response stops the pull-to-refresh spinner and replaces the list; later
        // pages are appended.
        if(req.getPageNo()==1){
            refreshLayout.setRefreshing(false);
            adapter.setNewData(bean.getData());
        }else {
            adapter.addData(bean.getData());
        }
        // Paging stays on while the server count, parsed from a string, exceeds the loaded size:
        // count 25 with 20 items keeps it on, and 25 items turn it off.
        adapter.openLoadMore(Integer.parseInt(bean.getCount()) > adapter.getData().size());
    }

    @Override
    public void deleteGoodSuc() {

    }

    @Override
    public void clearGoodSuc() {
        showToast("操作成功");
        refresh();
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // Stops the spinner after a failure so that a failed refresh does not leave it running.
        if(refreshLayout!=null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }
}
