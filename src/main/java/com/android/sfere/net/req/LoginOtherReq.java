package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

/**
 * Both Type and OpenId default to empty strings and are always put.
 */
public class LoginOtherReq extends MapParamsRequest {

    private String Type = "";

    public void setType(String type) {
        Type = type;
    }

    private String OpenId = "";

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    @Override
    protected void putParams() {
        params.put("Type",Type);
        params.put("OpenId", OpenId);
    }
}
