package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class RemoveOtherReq extends MapParamsRequest {
    private String Type = "";

    public void setType(String type) {
        Type = type;
    }

    @Override
    protected void putParams() {
        // Only Type is put; it is empty if setType was never called.
        params.put("Type",Type);
    }
}
