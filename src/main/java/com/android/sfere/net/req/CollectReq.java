package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

/**
 * Sends both Id and Ids every time; whichever one is not set goes out as an empty string.
 */
public class CollectReq extends MapParamsRequest {
    private String Id = "";

    public void setId(String id) {
        Id = id;
    }

    private String Ids = "";

    public void setIds(String ids) {
        Ids = ids;
    }

    private String Type = "";

    public void setType(String type) {
        Type = type;
    }

    @Override
    protected void putParams() {
        params.put("Id", Id);
        params.put("Ids", Ids);
        params.put("Type", Type);
    }
}
