package com.android.sfere.net.req;

public class OrderListReq extends PageReq {
    /**
     * OrderType is an int defaulting to 0; KeyWords defaults to empty.
     */
    private int OrderType = 0;

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    private String KeyWords = "";

    public void setKeyWords(String keyWords) {
        KeyWords = keyWords;
    }

    @Override
    protected void putParams() {
        super.putParams();
        params.put("OrderType", OrderType);
        params.put("KeyWords", KeyWords);
    }
}
