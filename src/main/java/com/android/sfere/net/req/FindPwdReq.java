package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

/**
 * Mobile, Code and Password are always put together; any unset one goes out as an empty string.
 */
public class FindPwdReq extends MapParamsRequest {
    private String Mobile = "";

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    private String Code = "";

    public void setCode(String code) {
        Code = code;
    }

    private String Password = "";

    public void setPassword(String password) {
        Password = password;
    }

    @Override
    protected void putParams() {
        params.put("Mobile", Mobile);
        params.put("Code", Code);
        params.put("Password", Password);
    }
}
