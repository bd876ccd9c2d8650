/*
 * Shows the signed-in user's messages as a list, 20 per page, with swipe-to-refresh and load-more,
 * and opens a web detail page for a tapped message. The request object `req` carries the page
 * number across `refresh`, `loadMore` and the presenter's callbacks. `getMessageListSuc` uses that
 * page number to choose between replacing the list and appending to it. Tapping an unread row
 * first asks the presenter to mark it read and opens the detail page only in `readMsgSuc`. Tapping
 * a read row opens it at once. The `pos` field links the tap to that later callback.
 */
package com.android.sfere.feature.activity.message;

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
import com.android.sfere.adapter.MessageAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.MsgsBean;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.net.req.PageReq;
import com.android.sfere.net.req.ReadReq;
import com.welmenix.user.UserInfoManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class MessageActivity extends BaseActivity implements MessageConstract.View {

    private MessagePresenter presenter;
    private MessageAdapter adapter;
    /**
     * Paging state shared by `refresh`, `loadMore`, the success callback and `onError`. Its page
     * number always names the page last asked for.
     */
    private PageReq req;
    private ReadReq readReq;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Adapter index of the last tapped row, set on click. `readMsgSuc` and `startDetail` read it,
     * so it must still point at that row when the read call returns.
     */
    public int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        presenter = new MessagePresenter(this, this);
        req = new PageReq();
        // Page size 20 matches the threshold given to `openLoadMore` below and the arithmetic in
        // `onError`.
        req.setLimit(20);
        readReq = new ReadReq();
        initToolbar();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter = new MessageAdapter(R.layout.item_message, null));
        // Inflated against the list's parent without attaching, so the adapter can show it when
        // the data is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list, (ViewGroup) recyclerview.getParent(), false);
        adapter.setEmptyView(emptyView);
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation();
        // Load-more starts enabled. After each page, `getMessageListSuc` turns it on or off again
        // from the server's total.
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
                pos = i;
                // Unread rows (flag "0") go through the mark-read request first; any other flag
                // value opens the detail page directly.
                if (adapter.getData().get(i).getIsRead().equals("0")) {
                    readReq.setId(adapter.getData().get(i).getId());
                    presenter.readMsg(readReq);
                } else {
                    startDetail();
                }
            }
        });
        // The first page is requested as soon as the list is wired up, so callbacks and the
        // adapter already exist when the reply arrives.
        refresh();
    }

    private void refresh() {
        // Resetting to page 1 makes `getMessageListSuc` replace the data instead of appending.
        req.setPageNo(1);
        presenter.getMessageList(req, refreshLayout);
    }

    private void loadMore() {
        // The page number is advanced before the request; `onError` steps it back if that page
        // never arrives.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getMessageList(req, refreshLayout);
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.this.onBackPressed();
            }
        });
        tvTitle.setText("消息");
    }

    @Override
    public void getMessageListSuc(MsgsBean response) {
        // Page 1 means a refresh, so the swipe spinner is stopped and the list replaced; later
        // pages are appended.
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(response.getData());
        } else
            adapter.addData(response.getData());
        // The total comes as a string and is parsed, so a non-numeric count throws. Example: total
        // 45 with 20 rows gives 45 > 20, so load-more stays on; after page 3 there are 45 rows and
        // 45 > 45 is false, so it turns off.
        adapter.openLoadMore(Integer.parseInt(response.getCount()) > adapter.getData().size());
    }

    @Override
    public void readMsgSuc() {
        // The local copy is flipped to read and only that row redrawn, so the list is not
        // reloaded.
        adapter.getData().get(pos).setIsRead("1");
        adapter.notifyItemChanged(pos);
        startDetail();
    }

    private void startDetail() {
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("title", adapter.getData().get(pos).getTitle());
        // The detail URL carries the message id, a fixed platform value of 2 and the current
        // user's token as query parameters.
        intent.putExtra("url", "https://api.vendor.example/html/message_detail.html?Id=" + adapter.getData().get(pos).getId() + "&Platform=2&Authorization=" + UserInfoManager.getInstance().getUserInfo().getToken());
        startActivity(intent);
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        // A page that has not come (a failed load-more, not a failed readMsg) is put back, so req
        // names the pages shown.
        if (req.getPageNo() > 1 && adapter.getData().size() <= (req.getPageNo() - 1) * req.getLimit()) {
            req.setPageNo(req.getPageNo() - 1);
        }
    }
}
