package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class ReadReq extends MapParamsRequest {
    private String Id = "";

    public void setId(String id) {
        Id = id;
    }

    @Override
    protected void putParams() {
        // Only Id is put, as an empty string if it was never set.
        params.put("Id", Id);
    }
}
