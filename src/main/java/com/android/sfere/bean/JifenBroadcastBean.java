/*
 * Holds three string values, GoodsTitle, Number and Mobile, each null until set and returned
 * exactly as stored, with no formatting applied.
 */
package com.android.sfere.bean;

public class JifenBroadcastBean {

    private String GoodsTitle;
    private String Number;
    private String Mobile;

    public String getGoodsTitle() {
        return GoodsTitle;
    }

    public void setGoodsTitle(String GoodsTitle) {
        this.GoodsTitle = GoodsTitle;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }
}
