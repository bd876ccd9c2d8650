/*
 * Links the password reset screen to its presenter: the presenter sends SMS-code or reset
 * requests, and the view hears of each success.
 */
package com.android.sfere.feature.activity.forgetpwd;

import com.android.sfere.net.req.FindPwdReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface ForgetPwdConstract {
    interface View extends BaseView{
        void sendSmsSuc();
        void  findPwdSuc();
    }
    interface Presenter extends IClear{
        void sendSmsCode(SendEmsReq req);
        void findPwd(FindPwdReq req);
    }
}
