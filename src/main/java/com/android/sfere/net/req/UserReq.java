/*
 * Carries a Type and Value pair and writes both into params under the keys Type and Value; unset
 * fields are sent as empty strings.
 */
package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class UserReq extends MapParamsRequest {

    private String Type = "";

    private String Value = "";


    public void setType(String type) {
        Type = type;
    }

    public String getType() {
        return Type;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    protected void putParams() {
        params.put("Type", Type);
        params.put("Value", Value);
    }
}
