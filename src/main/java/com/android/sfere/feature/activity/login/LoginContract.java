/*
 * Contract between the login screen and its presenter: the presenter performs password or
 * third-party login, and the view is told through loginSuc.
 */
package com.android.sfere.feature.activity.login;

import com.android.sfere.net.req.LoginReq;
import com.android.sfere.net.req.ThirdLoginReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface LoginContract {
    interface View extends BaseView {
        void loginSuc();
    }

    interface Presenter extends IClear {
        void login(LoginReq req);

        void loginForThird(ThirdLoginReq req);
    }
}
