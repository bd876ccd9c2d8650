package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

/**
 * Mobile and Password default to empty strings, so both keys are always present.
 */
public class LoginReq extends MapParamsRequest {
    private String Mobile = "";

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    private String Password = "";

    public void setPassword(String password) {
        Password = password;
    }

    @Override
    protected void putParams() {
        params.put("Mobile", Mobile);
        params.put("Password", Password);
    }
}
