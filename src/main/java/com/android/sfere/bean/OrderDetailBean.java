/*
 * Models one order's full detail. It repeats the order-list data (number, status codes, amounts,
 * shipping, contact, string flags, coupon data and GoodsBean goods) and adds a refund remark,
 * express data, a trade number, a payment voucher, an invoice flag, a logistics status and an
 * InvoiceInfoBean. Only the nested InvoiceInfoBean implements Serializable; the outer class does
 * not, so only the invoice part can travel as a Serializable value. All members are plain fields
 * behind getters and setters that store values unchanged. Ints default to 0 and other fields to
 * null until set.
 */
package com.android.sfere.bean;

import java.io.Serializable;
import java.util.List;

/**
 * RefundStatus                integer
 *
 * Express  string
 ExpressTime  integer
 */

public class OrderDetailBean {
    private String Id;
    private String OrderNo;
    /**
     * OrderStatus and RefundStatus are int codes that read 0 until set. RefundRemark beside them
     * is free text.
     */
    private int OrderStatus;
    private int RefundStatus;
    private String RefundRemark;
    /**
     * Amounts are strings, as in OrderBean.OrdersBean. Parse them before doing arithmetic, and
     * expect null when a value is unset.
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
     * These yes/no style flags are strings, so they are compared as text and not tested as
     * booleans.
     */
    private String IsPay;
    private String IsShip;
    private String IsReceipt;
    private String IsEvaluate;
    private String PayType;
    private String Category;
    /**
     * Express is text and ExpressTime is an int, matching the header comment. ExpressTime reads 0
     * when never set.
     */
    private String Express;
    private int ExpressTime;

    /**
     * Coupon fields mirror those in OrderBean.OrdersBean. CouponsAmount is text, so it needs
     * parsing like the other amounts.
     */
    private String IsPayCoupons;
    private String PayTimeCoupons;
    private String CouponsAmount;
    /**
     * Reads 0 when never set, and this class fixes no unit for it.
     */
    private int Countdown;

    /**
     * Null until setInvoiceInfo runs, so callers must check it before reading any invoice field.
     */
    private InvoiceInfoBean InvoiceInfo;
    /**
     * The same GoodsBean item type that OrderBean.OrdersBean uses. The getter returns this list
     * itself, or null if it was never set.
     */
    private List<GoodsBean>OrderGoods;
    private String TradeNo;
    private String PaymentVoucher;
    /**
     * IsInvoice is a string flag stored separately from InvoiceInfo. The class does not tie the
     * two together, so either can be set without the other.
     */
    private String IsInvoice;
    /**
     * A string here, as in OrderBean.OrdersBean, unlike the int status codes above.
     */
    private String LogisticsStatus;


    /**
     * Stores the reference as given, so changes made through the caller's InvoiceInfoBean and
     * through getInvoiceInfo affect the same object.
     */
    public void setInvoiceInfo(InvoiceInfoBean invoiceInfo) {
        InvoiceInfo = invoiceInfo;
    }

    public InvoiceInfoBean getInvoiceInfo() {
        return InvoiceInfo;
    }

    /**
     * Static, so an instance holds no reference to a detail object and serializes on its own (the
     * detail screen passes it to the invoice screen as an extra).
     */
    public static class InvoiceInfoBean implements Serializable {
        /**
         * All eight invoice fields are strings and stay null until set. No serialVersionUID is
         * declared, so Java computes one from the class shape. Adding, renaming or retyping a
         * field changes that value, and a copy serialized under the old shape will then not read
         * back.
         */
        private String Category    ;   //string
        private String HeaderType  ;   //string
        private String InvoiceHeader  ;        //string
        private String DutyParagraph   ;   // string
        private String OpenBank  ;     //string
        private String CardNumber  ;      //string
        private String Phone    ;    //string
        private String Remark    ;  //string

        public String getCategory() {
            return Category;
        }

        public void setCategory(String category) {
            Category = category;
        }

        public String getHeaderType() {
            return HeaderType;
        }

        public void setHeaderType(String headerType) {
            HeaderType = headerType;
        }

        public String getInvoiceHeader() {
            return InvoiceHeader;
        }

        public void setInvoiceHeader(String invoiceHeader) {
            InvoiceHeader = invoiceHeader;
        }

        public String getDutyParagraph() {
            return DutyParagraph;
        }

        public void setDutyParagraph(String dutyParagraph) {
            DutyParagraph = dutyParagraph;
        }

        public String getOpenBank() {
            return OpenBank;
        }

        public void setOpenBank(String openBank) {
            OpenBank = openBank;
        }

        public String getCardNumber() {
            return CardNumber;
        }

        public void setCardNumber(String cardNumber) {
            CardNumber = cardNumber;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }
    }

    public String getId() {
        return Id;
    }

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

    public void setRefundStatus(int refundStatus) {
        RefundStatus = refundStatus;
    }

    public String getRefundRemark() {
        return RefundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        RefundRemark = refundRemark;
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

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String PayType) {
        this.PayType = PayType;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }


    /**
     * Returns the stored list itself, not a copy, and returns null if setOrderGoods was never
     * called.
     */
    public List<GoodsBean> getOrderGoods() {
        return OrderGoods;
    }

    public void setOrderGoods(List<GoodsBean> OrderGoods) {
        this.OrderGoods = OrderGoods;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public String getPaymentVoucher() {
        return PaymentVoucher;
    }

    public void setPaymentVoucher(String paymentVoucher) {
        PaymentVoucher = paymentVoucher;
    }

    public String getIsInvoice() {
        return IsInvoice;
    }

    public void setIsInvoice(String isInvoice) {
        IsInvoice = isInvoice;
    }

    public String getLogisticsStatus() {
        return LogisticsStatus;
    }

    public void setLogisticsStatus(String logisticsStatus) {
        LogisticsStatus = logisticsStatus;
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

    public String getExpress() {
        return Express;
    }

    public void setExpress(String express) {
        Express = express;
    }

    public int getExpressTime() {
        return ExpressTime;
    }

    public void setExpressTime(int expressTime) {
        ExpressTime = expressTime;
    }
}
