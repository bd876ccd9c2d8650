/*
 * Pairs a presenter that pages coupons by a YhqReq, taking the refresh layout along with each
 * request, with a view that receives each page as a YHQListBean.
 */
package com.android.sfere.feature.activity.yhq;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.YHQListBean;
import com.android.sfere.net.req.YhqReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

/**
 * Contract for the per-tab coupon list.
 */
public interface YHQConstract {

    interface Presenter extends IClear {
        void getYHQList(YhqReq req, SwipeRefreshLayout refreshLayout);
    }

    interface View extends BaseView {
        void getYHQListSuc(YHQListBean bean);
    }
}
