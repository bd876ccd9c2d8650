package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class OrderReq extends MapParamsRequest {
    private String OrderId = "";

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    @Override
    protected void putParams() {
        // Only OrderId is put, as an empty string if it was never set.
        params.put("OrderId",OrderId);
    }
}
