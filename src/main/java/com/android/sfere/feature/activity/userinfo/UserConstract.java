/*
 * Pairs the result callbacks of the user-info screens with the presenter operations that produce
 * them.
 */
package com.android.sfere.feature.activity.userinfo;

import com.android.sfere.bean.IndustryBean;
import com.android.sfere.net.req.UserReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.List;

public interface UserConstract {
    /**
     * Each method is the success callback for the matching Presenter call.
     */
    interface View extends BaseView {
        void getWorkTypeSuc(List<IndustryBean> list);
        void editSuc();
        void changeAvaterSuc(String url);
    }

    interface Presenter extends IClear {
        void getWorkType();
        void edituser(UserReq req);
        void changeAvater(List<String> path);

    }
}
