/*
 * Shows the user's collected goods (type "1") in a two-column grid with pull-to-refresh, paging
 * and an edit mode for deleting selected items. Each onResume builds a fresh presenter and fresh
 * requests, then loads page 1 with a limit of 100. Scrolling to the end requests the next page,
 * and getListSuc merges the results. In edit mode, item check changes and the select-all box both
 * rebuild ids, the list of checked item ids. The delete button sends ids as one comma-separated
 * string, and a successful delete reloads page 1.
 */
package com.android.sfere.feature.activity.see_collect;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.CollectAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.CollectSeeBean;
import com.android.sfere.bean.GoodBean;
import com.android.sfere.net.req.CollectSeeDeleteReq;
import com.android.sfere.net.req.CollectSeeReq;
import com.android.sfere.widget.listener.OnCheckBoxListener;
import com.welmenix.util.DensityUtil;
import com.welmenix.view.MySwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class CollectActivity extends BaseActivity implements Collect_SeeConstarct.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.cbox_all)
    CheckBox cboxAll;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;


    private Collect_SeePresenter presenter;
    private CollectAdapter adapter;
    /**
     * Toggled by tvEdit and passed to adapter.setEdit; llEdit, which holds select-all and delete,
     * is visible while it is true.
     */
    private boolean isEdit = false;
    private CollectSeeReq req;
    private CollectSeeDeleteReq deleteReq;
    /**
     * Ids of checked items in data order, rebuilt by resetTotal; it stays null until the first
     * check change, and the delete button treats null like an empty list.
     */
    private ArrayList<String> ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collect);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("收藏夹");
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter = new Collect_SeePresenter(this, this);
        // The requests are rebuilt on each resume, so paging always starts over from refresh.
        req = new CollectSeeReq();
        deleteReq = new CollectSeeDeleteReq();
        req.setType("1");
        deleteReq.setType("1");
        refresh();
    }

    private void initEvent() {
        //编辑
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text and visibility are chosen from the old isEdit before it flips: entering
                // edit mode shows "完成" and llEdit, and leaving it shows "管理" and hides llEdit.
                tvEdit.setText(isEdit ? "管理" : "完成");
                llEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                isEdit = !isEdit;
                adapter.setEdit(isEdit);
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter = new CollectAdapter(R.layout.item_collect, null));

        //空视图
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_list, (ViewGroup) recyclerView.getParent(), false);
        // The adapter shows this view whenever its data is empty.
        adapter.setEmptyView(emptyView);

        //处理item间的距离
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Splits the gap over two columns so the outer edges get none. With space at 18
                // px, column 0 gets left 0 and right 9, and column 1 gets left 9 and right 0,
                // giving an 18 px gap between them. No top offset is set.
                int space = DensityUtil.dip2px(CollectActivity.this, 6);
                int columns = parent.getChildAdapterPosition(view) % 2;
                outRect.left = columns * space / 2;
                outRect.right = space - (columns + 1) * space / 2;
            }
        });


        adapter.openLoadAnimation();
        adapter.isFirstOnly(false);
        // The page size of 100 matches the limit set in refresh.
        adapter.openLoadMore(100, true);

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

        //checkBox监听
        adapter.setOnCheckBoxListener(new OnCheckBoxListener() {
            @Override
            public void allCheckd() {
                // With no items the loop does not run and select-all keeps its current state.
                // Otherwise it ends checked only if every item is checked, stopping at the first
                // unchecked one.
                boolean allcheckd = cboxAll.isChecked();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (!adapter.getData().get(i).isCheck()) {
                        allcheckd = false;
                        break;
                    } else {
                        allcheckd = true;
                    }
                }
                resetTotal();
                cboxAll.setChecked(allcheckd);
            }
        });

        //全选
        cboxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this runs the click has already toggled the box, so its new state is
                // copied to every item.
                boolean allcheckd = cboxAll.isChecked();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setCheck(allcheckd);
                }

                adapter.notifyDataSetChanged();
                resetTotal();
            }
        });

        //删除
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ids == null || ids.size() == 0) {
                    showToast("请选择你要删除的商品");
                } else {
                    // ArrayList.toString gives "[12, 15]" for ids 12 and 15; cutting off the
                    // brackets sends "12, 15", with a space after each comma.
                    deleteReq.setIds(ids.toString().substring(1, ids.toString().length() - 1));
                    presenter.deleteGood(deleteReq);
                }
            }
        });
    }

    private void resetTotal() {
        // A new list is built each time, so items that have since been unchecked drop out.
        ids = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isCheck()) {
                ids.add(adapter.getData().get(i).getId());
            }
        }
    }

    private void loadMore() {
        // The page is advanced before the request, because getListSuc reads the page number to
        // decide between replacing and appending.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getList(req, refreshLayout);
    }

    private void refresh() {
        req.setLimit(100);
        req.setPageNo(1);
        presenter.getList(req, refreshLayout);
    }


    /*****************************************************回调*******************************************************/


    @Override
    public void getListSuc(CollectSeeBean bean) {
        // Page 1 replaces the data, and an empty first page leaves edit mode. Later pages are
        // appended. Load more then stays open while the server count exceeds the goods shown. The
        // count comes as a String, so Integer.parseInt throws if it is not numeric.
        if (req.getPageNo() == 1) {
            if (bean.getData().size() == 0) {
                isEdit = false;
                tvEdit.setText("编辑");
                llEdit.setVisibility(View.GONE);
            }
            refreshLayout.setRefreshing(false);
            adapter.setNewData(bean.getData());
        } else {
            adapter.addData(bean.getData());

        }
        //当前数目小于最大数目，可以加载更多
        adapter.openLoadMore(Integer.parseInt(bean.getCount()) > adapter.getData().size());

        //如果是编辑状态
        if (isEdit) {
            // After new data arrives in edit mode, ids is rebuilt from the loaded items and
            // select-all is cleared.
            resetTotal();
            cboxAll.setChecked(false);
        }
    }

    @Override
    public void deleteGoodSuc() {
        showToast("操作成功");
        // Reloading page 1 drops the deleted items from the grid.
        refresh();
    }

    @Override
    public void clearGoodSuc() {

    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // Ends the pull-to-refresh spinner when a failed request left it running.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
