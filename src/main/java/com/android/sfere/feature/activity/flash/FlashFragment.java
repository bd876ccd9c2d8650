/*
 * Lists the goods of one promotion status in a paged RecyclerView, with a header prompt and an
 * empty view. initView builds the presenter and one shared PromotionReq from the "stutas"
 * argument, then calls refresh. Swipe-to-refresh reloads page 1, reaching the end calls loadMore,
 * and the owning activity calls onReShow when pages change. Results come back to
 * getPromotionListSuc or onError, and both read req's page number to decide what to do.
 */
package com.android.sfere.feature.activity.flash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.adapter.FlashAdapter;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.PromotionListBean;
import com.android.sfere.feature.activity.goodDetail.ACTGoodDetailActivity;
import com.android.sfere.net.req.PromotionReq;
import com.welmenix.util.AppUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class FlashFragment extends BaseFragment implements FlashConstract.View {
   @BindView(R.id.rv_flash)
    RecyclerView rvFlash;
    Unbinder unbinder;
    private TextView tvFlashPrompt;
    private FlashPresenter presenter;
    private PromotionReq req;
    /**
     * Holds the current status; it starts at 2, initView replaces it with the argument, and
     * onReShow can change it later.
     */
    private int stutas = 2;
    private FlashAdapter flashAdapter;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_flash, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        presenter = new FlashPresenter(getContext(), this);
        req = new PromotionReq();
        // Arguments must be set before the view is created: a missing bundle throws, and a missing
        // key gives 0, which matches no prompt case below.
        stutas = getArguments().getInt("stutas");
        // The status is sent to the server as a string type; for example, 2 becomes "2".
        req.setType(stutas + "");
        rvFlash.setLayoutManager(new LinearLayoutManager(getContext()));
        flashAdapter = new FlashAdapter(R.layout.item_flash, null, stutas);
        rvFlash.setAdapter(flashAdapter);
        rvFlash.setHasFixedSize(true);

        // Inflated against the list's parent with attachToRoot false, so it takes that parent's
        // layout params without being added to it.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.promotion_head, (ViewGroup) rvFlash.getParent(), false);
        tvFlashPrompt = headView.findViewById(R.id.tv_flash_prompt);
        flashAdapter.addHeaderView(headView);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_list, (ViewGroup) rvFlash.getParent(), false);
        flashAdapter.setEmptyView(emptyView);
        flashAdapter.isFirstOnly(false);
        // Turns load more on with 10 as the page size; getPromotionListSuc later turns it on or
        // off from the server count.
        flashAdapter.openLoadMore(10, true);
        // Only the prompt's text, colours and selected state depend on status, and onReShow does
        // not rerun this switch.
        switch (stutas) {
            case 1:
                tvFlashPrompt.setText("抢购即将开始，敬请期待~");
                tvFlashPrompt.setSelected(true);

                break;
            case 2:
                tvFlashPrompt.setText("抢购中，先下单先得哦");
                tvFlashPrompt.setSelected(true);
                break;
            case 3:
                tvFlashPrompt.setBackgroundColor(Color.parseColor("#F4F4F4"));
                tvFlashPrompt.setTextColor(Color.parseColor("#999999"));
                tvFlashPrompt.setText("活动已经结束");
                tvFlashPrompt.setSelected(false);
                break;
        }


        flashAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap is ignored when AppUtil.isFastClick returns true; otherwise the good's id
                // and the current status go to the detail screen.
                if (!AppUtil.isFastClick()) {
                    Intent intent = new Intent(getContext(), ACTGoodDetailActivity.class);
                    intent.putExtra("goodId", (flashAdapter.getData().get(position)).getId());
                    intent.putExtra("status", stutas);
                    startActivity(intent);
                }
            }
        });
        flashAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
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
        // Loads the first page as soon as the view is set up, before any tab change.
        refresh();


    }

    private void refresh() {
        req.setPageNo(1);
        presenter.getPromotionList(req);
    }

    private void loadMore() {
        // The page number advances before the request. getPromotionListSuc reads it to decide
        // whether to replace or append.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getPromotionList(req);
    }

    /**
     * Does nothing until initView has created req; after that it changes the status and type and
     * reloads page 1.
     */
    public void onReShow(int status) {

        if (req != null) {
            stutas = status;
            req.setType(status + "");
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clear();
        unbinder.unbind();
    }

    @Override
    public void getPromotionListSuc(PromotionListBean bean) {
        // Page 1 means refresh started this request, so its data replaces the list and the swipe
        // spinner stops.
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            flashAdapter.setNewData(bean.getData());
        } else {
            // Later pages are appended; for example, pages of 10, 10 and 5 against a count of 25
            // bring the shown total to 25, and load more then turns off.
            flashAdapter.addData(bean.getData());
        }

        // Keeps load more on while the server total exceeds the goods shown. For example, a total
        // of 25 with 10 goods shown leaves it on.
        flashAdapter.openLoadMore(bean.getCount() > flashAdapter.getData().size());

    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // ButterKnife's unbind in onDestroyView clears the bound fields, so refreshLayout can be
        // null here.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more puts its page back, so req names the pages shown.
        if (req.getPageNo() > 1) {
            req.setPageNo(req.getPageNo() - 1);
        }
    }
}
