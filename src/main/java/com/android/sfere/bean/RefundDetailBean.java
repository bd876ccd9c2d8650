/*
 * Models one refund's detail: return logistics name, code and number, reasons and remarks, the
 * refund amount, the payment time and flag, the creation time, a type, a photo list and an int
 * Audit state. Every member is a plain field behind a getter and setter that store values
 * unchanged. All values are strings except Photo, a list of strings, and Audit, which reads 0
 * until set.
 */
package com.android.sfere.bean;

import java.util.List;

public class RefundDetailBean {

    /**
     * Id            string
     LogisticsName       string
     LogisticsCode        string
     LogisticsNumber         string
     Reasons            string
     Remark        string
     Refund        string
     PayTime        string
     IsPay            string
     CreateTime    string
     RefundRemark        string
     Audit           integer
     */

    private String Id;
    private String LogisticsName;
    private String LogisticsCode;
    private String LogisticsNumber;
    private String Reasons;
    private String Remark;
    /**
     * The refund amount is held as text, so parse it before arithmetic and handle null or
     * non-numeric values.
     */
    private String Refund;
    private String PayTime;
    /**
     * A string flag, not a boolean, so it is compared as text. Null means it was never set.
     */
    private String IsPay;
    private String CreateTime;
    private String RefundRemark;
    /**
     * PayRemark, Type and Photo are missing from the header comment but are stored the same way as
     * the listed keys.
     */
    private String PayRemark;
    private String Type;
    private List<String> Photo;    //图片数组
    /**
     * Audit defaults to 0 when never set, so callers cannot tell an unset state from a real code
     * of 0.
     */
    private int Audit;//      审核状态标记

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getAudit() {
        return Audit;
    }

    public void setAudit(int audit) {
        Audit = audit;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getLogisticsName() {
        return LogisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        LogisticsName = logisticsName;
    }

    public String getLogisticsCode() {
        return LogisticsCode;
    }

    public void setLogisticsCode(String logisticsCode) {
        LogisticsCode = logisticsCode;
    }

    public String getLogisticsNumber() {
        return LogisticsNumber;
    }

    public void setLogisticsNumber(String logisticsNumber) {
        LogisticsNumber = logisticsNumber;
    }

    public String getReasons() {
        return Reasons;
    }

    public void setReasons(String reasons) {
        Reasons = reasons;
    }

    public String getRefund() {
        return Refund;
    }

    public void setRefund(String refund) {
        Refund = refund;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getIsPay() {
        return IsPay;
    }

    public void setIsPay(String isPay) {
        IsPay = isPay;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getRefundRemark() {
        return RefundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        RefundRemark = refundRemark;
    }

    public String getPayRemark() {
        return PayRemark;
    }

    public void setPayRemark(String payRemark) {
        PayRemark = payRemark;
    }

    /**
     * Returns the stored list itself, not a copy. The result is null if setPhoto was never called,
     * and callers must treat null and an empty list as separate cases.
     */
    public List<String> getPhoto() {
        return Photo;
    }

    public void setPhoto(List<String> photo) {
        Photo = photo;
    }
}
