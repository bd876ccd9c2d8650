/*
 * Contract between the help center screen and its presenter: the presenter takes a page request
 * and refresh layout, the view receives the FaqsBean.
 */
package com.android.sfere.feature.activity.helpCenter;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.FaqsBean;
import com.android.sfere.net.req.PageReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface HelpCenterConstract {
    interface View extends BaseView{
        void getFaqsListSuc(FaqsBean data);
    }
    interface Presenter extends IClear{
        void getFaqsList(PageReq req, SwipeRefreshLayout refreshLayout);
    }
}
