package com.android.sfere.net.req;

public class NewsReq extends PageReq {
    /**
     * Type is an int and is put as a number; it is 0 when unset.
     */
    private int Type = 0;

    public void setType(int type) {
        Type = type;
    }

    @Override
    protected void putParams() {
        super.putParams();
        params.put("Type", Type);
    }
}
