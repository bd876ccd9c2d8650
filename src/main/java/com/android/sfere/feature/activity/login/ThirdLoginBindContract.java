/*
 * Contract for the third-party bind screen: the presenter sends a verification code and binds the
 * account, and the view gets a success callback for each.
 */
package com.android.sfere.feature.activity.login;

import com.android.sfere.net.req.BindThirdReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface ThirdLoginBindContract {
    interface View extends BaseView {
        void sendCodeSuc();

        void bindThirdSuc();
    }

    interface Presenter extends IClear {
        void sendCode(SendEmsReq req);

        void bindThird(BindThirdReq bindThirdInfo);
    }
}
