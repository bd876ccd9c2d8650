package com.android.sfere.net.req;

public class PromotionReq extends PageReq {

    /**
     * Type defaults to "1"; the paging keys come from super.putParams().
     */
    private String Type="1";
    public void setType(String type) {
        Type = type;
    }
    @Override
    protected void putParams() {
        super.putParams();
        params.put("Type",Type);
    }
}
