/*
 * Holds a third-party login type, either WECHAT or QQ, and an open id. putParams copies both into
 * params as Type and OpenId, sending empty strings for anything never set.
 */
package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class ThirdLoginReq extends MapParamsRequest {

    /**
     * 微信登录
     */
    public static final String WECHAT = "1";
    /**
     * QQ登录
     */
    public static final String QQ = "2";

    private String Type = "";
    private String OpenId = "";

    public void setType(String type) {
        Type = type;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    @Override
    protected void putParams() {
        params.put("Type", Type);
        params.put("OpenId", OpenId);
    }

}
