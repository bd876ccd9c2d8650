/*
 * Shows one tab of a paged order list, filtered by the "state" argument, and lets the user act on
 * each order. OrderPresenter loads pages into getOrderListSuc, which replaces the rows for page 1
 * and appends them otherwise; refresh and loadMore set the page on the one shared OrderListReq.
 * Row actions from the adapter store pos and item, then open a confirm dialog, a payment sheet or
 * another screen. Presenter success callbacks and EventBus events then call onStatusChangeSuccess,
 * which edits the stored row in place instead of reloading. The fragment is registered on EventBus
 * from onViewCreated to onDestroyView, so events arrive only while the view exists.
 */
package com.android.sfere.feature.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.adapter.OrderAdapter;
import com.android.sfere.alipay.AlipayResultEvent;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.OrderBean;
import com.android.sfere.bean.Paybean;
import com.android.sfere.event.AppraiseEvent;
import com.android.sfere.event.OrderActionEvent;
import com.android.sfere.event.OrderListEvent;
import com.android.sfere.event.PayDoneEvent;
import com.android.sfere.event.PaySucEvent;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.applyReturn.ApplyReturnActivity;
import com.android.sfere.feature.activity.applyReturn.ReturnDetailActivity;
import com.android.sfere.feature.activity.appraise.AppraiseListOrderActivity;
import com.android.sfere.feature.activity.appraise.AppraiseOrderActivity;
import com.android.sfere.feature.activity.order.OrderConstract;
import com.android.sfere.feature.activity.order.OrderListConstract;
import com.android.sfere.feature.activity.order.OrderPresenter;
import com.android.sfere.feature.activity.voucher.UpVoucherActivity;
import com.android.sfere.net.req.OrderListReq;
import com.android.sfere.net.req.OrderReq;
import com.android.sfere.net.req.PayReq;
import com.android.sfere.view.PayChoosePop;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.DialogUtil;
import com.welmenix.util.GsonUtil;
import com.welmenix.util.MoneyUtil;
import com.welmenix.view.MySwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the presenter's view, receiving list and action results, and as the adapter's
 * listener, receiving row taps and buttons.
 */
