package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

/**
 * Carries the old and new mobile, each with its own code; all four keys are always put, defaulting
 * to empty strings.
 */
public class ChangePhoneReq extends MapParamsRequest {

    private String OldMobile = "";

    public void setOldMobile(String oldMobile) {
        OldMobile = oldMobile;
    }

    private String OldCode = "";

    public void setOldCode(String oldCode) {
        OldCode = oldCode;
    }

    private String NewMobile = "";

    public void setNewMobile(String newMobile) {
        NewMobile = newMobile;
    }

    private String NewCode = "";

    public void setNewCode(String newCode) {
        NewCode = newCode;
    }

    @Override
    protected void putParams() {
        params.put("OldMobile", OldMobile);
        params.put("OldCode", OldCode);
        params.put("NewMobile", NewMobile);
        params.put("NewCode", NewCode);
    }
}
