/*
 * Contract pairing the password-change presenter, which takes a ChangePwdReq and can be cleared
 * through IClear, with the view callback it fires on success.
 */
package com.android.sfere.feature.activity.changePwd;

import com.android.sfere.net.req.ChangePwdReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface ChangePwdConstact {
    interface Presenter extends IClear {
        void changePwd(ChangePwdReq pwdReq);
    }

    interface View extends BaseView {
        void changePwdSuc();
    }
}
