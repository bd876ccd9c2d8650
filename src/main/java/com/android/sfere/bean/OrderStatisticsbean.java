/*
 * Holds per-status order counts as ints, matching the example object in the header, plus an
 * AfterSales count that the example does not show.
 */
package com.android.sfere.bean;

/**
 {"PendingPayment":1,"PendingSend":2,"PendingReceipt":5,"PendingEvaluated":0}
 待付款 待发货  待收货  待评价
 */

public class OrderStatisticsbean {

    /**
     * Every count reads 0 until set, so a status with no orders and a count that was never filled
     * in look the same to callers.
     */
    private int PendingPayment;
    private int PendingSend;
    private int PendingReceipt;
    private int PendingEvaluated;
    private int AfterSales;

    public int getPendingPayment() {
        return PendingPayment;
    }

    public void setPendingPayment(int pendingPayment) {
        PendingPayment = pendingPayment;
    }

    public int getPendingSend() {
        return PendingSend;
    }

    public void setPendingSend(int pendingSend) {
        PendingSend = pendingSend;
    }

    public int getPendingReceipt() {
        return PendingReceipt;
    }

    public void setPendingReceipt(int pendingReceipt) {
        PendingReceipt = pendingReceipt;
    }

    public int getPendingEvaluated() {
        return PendingEvaluated;
    }

    public void setPendingEvaluated(int pendingEvaluated) {
        PendingEvaluated = pendingEvaluated;
    }

    /**
     * 售后
     */
    public int getAfterSales() {
        return AfterSales;
    }

    /**
     * Stores the value unchanged. Nothing stops a negative count.
     */
    public void setAfterSales(int afterSales) {
        AfterSales = afterSales;
    }
}
