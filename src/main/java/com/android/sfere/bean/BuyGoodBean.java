/*
 * Holds three values as plain mutable state with no logic: two int fields that read 0 until set,
 * and a list of strings that stays null until setPayType stores the given reference.
 */
package com.android.sfere.bean;

import java.util.List;

public class BuyGoodBean {

    private int OrderId;
    private int ThirdPay;
    private List<String> PayType;

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int OrderId) {
        this.OrderId = OrderId;
    }

    public int getThirdPay() {
        return ThirdPay;
    }

    public void setThirdPay(int ThirdPay) {
        this.ThirdPay = ThirdPay;
    }

    public List<String> getPayType() {
        return PayType;
    }

    public void setPayType(List<String> PayType) {
        this.PayType = PayType;
    }
}
