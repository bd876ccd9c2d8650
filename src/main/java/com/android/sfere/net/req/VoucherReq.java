/*
 * Pairs an order id with a voucher image string and writes both into params under OrderId and
 * Image when putParams runs; either defaults to empty.
 */
package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class VoucherReq extends MapParamsRequest {

    /**
     * 订单id
     */
    private String OrderId = "";

    /**
     * 凭证
     */
    private String Image = "";

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setImage(String image) {
        Image = image;
    }

    @Override
    protected void putParams() {
        params.put("OrderId", OrderId);
        params.put("Image", Image);
    }
}
