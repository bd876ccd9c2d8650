/*
 * Serializable holder of address values, goods values and a GoBuy flag with its message string,
 * read and written through plain accessors.
 */
package com.android.sfere.bean;

import java.io.Serializable;

public class ExchangeConfirmBean implements Serializable {

    /**
     * Address values are kept as separate strings here rather than as a nested object like
     * Confirmbean.AddressBean.
     */
    private String AddressId;
    private String Receive;
    private String Mobile;
    private String Address;
    /**
     * GoBuy starts false and GoBuyMsg stays null until set; nothing here ties the two together, so
     * each is read on its own.
     */
    private boolean GoBuy;
    private String GoBuyMsg;
    private String GoodsId;
    private String GoodsTitle;
    private String GoodsImage;
    /**
     * GoodsJifen is a string while JifenAmount below is an int, so comparing them needs the string
     * parsed first, for example Integer.parseInt("100") gives 100 to test against 120.
     */
    private String GoodsJifen;
    private String GoodsPrice;
    /**
     * Reads 0 when never set.
     */
    private int JifenAmount;

    public String getAddressId() {
        return AddressId;
    }

    public void setAddressId(String AddressId) {
        this.AddressId = AddressId;
    }

    public String getReceive() {
        return Receive;
    }

    public void setReceive(String Receive) {
        this.Receive = Receive;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public boolean isGoBuy() {
        return GoBuy;
    }

    public void setGoBuy(boolean GoBuy) {
        this.GoBuy = GoBuy;
    }

    public String getGoBuyMsg() {
        return GoBuyMsg;
    }

    public void setGoBuyMsg(String GoBuyMsg) {
        this.GoBuyMsg = GoBuyMsg;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String GoodsId) {
        this.GoodsId = GoodsId;
    }

    public String getGoodsTitle() {
        return GoodsTitle;
    }

    public void setGoodsTitle(String GoodsTitle) {
        this.GoodsTitle = GoodsTitle;
    }

    public String getGoodsImage() {
        return GoodsImage;
    }

    public void setGoodsImage(String GoodsImage) {
        this.GoodsImage = GoodsImage;
    }

    public String getGoodsJifen() {
        return GoodsJifen;
    }

    public void setGoodsJifen(String GoodsJifen) {
        this.GoodsJifen = GoodsJifen;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String GoodsPrice) {
        this.GoodsPrice = GoodsPrice;
    }

    public int getJifenAmount() {
        return JifenAmount;
    }

    public void setJifenAmount(int JifenAmount) {
        this.JifenAmount = JifenAmount;
    }
}
