/*
 * Extends the paged request with a Type filter.
 */
package com.android.sfere.net.req;

public class YhqReq extends PageReq {

    private String Type = "";


    public void setType(String type) {
        Type = type;
    }

    public String getType() {
        return Type;
    }

    @Override
    protected void putParams() {
        // Parent params go in first, then Type is added alongside them.
        super.putParams();
        params.put("Type", Type);
    }
}
