package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

import java.io.Serializable;

public class ConfirmOrderReq extends MapParamsRequest  implements Serializable {
    private String Type = "";

    public void setType(String type) {
        Type = type;
    }

    /**
     * GoodsId, GoodsskusingleId, AddressId and Quantity default to "0", while Type and ShopcartIds
     * default to "". An unset id is therefore put as "0", not as an empty string.
     */
    private String GoodsId = "0";

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    private String GoodsskusingleId = "0";

    public void setGoodsskusingleId(String goodsskusingleId) {
        GoodsskusingleId = goodsskusingleId;
    }

    private String AddressId = "0";

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    private String Quantity = "0";

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    private String ShopcartIds = "";

    public void setShopcartIds(String shopcartIds) {
        ShopcartIds = shopcartIds;
    }

    @Override
    protected void putParams() {
        params.put("Type", Type);
        params.put("GoodsId", GoodsId);
        params.put("AddressId", AddressId);
        params.put("GoodsskusingleId", GoodsskusingleId);
        params.put("Quantity", Quantity);
        params.put("ShopcartIds", ShopcartIds);
    }
}
