package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

/**
 * Both keys are always put; an unset Mobile or Code goes out as an empty string.
 */
public class BindPhoneOtherReq extends MapParamsRequest {
    private String Mobile = "";

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    private String Code = "";

    public void setCode(String code) {
        Code = code;
    }

    @Override
    protected void putParams() {
        params.put("Mobile", Mobile);
        params.put("Code", Code);
    }
}
