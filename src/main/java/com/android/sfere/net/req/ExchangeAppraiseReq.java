package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class ExchangeAppraiseReq extends MapParamsRequest {

    private String OrderId = "";

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    private String GoodsId = "";

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    /**
     * Score is kept as a string and put unchanged, so no range check happens here.
     */
    private String Score = "";

    public void setScore(String score) {
        Score = score;
    }

    private String Photo = "";

    public void setPhoto(String photo) {
        Photo = photo;
    }

    private String Content = "";

    public void setContent(String content) {
        Content = content;
    }

    @Override
    protected void putParams() {
        params.put("OrderId", OrderId);
        params.put("GoodsId", GoodsId);
        params.put("Score", Score);
        params.put("Photo", Photo);
        params.put("Content", Content);
    }
}
