package com.android.sfere.net.req;

public class CollectSeeReq extends PageReq {

    private String Type="";
    public void setType(String type) {
        Type = type;
    }
    @Override
    protected void putParams() {
        // Keeps PageNo and Limit from PageReq in params before adding Type.
        super.putParams();
        params.put("Type",Type);
    }
}
