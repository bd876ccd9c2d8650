package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class PayReq extends MapParamsRequest {

    /**
     * Both ints default to 0 when their setters are not called.
     */
    private int OrderId;

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    private int ThirdPay;

    public void setThirdPay(int thirdPay) {
        ThirdPay = thirdPay;
    }

    @Override
    protected void putParams() {
        params.put("OrderId", OrderId);
        params.put("ThirdPay", ThirdPay);
    }
}
