/*
 * An event that carries an order info id, set once in the constructor and read only through its
 * getter.
 */
package com.android.sfere.event;

public class AppraiseEvent {
    private String orderInfoId;

    public AppraiseEvent(String orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public String getOrderInfoId() {
        return orderInfoId;
    }
}
