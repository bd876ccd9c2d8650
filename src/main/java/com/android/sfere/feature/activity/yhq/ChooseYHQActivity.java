/*
 * Lets the user pick at most one usable coupon for a pending payment and returns it to the caller.
 * The payment amount from the intent goes into a MyYHQListReq, and refresh and loadMore share that
 * request's page number. ChooseYHQPresenter fetches each page and calls back getYHQListSuc, which
 * replaces the list on page 1 and appends every later page. Tapping a row toggles a single
 * selection held in yhqBean, and the OK button sends it back as the info extra with RESULT_OK.
 */
package com.android.sfere.feature.activity.yhq;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.YHQAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.YHQBean;
import com.android.sfere.bean.YHQListBean;
import com.android.sfere.net.req.MyYHQListReq;
import com.welmenix.util.AppUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ChooseYHQActivity extends BaseActivity implements ChooseYhqConstract.View {

    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private YHQAdapter adapter;
    private ChooseYHQPresenter presenter;
    private MyYHQListReq req;

    /**
     * The ticked coupon, or null when nothing is ticked, and only the row click handler writes it.
     */
    private YHQBean yhqBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_yhq);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("选择优惠券");
        initEvent();
    }

    private void initEvent() {
        // A missing extra gives 0, which the request sends as the text 0.0, because concatenating
        // a double keeps the decimal.
        double much = getIntent().getDoubleExtra("much", 0);
        presenter = new ChooseYHQPresenter(this, this);
        req = new MyYHQListReq();
        req.setType("1");
        req.setPayAmount(much + "");
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and the first refresh at the end of initEvent fills it.
        recyclerview.setAdapter(adapter = new YHQAdapter(R.layout.item_yhq, null));
        adapter.isFirstOnly(false);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_yhq, (ViewGroup) recyclerview.getParent(), false);
        adapter.setEmptyView(emptyView);
        adapter.openLoadAnimation();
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
                // Rows with status 0 ignore taps and so can never be selected. Otherwise the
                // tapped row flips and every other row is cleared, which keeps at most one ticked.
                // With row 0 ticked, tapping row 2 unticks 0 and ticks 2, and tapping row 2 again
                // leaves no row ticked.
                if (adapter.getData().get(position).getStatus() != 0) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (position == i) {
                            adapter.getData().get(i).setCheck(!adapter.getData().get(i).isCheck());
                        } else {
                            adapter.getData().get(i).setCheck(false);
                        }
                    }
                    // Follows the tapped row's new state, so unticking it resets the selection to
                    // null.
                    yhqBean = adapter.getData().get(position).isCheck() ? adapter.getData().get(position) : null;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isFastClick()) {
                    return;
                }
                // Reuses the launching intent, so its original extras such as much go back with
                // the result.
                Intent intent = getIntent();
                // yhqBean is null unless a selectable item is ticked.
                intent.putExtra("info", yhqBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        refresh();
    }

    private void refresh() {
        // Resetting to page 1 is what makes getYHQListSuc replace the list instead of appending to
        // it.
        req.setPageNo(1);
        presenter.getYHQList(req, refreshLayout);
    }

    private void loadMore() {
        // Advances the shared page before the call, because getYHQListSuc reads the same req to
        // tell this page from page 1.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getYHQList(req, refreshLayout);
    }

    @Override
    public void getYHQListSuc(YHQListBean bean) {
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            // Only a page-1 response stops the pull spinner, and a load-more page leaves it alone.
            adapter.setNewData(bean.getData());
        } else {
            adapter.addData(bean.getData());
        }
        // Load-more stays on while the server count exceeds the coupons shown. For example,
        // count 25 with 20 loaded keeps it on, and 25 loaded turns it off.
        adapter.openLoadMore(bean.getCount() <= adapter.getData().size() ? false : true);
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // Clears a pull-to-refresh spinner left running by a failed request.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
