/*
 * Shows a paged list of coupons the user can claim and lets them claim one. onCreate binds the
 * views and calls initEvent, which builds the presenter and the page request, wires the adapter,
 * swipe-refresh and item clicks, then loads page 1. The shared req holds the current page number:
 * refresh and loadMore set it before asking the presenter, and getYHQSuc reads it to choose
 * between replacing and appending rows. A claim tap stores its row in position, so receiveYHQSuc
 * can mark that row once the server answers.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.YHQGetAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.YHQBean;
import com.android.sfere.bean.YHQListBean;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.net.req.PageReq;
import com.android.sfere.net.req.ReceiceYhqReq;
import com.android.sfere.widget.listener.OnItemClickListener;
import com.welmenix.user.UserInfoManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class YHQGetActivity extends BaseActivity implements YHQGetConstract.View {

    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private YHQGetAdapter adapter;
    private YHQGetPresenter presenter;
    /**
     * Page request reused for every list call; its page number is the only paging state on this
     * screen.
     */
    private PageReq req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_get_yhq);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("优惠券");
        initEvent();
    }

    private void initEvent() {
        presenter = new YHQGetPresenter(this, this);
        req = new PageReq();
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows arrive only through getYHQSuc.
        recyclerview.setAdapter(adapter = new YHQGetAdapter(R.layout.item_get_yhq, null));
        adapter.isFirstOnly(false);
        // Inflated against the list's parent with attachToRoot false, so layout params resolve
        // without adding the view anywhere; the adapter shows it while it has no rows.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_yhq, (ViewGroup) recyclerview.getParent(), false);
        adapter.setEmptyView(view);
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
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                YHQGetActivity.this.position = position;
                // Only taps on the claim view act; other taps inside the row do nothing.
                if (v.getId() == R.id.tv_user) {
                    // A claim request goes out only for a logged-in user on a row not yet claimed;
                    // in every other case the login screen opens for a result.
                    if (UserInfoManager.getInstance().isLogin() && !adapter.getData().get(position).isReceive()) {
                        ReceiceYhqReq req = new ReceiceYhqReq();
                        req.setCouponId(adapter.getData().get(position).getId());
                        presenter.receiveYHQ(req);
                    } else {
                        startActivityForResult(new Intent(YHQGetActivity.this, LoginActivity.class).putExtra("from", "getYHQ")
                                , GET_YHQ);
                    }
                }
            }
        });

        refresh();
    }

    private void refresh() {
        // Page 1 marks a fresh load, which getYHQSuc uses to replace the list and stop the refresh
        // spinner.
        req.setPageNo(1);
        presenter.getYHQlist(req);
    }

    private void loadMore() {
        // Advances from the last requested page; after pages 1 and 2 have been asked for, this
        // asks for 3.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getYHQlist(req);
    }

    @Override
    public void getYHQSuc(YHQListBean info) {
        // Page 1 replaces all rows and ends the swipe spinner; any later page, such as 2, is
        // appended to the rows already shown.
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(info.getData());
        } else {
            adapter.addData(info.getData());
        }
        // Load-more stays on while the server total exceeds the rows shown. For example,
        // count 25 with 20 items keeps it on, and 20 with 20 turns it off.
        adapter.openLoadMore(info.getCount() > adapter.getData().size());
    }

    /**
     * Row of the most recent claim tap; receiveYHQSuc updates this index when a claim succeeds.
     */
    private int position;

    @Override
    public void receiveYHQSuc() {
        showToast("领取成功！");
        // Flips the local flag and redraws only that row instead of reloading the whole list.
        adapter.getData().get(position).setReceive(true);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // Only a running swipe spinner is stopped; a failed load-more leaves the rows as they are.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Request code sent with the login screen launch.
     */
    private static final int GET_YHQ = 1000;


}
