package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class InvoiceReq extends MapParamsRequest {
    /**
     * Category and HeaderType are ints that default to 1, so they go into the map as Integer
     * values rather than strings. The six string fields all default to empty.
     */
    private int Category = 1;

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    private int HeaderType = 1;

    public int getHeaderType() {
        return HeaderType;
    }

    public void setHeaderType(int headerType) {
        HeaderType = headerType;
    }

    private String InvoiceHeader = "";

    public String getInvoiceHeader() {
        return InvoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        InvoiceHeader = invoiceHeader;
    }


    private String Remark = "";

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    private String DutyParagraph = "";

    public String getDutyParagraph() {
        return DutyParagraph;
    }

    public void setDutyParagraph(String dutyParagraph) {
        DutyParagraph = dutyParagraph;
    }

    private String OpenBank = "";

    public String getOpenBank() {
        return OpenBank;
    }

    public void setOpenBank(String openBank) {
        OpenBank = openBank;
    }

    private String CardNumber = "";

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    private String Phone = "";

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    @Override
    protected void putParams() {
        // putParams reads the field values at the moment it runs, so a setter called afterwards
        // does not change what is already in the map.
        params.put("Category", Category);
        params.put("HeaderType", HeaderType);
        params.put("InvoiceHeader", InvoiceHeader);
        params.put("Remark", Remark);
        params.put("DutyParagraph", DutyParagraph);
        params.put("OpenBank", OpenBank);
        params.put("CardNumber", CardNumber);
        params.put("Phone", Phone);
    }
}
