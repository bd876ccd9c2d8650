package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class ReturnReq extends MapParamsRequest {

    private String Type="";

    public void setType(String type) {
        Type = type;
    }

    private String OrderId ="";
    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
    private String LogisticsCode ="";

    public void setLogisticsCode(String logisticsCode) {
        LogisticsCode = logisticsCode;
    }

    private String  LogisticsNumber="";

    public void setLogisticsNumber(String logisticsNumbern) {
        LogisticsNumber = logisticsNumbern;
    }

    private String Reasons="";
    public void setReasons(String reasons) {
        Reasons = reasons;
    }

    private String Photo="";

    public void setPhoto(String photo) {
        Photo = photo;
    }

    @Override
    protected void putParams() {
        // Keys are string literals that match the field names, so renaming a field leaves its key
        // unchanged.
        params.put("Type",Type);
        params.put("OrderId",OrderId);
        params.put("LogisticsCode",LogisticsCode);
        params.put("LogisticsNumber",LogisticsNumber);
        params.put("Reasons",Reasons);
        params.put("Photo",Photo);
    }
}
