package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

/**
 * Clears a whole list of the user's goods; Type names the list ("2": browsing history).
 */
public class ClearReq extends MapParamsRequest {
    private String Type = "";

    public void setType(String type) {
        Type = type;
    }

    @Override
    protected void putParams() {
        params.put("Type", Type);
    }
}
