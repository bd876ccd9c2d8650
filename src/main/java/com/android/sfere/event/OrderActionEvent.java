/*
 * An event naming an order-list action plus a refresh flag. The one-argument constructor delegates
 * with refresh false, so only the two-argument form can ask for a refresh.
 */
package com.android.sfere.event;

import com.android.sfere.feature.activity.order.OrderListConstract;

public class OrderActionEvent {
    private OrderListConstract.Action action;
    private boolean refresh;

    public OrderActionEvent(OrderListConstract.Action action) {
        this(action, false);
    }

    public OrderActionEvent(OrderListConstract.Action action, boolean refresh) {
        this.action = action;
        this.refresh = refresh;
    }

    public OrderListConstract.Action getAction() {
        return action;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
