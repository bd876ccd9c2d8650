/*
 * Models a paged list of orders. The outer object holds a page number, a count and the Orders
 * list, and each OrdersBean entry holds one order's number, status codes, amounts, shipping and
 * contact details, string flags, coupon data and its goods as GoodsBean items. Every member is a
 * plain field behind a getter and setter that store values unchanged and check nothing. Amounts
 * and flags are strings, while the two status codes and Countdown are ints, so callers parse or
 * compare each kind differently.
 */
package com.android.sfere.bean;

import java.util.List;

/**
 * PageNo               integer
 Count               integer
 Orders               array
 */

public class OrderBean {
    /**
     * Count and PageNo read 0 until their setters are called, so an unset value looks the same as
     * a real zero.
     */
    private int Count;
    private int PageNo;
    /**
     * Null until setOrders is called. getOrders returns this same list object, so callers should
     * check for null before iterating and should know that changes to the list are shared.
     */
    private List<OrdersBean> Orders;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int PageNo) {
        this.PageNo = PageNo;
    }

    public List<OrdersBean> getOrders() {
        return Orders;
    }

    public void setOrders(List<OrdersBean> Orders) {
        this.Orders = Orders;
    }

    /**
     * The nested class is static, so an entry can be created on its own without an enclosing
     * OrderBean instance.
     */
    public static class OrdersBean {
        private String Id;
        private String OrderNo;
        /**
         * The two status codes are ints and read 0 until set, unlike the string flags further
         * down. This class gives them no meaning, so any mapping to display text lives with the
         * caller.
         */
        private int OrderStatus;
        private int RefundStatus;
        /**
         * ShippingFee, GoodsAmount and PayFee are held as text. Arithmetic on them needs parsing
         * first, and the caller must handle null or a non-numeric value.
         */
        private String ShippingFee;
        private String GoodsAmount;
        private String PayFee;
        private String Contact;
        private String Address;
        private String Phone;
        private String ShippingName;
        private String ShippingCode;
        private String ShippingNo;
        private String ShippingTime;
        private String Memo;
        private String CreateTime;
        /**
         * IsPay, IsShip, IsReceipt and IsEvaluate are strings rather than booleans, so they are
         * tested by comparing text. Null means the flag was never set.
         */
        private String IsPay;
        private String IsShip;
        private String IsReceipt;
        private String IsEvaluate;
        private String LogisticsStatus;
        private String PayType;
        private String Category;

        /**
         * Coupon payment data is kept apart from the main payment fields. CouponsAmount is text
         * like the other amounts, so it needs the same parsing.
         */
        private String IsPayCoupons;
        private String PayTimeCoupons;
        private String CouponsAmount;
        /**
         * An int that reads 0 when never set. This class fixes no unit for it.
         */
        private int Countdown;


        /**
         * Uses the same GoodsBean item type that OrderDetailBean uses for its goods, so list and
         * detail code can handle items alike.
         */
        private List<GoodsBean> OrderGoods;

        public String getId() {
            return Id;
        }

        /**
         * Setters mix parameter styles: where the parameter name shadows the field they assign
         * through this, and otherwise they assign the capitalized field directly. Both forms store
         * the value unchanged.
         */
        public void setId(String id) {
            Id = id;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public int getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(int OrderStatus) {
            this.OrderStatus = OrderStatus;
        }

        public int getRefundStatus() {
            return RefundStatus;
        }

        public void setRefundStatus(int RefundStatus) {
            this.RefundStatus = RefundStatus;
        }

        public String getShippingFee() {
            return ShippingFee;
        }

        public void setShippingFee(String ShippingFee) {
            this.ShippingFee = ShippingFee;
        }

        public String getGoodsAmount() {
            return GoodsAmount;
        }

        public void setGoodsAmount(String GoodsAmount) {
            this.GoodsAmount = GoodsAmount;
        }

        public String getPayFee() {
            return PayFee;
        }

        public void setPayFee(String PayFee) {
            this.PayFee = PayFee;
        }

        public String getContact() {
            return Contact;
        }

        public void setContact(String Contact) {
            this.Contact = Contact;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getShippingName() {
            return ShippingName;
        }

        public void setShippingName(String ShippingName) {
            this.ShippingName = ShippingName;
        }

        public String getShippingCode() {
            return ShippingCode;
        }

        public void setShippingCode(String ShippingCode) {
            this.ShippingCode = ShippingCode;
        }

        public String getShippingNo() {
            return ShippingNo;
        }

        public void setShippingNo(String ShippingNo) {
            this.ShippingNo = ShippingNo;
        }

        public String getShippingTime() {
            return ShippingTime;
        }

        public void setShippingTime(String ShippingTime) {
            this.ShippingTime = ShippingTime;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getIsPay() {
            return IsPay;
        }

        public void setIsPay(String IsPay) {
            this.IsPay = IsPay;
        }

        public String getIsShip() {
            return IsShip;
        }

        public void setIsShip(String IsShip) {
            this.IsShip = IsShip;
        }

        public String getIsReceipt() {
            return IsReceipt;
        }

        public void setIsReceipt(String IsReceipt) {
            this.IsReceipt = IsReceipt;
        }

        public String getIsEvaluate() {
            return IsEvaluate;
        }

        public void setIsEvaluate(String IsEvaluate) {
            this.IsEvaluate = IsEvaluate;
        }

        public String getLogisticsStatus() {
            return LogisticsStatus;
        }

        public void setLogisticsStatus(String logisticsStatus) {
            LogisticsStatus = logisticsStatus;
        }

        public String getPayType() {
            return PayType;
        }

        public void setPayType(String payType) {
            PayType = payType;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String category) {
            Category = category;
        }

        public String getIsPayCoupons() {
            return IsPayCoupons;
        }

        public void setIsPayCoupons(String isPayCoupons) {
            IsPayCoupons = isPayCoupons;
        }

        public String getPayTimeCoupons() {
            return PayTimeCoupons;
        }

        public void setPayTimeCoupons(String payTimeCoupons) {
            PayTimeCoupons = payTimeCoupons;
        }

        public String getCouponsAmount() {
            return CouponsAmount;
        }

        public void setCouponsAmount(String couponsAmount) {
            CouponsAmount = couponsAmount;
        }

        public int getCountdown() {
            return Countdown;
        }

        public void setCountdown(int countdown) {
            Countdown = countdown;
        }

        /**
         * Returns the stored list itself, not a copy, and returns null if setOrderGoods was never
         * called.
         */
        public List<GoodsBean> getOrderGoods() {
            return OrderGoods;
        }

        public void setOrderGoods(List<GoodsBean> orderGoods) {
            OrderGoods = orderGoods;
        }
    }
}
