package com.android.sfere.net.req;

public class MyYHQListReq extends PageReq {


    private String Type = "";

    public void setType(String type) {
        Type = type;
    }

    /**
     * PayAmount is a string; no numeric format is enforced here.
     */
    private String PayAmount = "";

    public void setPayAmount(String payAmount) {
        PayAmount = payAmount;
    }

    @Override
    protected void putParams() {
        params.put("Type", Type);
        params.put("PayAmount", PayAmount);
    }
}
