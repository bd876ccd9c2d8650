/*
 * Serializable summary that combines a quantity, two double amounts, a nested address, a coupon
 * string, an invoice flag and a list of GoodsBean rows.
 */
package com.android.sfere.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the nested AddressBean and every GoodsBean in the list along with this
 * object, so both of those types must also implement Serializable, as they do.
 */
public class Confirmbean implements Serializable {

    private int GoodsNumber;
    /**
     * Amounts are doubles, so adding 0.1 and 0.2 gives 0.30000000000000004 rather than exactly
     * 0.3; this class does no rounding.
     */
    private double GoodsAmount;
    private double FreightAmount;
    private AddressBean Address;
    private String CouponNumber;
    private boolean IsInvoice;
    private List<GoodsBean> Goods;

    public int getGoodsNumber() {
        return GoodsNumber;
    }

    public void setGoodsNumber(int GoodsNumber) {
        this.GoodsNumber = GoodsNumber;
    }

    public double getGoodsAmount() {
        return GoodsAmount;
    }

    public void setGoodsAmount(double GoodsAmount) {
        this.GoodsAmount = GoodsAmount;
    }


    public void setFreightAmount(double freightAmount) {
        FreightAmount = freightAmount;
    }

    public double getFreightAmount() {
        return FreightAmount;
    }

    /**
     * Writes the same IsInvoice field as setIsInvoice, so either setter has the same effect;
     * isIsInvoice reads the result.
     */
    public void setInvoice(boolean invoice) {
        IsInvoice = invoice;
    }

    public AddressBean getAddress() {
        return Address;
    }

    public void setAddress(AddressBean Address) {
        this.Address = Address;
    }

    public String getCouponNumber() {
        return CouponNumber;
    }

    public void setCouponNumber(String CouponNumber) {
        this.CouponNumber = CouponNumber;
    }

    public boolean isIsInvoice() {
        return IsInvoice;
    }

    public void setIsInvoice(boolean IsInvoice) {
        this.IsInvoice = IsInvoice;
    }

    public List<GoodsBean> getGoods() {
        return Goods;
    }

    public void setGoods(List<GoodsBean> Goods) {
        this.Goods = Goods;
    }

    /**
     * Also Serializable so it can be written inside a serialized Confirmbean; it holds four string
     * values with no logic.
     */
    public static class AddressBean implements Serializable {

        private String Id;
        private String Receive;
        private String Mobile;
        private String Address;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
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
    }
}
