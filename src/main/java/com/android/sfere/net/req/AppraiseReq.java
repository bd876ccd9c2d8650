package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

/**
 * Every field defaults to an empty string, so all six keys are always put with a non-null value.
 */
public class AppraiseReq extends MapParamsRequest {
    private String OrderId = "";

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    private String OrderInfoId = "";

    public void setOrderInfoId(String orderInfoId) {
        OrderInfoId = orderInfoId;
    }

    private String GoodsId = "";

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    /**
     * Score is held as a string; no range check happens here.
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
        params.put("OrderInfoId", OrderInfoId);
        params.put("GoodsId", GoodsId);
        params.put("Score", Score);
        params.put("Photo", Photo);
        params.put("Content", Content);
    }
}
