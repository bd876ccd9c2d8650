package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

/**
 * Number defaults to empty here, while ExchangeGoodReq defaults it to "1".
 */
public class ExchangeGoodConfirmReq extends MapParamsRequest {
    private String GoodsId = "";

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    private String Number = "";

    public void setNumber(String number) {
        Number = number;
    }

    @Override
    protected void putParams() {
        params.put("Number", Number);
        params.put("GoodsId", GoodsId);
    }
}
