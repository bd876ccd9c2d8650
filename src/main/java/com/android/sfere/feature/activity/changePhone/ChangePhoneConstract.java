/*
 * Contract between the phone-rebinding screen and its presenter: the presenter sends an SMS-code
 * request or a change request and can be cleared through IClear, and the view gets one success
 * callback for each.
 */
package com.android.sfere.feature.activity.changePhone;

import com.android.sfere.net.req.ChangePhoneReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface ChangePhoneConstract {
    interface Presenter extends IClear {
        void changePhone(ChangePhoneReq phoneReq);
        void sendSmsCode(SendEmsReq sendEmsReq);
    }

    interface View extends BaseView {
        void changePhoneSuc();
        void sendSmsSuc();
    }
}
