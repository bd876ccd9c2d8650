package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class ExchangeGoodReq extends MapParamsRequest {
    private String GoodsId = "";

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    /**
     * Number defaults to "1", so a request built without setNumber puts a count of one; the other
     * fields default to empty strings.
     */
    private String Number = "1";

    public void setNumber(String number) {
        Number = number;
    }

    private String Remark = "";

    public void setRemark(String remark) {
        Remark = remark;
    }

    private String AddressId = "";

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    @Override
    protected void putParams() {
        params.put("GoodsId", GoodsId);
        params.put("Number", Number);
        params.put("Remark", Remark);
        params.put("AddressId", AddressId);
    }
}
