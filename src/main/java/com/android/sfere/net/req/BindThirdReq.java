package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class BindThirdReq extends MapParamsRequest {
    private String Mobile = "";

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    private String Code = "";

    public void setCode(String code) {
        Code = code;
    }

    /**
     * Type is the only field here with a non-empty default, "0", so it is put as "0" unless
     * setType is called.
     */
    private String Type = "0";

    public void setType(String type) {
        Type = type;
    }

    private String OpenId = "";

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    @Override
    protected void putParams() {
        params.put("Mobile", Mobile);
        params.put("Code", Code);
        params.put("Type", Type);
        params.put("OpenId", OpenId);
    }
}
