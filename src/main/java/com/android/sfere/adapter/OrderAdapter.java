/*
 * Binds each order in the order list: header texts, a nested list of the order's goods, and action
 * buttons whose visibility comes from orderStatus and, for status 5, from refundStatus. A tap on
 * the row or on any goods item starts OrderDetailActivity with the order id and then calls
 * gotoDetail. Each button only forwards an OrderListConstract.Action, the adapter position and the
 * order to the OrderListener given to setListener, so the screen owning the list does the actual
 * work. clear and changeStatus change the backing data and then refresh the whole list.
 */
package com.android.sfere.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.android.sfere.R;
import com.android.sfere.bean.OrderBean;
import com.android.sfere.feature.activity.order.OrderListConstract;
import com.android.sfere.feature.activity.order.detail.OrderDetailActivity;
import com.welmenix.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.OrdersBean> {

    /**
     * Reassigned on every bind to the inner adapter just created for that row, so afterwards it
     * refers to the last row bound; convert uses it only right after creating it.
     */
    private OrderInnerAdapter adapter;
    /**
     * Optional: every click path checks it for null, so a row tap still opens the detail screen
     * without a listener.
     */
    private OrderListener listener;
    /**
     * The list passed to the constructor, kept so clear can empty it and refresh.
     */
    private final List<OrderBean.OrdersBean> data;

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }
    public OrderAdapter(int layoutResId, List<OrderBean.OrdersBean> data) {
        super(layoutResId, data);
        this.data=data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderBean.OrdersBean item) {
        helper.setText(R.id.tvNum, "订单编号：" + item.getOrderNo());
        helper.setText(R.id.tvState, getOrderStatus(item));
        helper.setText(R.id.tvTime, TimeUtil.formatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // The pay fee and the shipping fee are concatenated exactly as the bean returns them, with
        // no number formatting.
        helper.setText(R.id.tvPrice, "¥" + item.getPayFee());
        helper.setText(R.id.tv_yunfei, "(含运费：" + item.getShippingFee() + ")");

        // Each bind gives the nested list a fresh vertical LinearLayoutManager and a new inner
        // adapter over this order's goods, because the row view may be recycled from another
        // order.
        RecyclerView recycler = helper.getView(R.id.recycler);
        recycler.hasFixedSize();
        recycler.setFocusableInTouchMode(false);
        recycler.requestFocus();
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OrderInnerAdapter(R.layout.item_order_goods, item.getOrderGoods());
        recycler.setAdapter(adapter);

        Button btn_apply_return = helper.getView(R.id.btn_apply_return);
        Button btn_cancel_refund = helper.getView(R.id.btn_cancel_refund);
        Button btn_after_sale = helper.getView(R.id.btn_after_sale);
        Button btn_wuLiu = helper.getView(R.id.btn_wuLiu);
        Button btn_look_eve = helper.getView(R.id.btn_look_eve);
        Button btn_cancel = helper.getView(R.id.btn_cancel);
        Button btn_remind = helper.getView(R.id.btn_remind);
        Button btn_pay = helper.getView(R.id.btn_pay);
        Button btn_confirm = helper.getView(R.id.btn_confirm);
        Button btn_delete = helper.getView(R.id.btn_delete);
        Button btn_comment = helper.getView(R.id.btn_comment);

        //设置侦听
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is started here, before the listener is told, so gotoDetail is
                // a notification rather than the navigation itself.
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("orderId",item.getId());
                mContext.startActivity(intent);
                // helper.getAdapterPosition() is read at click time, not captured at bind time, so
                // it reflects moves made after binding.
                if (listener != null)
                    listener.gotoDetail(helper.getAdapterPosition(), item);
            }
        });
        // The listener goes on the inner adapter created just above for this row. The goods index
        // it reports is ignored, so tapping a goods item does the same as tapping the row.
        adapter.setListener(new OrderInnerAdapter.OnInnerClickListener() {
            @Override
            public void onInnerClicked(int index) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("orderId",item.getId());
                mContext.startActivity(intent);
                if (listener != null)
                    listener.gotoDetail(helper.getAdapterPosition(), item);
            }
        });

        //申请退款
        helper.setVisible(R.id.btn_apply_return, item.getOrderStatus() == 2 ||
                item.getOrderStatus() == 3 ||
                item.getOrderStatus() == 4 && item.getOrderStatus() == 6);
        btn_apply_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.REFUND, helper.getAdapterPosition(), item);
            }
        });

        //取消退款
        helper.setVisible(R.id.btn_cancel_refund, item.getOrderStatus() == 5 && (item.getRefundStatus() == 0 || item.getRefundStatus() == 1 || item.getRefundStatus() == 2 || item.getRefundStatus() == 5));
        btn_cancel_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.REFUND_REVOCATION, helper.getAdapterPosition(), item);
            }
        });

        //售后详情
        helper.setVisible(R.id.btn_after_sale, item.getOrderStatus() == 5 && (item.getRefundStatus() == 1 || item.getRefundStatus() == 2 || item.getRefundStatus() == 3 || item.getRefundStatus() == 4 || item.getRefundStatus() == 5));
        // After-sale detail overlaps with cancel refund. For status 5 with refundStatus 1, 2 or 5,
        // both buttons show; refundStatus 0 shows only cancel, and 3 or 4 show only detail.
        btn_after_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.REFUND_DETAIL, helper.getAdapterPosition(), item);
            }
        });

        //查看物流
        helper.setVisible(R.id.btn_wuLiu, item.getOrderStatus() == 3 ||
                item.getOrderStatus() == 4 || item.getOrderStatus() == 7);
        // The logistics button shows for statuses 3, 4 and 7, which getOrderStatus labels awaiting
        // receipt, awaiting review and completed.
        btn_wuLiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.SEE_WULIU, helper.getAdapterPosition(), item);
            }
        });

        //查看评价
        helper.setVisible(R.id.btn_look_eve, item.getOrderStatus() == 7 && item.getIsEvaluate().equals("1") ? true : false);
        // This button needs status 7 and isEvaluate equal to exactly "1", and the ternary just
        // yields that condition. Because && short-circuits, getIsEvaluate is only read for status
        // 7.
        btn_look_eve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.LOOK_EVALUATE, helper.getAdapterPosition(), item);
            }
        });

        //取消订单
        helper.setVisible(R.id.btn_cancel, item.getOrderStatus() == 1);
        // Cancel and pay share the same condition, status 1, so the two buttons appear together on
        // unpaid orders.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.CANCEL, helper.getAdapterPosition(), item);
            }
        });

        //提醒发货
        helper.setVisible(R.id.btn_remind, item.getOrderStatus() == 2);
        // Status 2, awaiting shipment, is the only status that shows the remind button.
        btn_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.REMIND, helper.getAdapterPosition(), item);

            }
        });

        //付款
        helper.setVisible(R.id.btn_pay, item.getOrderStatus() == 1);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.PAY, helper.getAdapterPosition(), item);

            }
        });

        //确认收货
        helper.setVisible(R.id.btn_confirm, item.getOrderStatus() == 3);
        // Confirm receipt shows only at status 3, awaiting receipt.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.RECEIVING, helper.getAdapterPosition(), item);
            }
        });

        //删除订单
        helper.setVisible(R.id.btn_delete, item.getOrderStatus() == 4 || item.getOrderStatus() == 6 || item.getOrderStatus() == 7 ||
                (item.getOrderStatus() == 5 && (item.getRefundStatus() == 3 || item.getRefundStatus() == 4 || item.getRefundStatus() == 6)));
        // Delete shows for statuses 4, 6 and 7, and for status 5 only when refundStatus is 3, 4 or
        // 6. For example, status 5 with refundStatus 2 has no delete button.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.DELETE, helper.getAdapterPosition(), item);

            }
        });

        //发表评论
        helper.setVisible(R.id.btn_comment, item.getOrderStatus() == 4);
        // The comment button, which forwards EVALUATE, shows at status 4; the look-evaluation
        // button above covers status 7.
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAction(OrderListConstract.Action.EVALUATE, helper.getAdapterPosition(), item);

            }
        });
    }

    /**
     * Maps orderStatus to the label in tvState. Statuses 5 and 6 read refundStatus instead and
     * share the same labels for refund codes 0 to 6, where 0 and 1 both mean refund in progress.
     * They differ only in the fallback: 5 falls back to after-sale in progress, 6 to trade closed.
     * A status outside 1 to 7 returns the empty string.
     */
    private CharSequence getOrderStatus(OrderBean.OrdersBean item) {
        String state = "";
        switch (item.getOrderStatus()){
            case 1:state = "待付款";break;
            case 2:state = "待发货";break;
            case 3:state = "待收货";break;
            case 4: state = ("待评价");break;
            case 5:
                switch (item.getRefundStatus()){
                    case 0:
                    case 1:state = "退款中";break;
                    case 2: state = "退货中";break;
                    case 3:state = "退款成功";break;
                    case 4:state = "退货成功";break;
                    case 5:state = "商家同意退货";break;
                    case 6:state = "商家拒绝退货";break;
                    default:state = "售后中";break;
                }
                break;
            case 6:
                switch (item.getRefundStatus()){
                    case 0:
                    case 1:state = "退款中";break;
                    case 2: state = "退货中";break;
                    case 3:state = "退款成功";break;
                    case 4:state = "退货成功";break;
                    case 5:state = "商家同意退货";break;
                    case 6:state = "商家拒绝退货";break;
                    default:state = "交易关闭";break;
                }
                break;
            case 7: state = "交易完成";break;
        }
        return state;
    }

    /**
     * Callbacks to the screen holding the list: onAction fires for button taps, and gotoDetail
     * fires after the adapter has already started the detail screen.
     */
    public interface OrderListener{
        void onAction(OrderListConstract.Action action,int position,OrderBean.OrdersBean item);
        void gotoDetail(int position, OrderBean.OrdersBean item);
    }

    /**
     * Empties the list kept from the constructor and redraws every row; with a null list it does
     * nothing.
     */
    public void clear(){
        if (data!=null){
            data.clear();

            notifyDataSetChanged();
        }
    }

    /**
     * Sets the status of the order at pos in place, then redraws all rows so its label and buttons
     * are recomputed. pos must be a valid index into getData(), or the list lookup throws.
     */
    public void changeStatus(int pos,int status){
        OrderBean.OrdersBean item = getData().get(pos);
        item.setOrderStatus(status);
        notifyDataSetChanged();
    }
}
