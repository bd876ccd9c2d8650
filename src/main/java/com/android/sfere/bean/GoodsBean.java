/*
 * Serializable goods row made of string values plus one double, GoodsFreight, with plain accessors
 * and no checks.
 */
package com.android.sfere.bean;

import java.io.Serializable;

/**
 * Implements Serializable so a Confirmbean, which holds a list of these, can be serialized; every
 * field is a String or a double.
 */
public class GoodsBean implements Serializable {

    private String Title;
    private String Thumb;
    /**
     * Price and Quantity are strings, so a line total such as "12.5" times "2" needs both parsed
     * first, giving 25.0.
     */
    private String Price;
    private String Quantity;
    private String GoodsSkuSingleId;
    private String Id;
    /**
     * Freight is the only numeric field; it is a double that reads 0.0 until set.
     */
    private double GoodsFreight;
    private String GoodsAttribute;
    /**
     * IsEvaluate is a string, not a boolean, so a check on it compares string values.
     */
    private String IsEvaluate;
    private String OrderInfoId;
    private String SingleGoodsId;

    public void setIsEvaluate(String isEvaluate) {
        IsEvaluate = isEvaluate;
    }

    public void setOrderInfoId(String orderInfoId) {
        OrderInfoId = orderInfoId;
    }

    public String getIsEvaluate() {
        return IsEvaluate;
    }

    public String getOrderInfoId() {
        return OrderInfoId;
    }

    public String getGoodsAttribute() {
        return GoodsAttribute;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        GoodsAttribute = goodsAttribute;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getGoodsSkuSingleId() {
        return GoodsSkuSingleId;
    }

    public void setGoodsSkuSingleId(String goodsSkuSingleId) {
        GoodsSkuSingleId = goodsSkuSingleId;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public void setGoodsFreight(double goodsFreight) {
        GoodsFreight = goodsFreight;
    }

    public double getGoodsFreight() {
        return GoodsFreight;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String thumb) {
        Thumb = thumb;
    }
}
