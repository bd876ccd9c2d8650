/*
 * Contract for the points screen: the presenter loads history pages and user info, and the view
 * receives the JifenBean or a bare success signal.
 */
package com.android.sfere.feature.activity.intenger;

import com.android.sfere.bean.JifenBean;
import com.android.sfere.net.req.PageReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface IntengerConstract {
    interface View extends BaseView{
        void getIntengerListSuc(JifenBean data);
        void getUserInfoSuc();
    }

    interface Presenter extends IClear{
        void getIntengerList(PageReq req);
        void getuserInfo();
    }
}
