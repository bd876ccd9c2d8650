package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class ConfirmReq extends MapParamsRequest {


    private String Type = "";

    public void setType(String type) {
        Type = type;
    }

    private String Category = "";

    public void setCategory(String category) {
        Category = category;
    }

    private String BuyerRemark = "";

    public void setBuyerRemark(String buyerRemark) {
        BuyerRemark = buyerRemark;
    }

    private String CouponId = "";

    public void setCouponId(String couponId) {
        CouponId = couponId;
    }

    private String AddressId = "";

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    private String IsInvoice = "";

    public void setIsInvoice(String isInvoice) {
        IsInvoice = isInvoice;
    }

    /**
     * Goods is a plain string and is put exactly as given; nothing in this class parses or checks
     * it.
     */
    private String Goods = "";

    public void setGoods(String goods) {
        Goods = goods;
    }

    @Override
    protected void putParams() {
        params.put("Type", Type);
        params.put("Category", Category);
        params.put("BuyerRemark", BuyerRemark);
        params.put("CouponId", CouponId);
        params.put("AddressId", AddressId);
        params.put("IsInvoice", IsInvoice);
        params.put("Goods", Goods);

    }
}