public class OrderListFragment extends BaseFragment implements OrderConstract.View, OrderAdapter.OrderListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Set in onCreateView and released in onDestroyView, which also nulls the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;

    private OrderAdapter adapter;
    /**
     * Set only after initEvent has built the adapter, so onReShow does nothing before the view is
     * set up and never touches a null adapter.
     */
    private boolean boolRefresh = false;     //是否已经刷新过
    /**
     * Read from the "state" argument; 0 makes onStatusChangeSuccess rewrite a row's status, any
     * other value makes it remove the row.
     */
    private int mOrderType = 0;
    /**
     * The row most recently acted on or opened; every later callback and event applies to
     * whichever row was stored last.
     */
    private int pos;
    private Intent intent;
    private OrderPresenter presenter;
    /**
     * Shared by refresh, loadMore and getOrderListSuc; its page number decides whether a result
     * replaces or appends rows.
     */
    private OrderListReq req;
    private OrderBean.OrdersBean item;
    /**
     * Rebuilt on each PAY action; whether it is showing decides whether this tab handles payment
     * events.
     */
    private PayChoosePop payChoosePop;
    /**
     * Chosen in the pay sheet: ck_alipay gives 1, ck_wechat gives 2 and ck_offline gives 3; it
     * starts at 1 if nothing is picked.
     */
    public int payType = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_order_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after the view exists, because the event handlers touch the adapter and the
        // refresh layout.
        EventBus.getDefault().register(this);
        initEvent();
    }

    private void initEvent() {
        // getInt returns 0 when "state" is missing, so such a tab behaves as type 0.
        mOrderType = getArguments().getInt("state");
        presenter = new OrderPresenter(getContext(), this);
        req = new OrderListReq();
        req.setOrderType(mOrderType);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; the first getOrderListSuc fills it through setNewData.
        recyclerview.setAdapter(adapter = new OrderAdapter(R.layout.item_order, null));
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation();
        // Enables load-more with a page size of 10; getOrderListSuc turns it on or off after each
        // page.
        adapter.openLoadMore(10, true);
        // Inflated against the list's parent only to get layout params; it is not attached,
        // because the adapter shows it when there are no rows.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_list, (ViewGroup) recyclerview.getParent(), false);
        adapter.setEmptyView(emptyView);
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
        adapter.setListener(this);
        // First load; the flag is set only afterwards, so onReShow reloads only once this setup is
        // done.
        refresh();
        boolRefresh = true;
    }

    private void loadMore() {
        // Advances the page before the call, so getOrderListSuc sees a page above 1 and appends
        // the results.
        req.setPageNo(req.getPageNo() + 1);
        presenter.getOrderList(req, refreshLayout);
    }

    private void refresh() {
        // Page 1 makes getOrderListSuc replace all rows and stop the spinner, so any later pages
        // already loaded are dropped.
        req.setPageNo(1);
        presenter.getOrderList(req, refreshLayout);
    }


    private int currentIndex = 0;

    /**
     * 根据当前标签页切换刷新
     *
     * @param currentIndex 当前标签页
     */
    public void onReShow(int currentIndex) {
        this.currentIndex = currentIndex;
        if (boolRefresh) {
            // Clears the old rows first, so the previous contents are not shown while the reload
            // runs.
            adapter.clear();
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Matches the register call in onViewCreated, so events stop reaching this fragment once
        // its views are unbound.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void getOrderListSuc(OrderBean bean) {
        // The spinner is stopped only on page 1, because only refresh starts it.
        if (req.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(bean.getOrders());
        } else {
            adapter.addData(bean.getOrders());
        }
        // Load-more stays on while the server count exceeds the rows held. For example, with a
        // count of 25 and pages of 10, the sizes go 10, 20, 25, so it turns off after the third
        // page.
        adapter.openLoadMore((bean.getCount() > adapter.getData().size()));
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // unbind nulls refreshLayout, so this check covers an error that arrives after the view is
        // gone.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void cancelOrderSuc() {
        showToast("取消订单成功");
        // OrderListEvent is for other subscribers; this tab's own row is updated locally on the
        // next line.
        EventBus.getDefault().post(new OrderListEvent());
        onStatusChangeSuccess(OrderListConstract.Action.CANCEL, false);
    }

    @Override
    public void deleteOrderSuc() {
        showToast("删除订单成功");
        EventBus.getDefault().post(new OrderListEvent());
        onStatusChangeSuccess(OrderListConstract.Action.DELETE, false);
    }

    @Override
    public void receivingOrderSuc() {
        showToast("确认收货成功");
        EventBus.getDefault().post(new OrderListEvent());
        onStatusChangeSuccess(OrderListConstract.Action.RECEIVING, false);
    }

    @Override
    public void remindOrderSuc() {
        // A reminder does not change the order, so the row is left as it is.
        showToast("提醒发货成功");
    }

    @Override
    public void cancleRefundSuc() {
        showToast("取消售后成功");
        // On tab 0 this reloads the list from page 1; on other tabs it removes the row, because
        // false is passed.
        onStatusChangeSuccess(OrderListConstract.Action.REFUND_REVOCATION, false);
        EventBus.getDefault().post(new OrderListEvent());
    }

    @Override
    public void payByThridSuc(Paybean paybean) {
        // payType is read when the server reply arrives, not when the pay button was pressed. The
        // sign goes to presenter.alipay as a string, or to presenter.wxpay as it is; any other
        // type opens the voucher upload screen for the stored item's id.
        if (payType == 1) {
            presenter.alipay(paybean.getSign().toString());
        } else if (payType == 2) {
            presenter.wxpay(paybean.getSign());
        } else {
            Intent intent = new Intent(getContext(), UpVoucherActivity.class);
            intent.putExtra("orderId", item.getId() + "");
            startActivity(intent);
        }
    }

    /**
     * Only the tab whose pay sheet is open paid, so only it updates its row, once; the other tabs
     * and a payment made on another screen (whose OrderActionEvent comes instead) leave the rows
     * alone. The order list screen is told through OrderListEvent, which this fragment does not
     * receive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaySucEvent event) {
        if (payChoosePop == null || !payChoosePop.isShowing()) return;
        onStatusChangeSuccess(OrderListConstract.Action.PAY, false);
        EventBus.getDefault().post(new OrderListEvent());
        if (payChoosePop != null) {
            payChoosePop.dismiss();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayDoneEvent payEvent) {
        // A failed result leaves the sheet open and the row unchanged.
        if (payChoosePop == null || !payChoosePop.isShowing()) return;
        if (payEvent.isSuccess()){
            onStatusChangeSuccess(OrderListConstract.Action.PAY, false);
            EventBus.getDefault().post(new OrderListEvent());
            if (payChoosePop != null) {
                payChoosePop.dismiss();
            }
        }
    }

    /**
     * An action taken on another screen applies to the row remembered by the tab shown, which
     * opened that screen; the other tabs keep their rows until they load again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderActionEvent event) {
        // isRefresh matters only for REFUND_REVOCATION on a tab other than 0, where it chooses a
        // reload over removing the row.
        if (getUserVisibleHint()) onStatusChangeSuccess(event.getAction(), event.isRefresh());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppraiseEvent event) {
        // Not limited to the tab being shown or to an open sheet, so every registered tab reloads
        // from page 1.
        EventBus.getDefault().post(new OrderListEvent());
        refresh();
    }

    /** Only the tab whose pay sheet is open started that Alipay payment. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlipayResultEvent event) {
        if (payChoosePop != null && payChoosePop.isShowing()) presenter.parseAlipayResult(event.result);
    }

    /**
     * Applies a finished action to the stored row pos. Tab 0 keeps the row and sets a new status
     * code, with no case for EVALUATE. Other tabs drop the row: after a cancel at pos 3 on tab 2,
     * row 3 is removed and the later rows move up.
     */
    private void onStatusChangeSuccess(OrderListConstract.Action action, boolean isRefresh) {
        if (mOrderType == 0) {
            switch (action) {
                case PAY:
                    adapter.changeStatus(pos, 3);
                    break;
                case CANCEL:
                    adapter.changeStatus(pos, 6);
                    break;
                case DELETE:
                    adapter.remove(pos);
                    break;
                case RECEIVING:
                    adapter.changeStatus(pos, 4);
                    break;
                case REFUND_REVOCATION:
                    // Tab 0 reloads instead of guessing which status the order returns to.
                    refresh();
                    break;
                case REFUND:
                    adapter.changeStatus(pos, 5);
                    break;
            }
        } else {
            switch (action) {
                case PAY:
                    adapter.remove(pos);
                    break;
                case CANCEL:
                    adapter.remove(pos);
                    break;
                case DELETE:
                    adapter.remove(pos);
                    break;
                case RECEIVING:
                    adapter.remove(pos);
                    break;
                case REFUND_REVOCATION:
                    // cancleRefundSuc always passes false, so revoking a refund from this list
                    // removes the row; only an OrderActionEvent can ask for a reload.
                    if (isRefresh) {
                        refresh();
                    } else {
                        adapter.remove(pos);
                    }
                    break;
                case REFUND:
                    adapter.remove(pos);
                    break;
                case EVALUATE:
                    adapter.remove(pos);
                    break;
            }
        }
    }

    @Override
    public void gotoDetail(int pos, OrderBean.OrdersBean ordersBean) {
        // Only stores the row, so a later OrderActionEvent on the visible tab updates this row.
        this.pos = pos;
        this.item = ordersBean;
    }

    @Override
    public void onAction(OrderListConstract.Action action, int pos, OrderBean.OrdersBean item) {
        this.pos = pos;
        this.item = item;
        // This local request hides the field req, and the dialog callbacks below capture this one,
        // not the list request.
        OrderReq req = new OrderReq();
        req.setOrderId(item.getId());
        switch (action) {
            case PAY:
                // 付款
                payChoosePop = new PayChoosePop(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ck_offline:
                                payType = 3;
                                break;
                            case R.id.ck_wechat:
                                payType = 2;
                                break;
                            case R.id.ck_alipay:
                                payType = 1;
                                break;
                            case R.id.ibtn_delete:
                                payChoosePop.dismiss();
                                break;
                            case R.id.btn_pay:
                                // Sends the chosen payType with the order id; the reply goes to
                                // payByThridSuc, which uses the stored item again.
                                PayReq req = new PayReq();
                                // The order id is a string here; Integer.parseInt throws
                                // NumberFormatException if it is not numeric.
                                req.setOrderId(Integer.parseInt(item.getId()));
                                req.setThirdPay(payType);
                                presenter.payByThrid(req);
                                break;
                            default:
                                // A tap on any other view id in the sheet closes it without
                                // paying.
                                payChoosePop.dismiss();
                        }
                    }
                });
                payChoosePop.showAtLocation(refreshLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case REMIND:
                presenter.remindOrder(req);
                break;
            case CANCEL:
                // The request is sent only on the positive button; the negative button just closes
                // the dialog. DELETE, RECEIVING and REFUND_REVOCATION below follow the same
                // pattern.
                DialogUtil.createAlertDialog(getContext(), "", "您确定取消该订单吗？", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog) {
                        presenter.cancelOrder(req);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case DELETE:
                DialogUtil.createAlertDialog(getContext(), "", "您确定删除该订单吗？", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog) {
                        presenter.deleteOrder(req);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case RECEIVING:
                DialogUtil.createAlertDialog(getContext(), "", "您确定收到宝贝了吗？", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog) {
                        presenter.receivingOrder(req);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case REFUND_REVOCATION:
                DialogUtil.createAlertDialog(getContext(), "", "您确定取消售后服务吗？", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog) {
                        presenter.cancleRefund(req);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case REFUND:
                // Passes the status, the goods as JSON and the order id; "much" is added only for
                // statuses 2 and 3.
                intent = new Intent(mContext, ApplyReturnActivity.class);
                intent.putExtra("status", item.getOrderStatus());
                intent.putExtra("list", GsonUtil.toJsonStr(item.getOrderGoods()));
                intent.putExtra("orderId", item.getId());
                if (item.getOrderStatus() == 2) {
                    // For example, a payFee of "100.00" with couponsAmount "10.00" gives 90.00.
                    // Status 3 also subtracts shippingFee, so a fee of "5.00" gives 85.00.
                    // Double.valueOf throws on null or non-numeric text.
                    double much = Double.valueOf(item.getPayFee()) - Double.valueOf(item.getCouponsAmount());
                    intent.putExtra("much", MoneyUtil.formatMoney2(much));
                } else if (item.getOrderStatus() == 3) {
                    double much = Double.valueOf(item.getPayFee()) - Double.valueOf(item.getCouponsAmount()) - Double.valueOf(item.getShippingFee());
                    intent.putExtra("much", MoneyUtil.formatMoney2(much));
                }
                mContext.startActivity(intent);
                break;
            case EVALUATE:
                // With one item the single-item appraisal screen opens with that item's info; with
                // more, the list screen gets all the goods as JSON.
                if (item.getOrderGoods().size() == 1) {
                    intent = new Intent(mContext, AppraiseOrderActivity.class);
                    intent.putExtra("orderId", item.getId());
                    intent.putExtra("orderInfoId", item.getOrderGoods().get(0).getOrderInfoId());
                    intent.putExtra("info", item.getOrderGoods().get(0));
                    mContext.startActivity(intent);
                } else {
                    intent = new Intent(mContext, AppraiseListOrderActivity.class);
                    intent.putExtra("goodlist", GsonUtil.toJsonStr(item.getOrderGoods()));
                    intent.putExtra("orderId", item.getId());
                    mContext.startActivity(intent);
                }
                break;
            case REFUND_DETAIL:
                intent = new Intent(mContext, ReturnDetailActivity.class);
                intent.putExtra("orderId", item.getId());
                mContext.startActivity(intent);
                break;
            case LOOK_EVALUATE:
                if (item.getOrderGoods().size() == 1) {
                    // A local Intent hides the field here. The page URL carries the user token,
                    // the order id and the single item's orderInfoId as query parameters.
                    Intent intent = new Intent(mContext, H5Activity.class);
                    intent.putExtra("title", "查看评价");
                    intent.putExtra("url", "https://api.shop.example/html/look_eva.html?Platform=2&Authorization=" + UserInfoManager.getInstance().getToken() + "&OrderId=" + item.getId() + "&OrderInfoId=" + item.getOrderGoods().get(0).getOrderInfoId());
                    mContext.startActivity(intent);
                } else {
                    intent = new Intent(mContext, AppraiseListOrderActivity.class);
                    intent.putExtra("goodlist", GsonUtil.toJsonStr(item.getOrderGoods()));
                    intent.putExtra("orderId", item.getId());
                    mContext.startActivity(intent);
                }
                break;
            case SEE_WULIU:
                // Unlike the other cases, this uses getContext and the fragment's startActivity,
                // and its URL carries the token and the order id.
                intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("title", "查看物流")
                        .putExtra("url", "https://api.shop.example/html/logistics.html?Platform=1&Authorization=" + UserInfoManager.getInstance().getToken() + "&OrderId=" + item.getId());
                startActivity(intent);
                break;

        }
    }

}
