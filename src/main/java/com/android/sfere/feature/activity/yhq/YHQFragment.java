/*
 * Lists one tab's coupons and sends the tab number from the index argument as the request type.
 * Pull-to-refresh resets the shared YhqReq to page 1 and load-more advances it, both through
 * YHQPresenter. getYHQListSuc then replaces the list on page 1 and appends later pages. Tapping
 * the tv_user view in a row closes the host activity and posts a ShoppingEvent on the default
 * EventBus.
 */
package com.android.sfere.feature.activity.yhq;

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
import com.android.sfere.adapter.YHQAdapter2;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.YHQBean;
import com.android.sfere.bean.YHQListBean;
import com.android.sfere.event.ShoppingEvent;
import com.android.sfere.net.req.YhqReq;
import com.android.sfere.widget.listener.OnItemClickListener;
import com.welmenix.view.MySwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YHQFragment extends BaseFragment implements YHQConstract.View {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields are valid only
     * between those two calls.
     */
    Unbinder unbinder;

    private int type;
    private YHQAdapter2 adapter;
    /**
     * Starting data for the adapter, which stays empty until the first page arrives.
     */
    List<YHQBean> list = new ArrayList<>() ;
    private YHQPresenter presenter;
    private YhqReq req;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_yhq, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife has bound the views in onCreateView, and initEvent relies on
        // that.
        initEvent();
    }

    private void initEvent() {
        // Set to 1, 2 or 3 by YHQActivity, and passed both to the adapter and to the request.
        type = getArguments().getInt("index");
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(adapter = new YHQAdapter2(R.layout.item_yhq_2, list,type));
        recyclerview.hasFixedSize();
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_yhq_list, (ViewGroup) recyclerview.getParent(), false);
        adapter.setEmptyView(emptyView);
        adapter.isFirstOnly(false);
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
            public void onClick(View view, int pos) {
                switch (view.getId()) {
                    case R.id.tv_user:
                        getActivity().finish();
                        EventBus.getDefault().post(new ShoppingEvent());
                        break;
                    default:
                        break;
                }
            }
        });
        // The presenter and request are created before refresh because it needs both, while the
        // listeners above only fire later.
        presenter = new YHQPresenter(getContext(), this);
        req = new YhqReq();
        req.setType(type + "");
        refresh();
    }

    private void loadMore() {
        // Advances the page before the call, because getYHQListSuc reads the same req to tell a
        // later page from page 1.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getYHQList(req, refreshLayout);
    }

    private void refresh() {
        req.setPageNo(1);
        presenter.getYHQList(req, refreshLayout);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void getYHQListSuc(YHQListBean list) {
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(list.getData());
        } else {
            adapter.addData(list.getData());
        }

        // Load-more stays on while the server count exceeds the rows shown.
        adapter.openLoadMore(list.getCount() <= adapter.getData().size()?false:true);
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // Stops a pull spinner left running by a failed request, and the null check covers an
        // error that arrives after unbind has nulled the view.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
