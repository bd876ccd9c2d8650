package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class ExchangeGoodOrderReq extends MapParamsRequest {
    private String OrderId = "";

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    @Override
    protected void putParams() {
        // Only OrderId is put; it is empty if setOrderId was never called.
        params.put("OrderId",OrderId);
    }
}
