package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class RegiterReq extends MapParamsRequest {
    /**
     * These fields have no default, so any setter left uncalled leaves null, and that null is put
     * into the map.
     */
    private String Mobile;

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    private String Password;

    public void setPassword(String password) {
        Password = password;
    }

    private String Code;

    public void setCode(String code) {
        Code = code;
    }

    @Override
    protected void putParams() {
        params.put("Mobile", Mobile);
        params.put("Code", Code);
        params.put("Password", Password);
    }
}
