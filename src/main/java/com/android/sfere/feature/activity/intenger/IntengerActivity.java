/*
 * Shows the user's points balance and a paged history of point records, with links to an
 * explanation page and the exchange store. On start it asks the presenter for fresh user info,
 * whose success writes the balance into tvMuch, and loads page 1 of the history. One PageReq,
 * shared by refresh, loadMore, getIntengerListSuc and onError, tracks the current page. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so ExchangeSucEvent
 * updates the balance while the screen lives.
 */
package com.android.sfere.feature.activity.intenger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.IntengerHistoryAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.JifenBean;
import com.android.sfere.event.ExchangeSucEvent;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.exchangeStore.ExchangeStoreActivity;
import com.android.sfere.net.req.PageReq;
import com.welmenix.user.UserInfoManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntengerActivity extends BaseActivity implements IntengerConstract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_much)
    TextView tvMuch;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.tv_exchange_store)
    TextView tvExchangeStore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;


    private IntengerHistoryAdapter adapter;
    /**
     * No limit is set on this request, so PageReq's default page size applies.
     */
    private PageReq req;
    private IntengerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intenger);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without that, the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
        initEvent();
    }

    private void initEvent() {
        initToolbar();
        initRecyclerView();
        tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(IntengerActivity.this, H5Activity.class).putExtra("title","积分说明")
                .putExtra("url","https://api.vendor.example/"+"html/about.html"+"?Id="+"30"));
            }
        });
        tvExchangeStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(IntengerActivity.this, ExchangeStoreActivity.class)
                        .putExtra("integer", UserInfoManager.getInstance().getUserInfo().getJifen()));
            }
        });
        // Created before getuserInfo and refresh, which both use them.
        presenter = new IntengerPresenter(this, this);
        req = new PageReq();
        // Both requests start here: user info for the balance and page 1 of the history.
        presenter.getuserInfo();
        refresh();
    }

    private void initRecyclerView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter = new IntengerHistoryAdapter(R.layout.item_intenger_history, null));
        recyclerview.hasFixedSize();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty_list, (ViewGroup) recyclerview.getParent(), false);
        adapter.setEmptyView(view);
        adapter.isFirstOnly(false);
        // Page size 10 for the load-more trigger; the enabled flag is recomputed after each
        // response.
        adapter.openLoadMore(10, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }

    private void refresh(){
        // Resetting to page 1 makes getIntengerListSuc replace the list instead of appending.
        req.setPageNo(1);
        presenter.getIntengerList(req);
    }

    private void loadMore() {
        req.setPageNo(req.getPageNo() + 1);
        presenter.getIntengerList(req);
    }


    private void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    @Override
    public void getIntengerListSuc(JifenBean data) {
        // Page 1 replaces the adapter data; later pages are appended.
        if (req.getPageNo() ==1){
            adapter.setNewData(data.getData());
        } else {
            adapter.addData(data.getData());
        }
        // The count arrives as a string and is parsed: a count of "25" with 20 rows keeps
        // load-more open, and 25 rows close it.
        adapter.openLoadMore(Integer.parseInt(data.getCount()) > adapter.getData().size());
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // A failed load-more puts its page back, so req names the pages shown.
        if (req.getPageNo() > 1) {
            // For example, a failed request for page 3 leaves the page at 2, so the next loadMore
            // asks for page 3 again; page 1 is left as it is.
            req.setPageNo(req.getPageNo() - 1);
        }
    }

    @Override
    public void getUserInfoSuc() {
        // Reads the balance from UserInfoManager, which the presenter filled just before calling
        // this.
        tvMuch.setText(UserInfoManager.getInstance().getUserInfo().getJifen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeSucEvent event){
        // ThreadMode.MAIN delivers the event on the main thread, so the text view can be updated
        // directly.
        tvMuch.setText(event.getJifen());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
