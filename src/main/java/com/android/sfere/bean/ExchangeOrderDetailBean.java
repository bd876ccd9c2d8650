/*
 * Serializable detail record holding an int order status and a long run of string values covering
 * times, logistics, receipt contact and goods data; every accessor just stores or returns a field
 * with no parsing or checks.
 */
package com.android.sfere.bean;

import java.io.Serializable;

/**
 * Every field is a String or an int, so the whole object serializes without needing any other type
 * to implement Serializable.
 */
public class ExchangeOrderDetailBean implements Serializable {

    /**
     * OrderStatus is the only numeric field; it reads 0 when never set.
     */
    private int OrderStatus;
    private String Id;
    /**
     * Shiptime, Receipttime, Evaluatettime, Timeline and ExpressTime are kept as raw strings, so
     * no date parsing happens here and whatever format the setter receives is returned unchanged.
     */
    private String Shiptime;
    private String Receipttime;
    private String Evaluatettime;
    private String Title;
    private String Timeline;
    /**
     * JifenAmount and Number are strings, so any arithmetic on them needs parsing by the caller.
     */
    private String JifenAmount;
    private String BuyerRemark;
    /**
     * Logistics name, number and code are three separate strings with no link enforced between
     * them.
     */
    private String LogisticsName;
    private String LogisticsNumber;
    /**
     * Receipt name, phone and address are stored as given, with no format check on the phone
     * string.
     */
    private String ReceiptName;
    private String ReceiptPhone;
    private String ReceiptAddress;
    private String GoodsTitle;
    private String Number;
    private String LogisticsCode;
    private String GoodsId;
    private String GoodsImage;
    /**
     * Express and ExpressTime are set independently, so one may be null while the other is filled.
     */
    private String Express;
    private String ExpressTime;

    /**
     * Setters here take lower-case parameter names and assign without this., which works because
     * the upper-case field names differ from the parameters.
     */
    public void setExpressTime(String expressTime) {
        ExpressTime = expressTime;
    }

    public String getExpressTime() {
        return ExpressTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getShiptime() {
        return Shiptime;
    }

    public void setShiptime(String shiptime) {
        Shiptime = shiptime;
    }

    public String getReceipttime() {
        return Receipttime;
    }

    public void setReceipttime(String receipttime) {
        Receipttime = receipttime;
    }

    public String getEvaluatettime() {
        return Evaluatettime;
    }

    public void setEvaluatettime(String evaluatettime) {
        Evaluatettime = evaluatettime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTimeline() {
        return Timeline;
    }

    public void setTimeline(String timeline) {
        Timeline = timeline;
    }

    public String getJifenAmount() {
        return JifenAmount;
    }

    public void setJifenAmount(String jifenAmount) {
        JifenAmount = jifenAmount;
    }

    public String getBuyerRemark() {
        return BuyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        BuyerRemark = buyerRemark;
    }

    public String getLogisticsName() {
        return LogisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        LogisticsName = logisticsName;
    }

    public String getLogisticsNumber() {
        return LogisticsNumber;
    }

    public void setLogisticsNumber(String logisticsNumber) {
        LogisticsNumber = logisticsNumber;
    }

    public String getReceiptName() {
        return ReceiptName;
    }

    public void setReceiptName(String receiptName) {
        ReceiptName = receiptName;
    }

    public String getReceiptPhone() {
        return ReceiptPhone;
    }

    public void setReceiptPhone(String receiptPhone) {
        ReceiptPhone = receiptPhone;
    }

    public String getReceiptAddress() {
        return ReceiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        ReceiptAddress = receiptAddress;
    }

    public String getGoodsTitle() {
        return GoodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        GoodsTitle = goodsTitle;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getLogisticsCode() {
        return LogisticsCode;
    }

    public void setLogisticsCode(String logisticsCode) {
        LogisticsCode = logisticsCode;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getGoodsImage() {
        return GoodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        GoodsImage = goodsImage;
    }

    public String getExpress() {
        return Express;
    }

    public void setExpress(String express) {
        Express = express;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }
}
