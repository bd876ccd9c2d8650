package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class SendEmsReq extends MapParamsRequest {


    /**
     * Type and Mobile default to empty strings; both keys are always put.
     */
    private String Type = "";

    public void setType(String type) {
        Type = type;
    }

    private String Mobile = "";

    public void setMobile(String mobile) {
        Mobile = mobile;
    }


    @Override
    protected void putParams() {
        params.put("Type", Type);
        params.put("Mobile", Mobile);
    }
}
