/*
 * Carries the three values needed to add a goods item to the cart, and copies them into the
 * inherited params map when putParams runs.
 */
package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class AddCartReq extends MapParamsRequest {

    /**
     * These fields have no default, so any setter left uncalled leaves null, and that null is put
     * into the map as is.
     */
    private String GoodsId;

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    private String Number;

    public void setNumber(String number) {
        Number = number;
    }

    private String GoodsSkuSingleId;

    public void setGoodsSkuSingleId(String goodsSkuSingleId) {
        GoodsSkuSingleId = goodsSkuSingleId;
    }

    @Override
    protected void putParams() {
        params.put("GoodsId", GoodsId);
        params.put("Number", Number);
        params.put("GoodsSkuSingleId", GoodsSkuSingleId);
    }
}
