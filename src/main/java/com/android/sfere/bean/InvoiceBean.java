/*
 * Stores invoice details as eight string fields behind plain getters and setters, with no
 * validation, defaults or derived values.
 */
package com.android.sfere.bean;

/**
 * Unlike Confirmbean, this class does not implement Serializable, so it cannot be passed where a
 * Serializable is required.
 */
public class InvoiceBean {

    private String Category;
    /**
     * Category and HeaderType are kept as strings, so any selection on them compares string values
     * rather than enum constants.
     */
    private String HeaderType;
    private String InvoiceHeader;
    private String DutyParagraph;
    /**
     * CardNumber, DutyParagraph and Phone are strings, which keeps leading zeros that a numeric
     * type would drop, so "0123" stays "0123".
     */
    private String CardNumber;
    private String OpenBank;
    private String Phone;
    private String Remark;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getHeaderType() {
        return HeaderType;
    }

    public void setHeaderType(String HeaderType) {
        this.HeaderType = HeaderType;
    }

    public String getInvoiceHeader() {
        return InvoiceHeader;
    }

    public void setInvoiceHeader(String InvoiceHeader) {
        this.InvoiceHeader = InvoiceHeader;
    }

    public String getDutyParagraph() {
        return DutyParagraph;
    }

    public void setDutyParagraph(String DutyParagraph) {
        this.DutyParagraph = DutyParagraph;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String CardNumber) {
        this.CardNumber = CardNumber;
    }

    public String getOpenBank() {
        return OpenBank;
    }

    public void setOpenBank(String OpenBank) {
        this.OpenBank = OpenBank;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
}
