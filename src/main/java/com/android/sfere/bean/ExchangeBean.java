/*
 * Serializable pair of string values, Jifen and OrderId, each null until set and returned exactly
 * as stored with no conversion.
 */
package com.android.sfere.bean;

import java.io.Serializable;

public class ExchangeBean implements Serializable {

    private String Jifen;
    private String OrderId;

    public void setJifen(String jifen) {
        Jifen = jifen;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getJifen() {
        return Jifen;
    }

    public String getOrderId() {
        return OrderId;
    }
}
