package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

/**
 * Password and NewPassword are put as given; nothing here compares them or checks that they
 * differ.
 */
public class ChangePwdReq extends MapParamsRequest {
    private String Password = "";

    public void setPassword(String password) {
        Password = password;
    }

    private String NewPassword = "";

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    @Override
    protected void putParams() {
        params.put("Password", Password);
        params.put("NewPassword", NewPassword);

    }
}
