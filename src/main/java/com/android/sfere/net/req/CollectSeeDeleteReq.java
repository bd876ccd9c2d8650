package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class CollectSeeDeleteReq extends MapParamsRequest {

    private String Type = "";

    public void setType(String type) {
        Type = type;
    }

    /**
     * Ids is one string, so any joining of several ids must happen before setIds.
     */
    private String Ids = "";

    public void setIds(String ids) {
        Ids = ids;
    }

    @Override
    protected void putParams() {
        params.put("Type", Type);
        params.put("Ids", Ids);
    }
}
