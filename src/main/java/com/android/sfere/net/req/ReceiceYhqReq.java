package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class ReceiceYhqReq extends MapParamsRequest {

    private String CouponId = "";

    public void setCouponId(String couponId) {
        CouponId = couponId;
    }

    @Override
    protected void putParams() {
        // Only CouponId is put; it is an empty string when setCouponId is not called.
        params.put("CouponId", CouponId);
    }
}
