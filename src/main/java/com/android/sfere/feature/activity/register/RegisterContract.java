/*
 * Pairs each registration request, sendCode and register, with its View success callback,
 * sendCodeSuc and registerSuc.
 */
package com.android.sfere.feature.activity.register;

import com.android.sfere.net.req.RegiterReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface RegisterContract {
    interface View extends BaseView {
        void sendCodeSuc();

        void registerSuc();
    }

    interface Presenter extends IClear {
        void sendCode(SendEmsReq req);

        void register(RegiterReq req);
    }
}
