/*
 * Pairs the coupon-choosing view, which receives each page as a YHQListBean, with a presenter that
 * pages by MyYHQListReq and is handed the refresh layout.
 */
package com.android.sfere.feature.activity.yhq;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.YHQListBean;
import com.android.sfere.net.req.MyYHQListReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface ChooseYhqConstract  {
    interface Presenter extends IClear {
        void getYHQList(MyYHQListReq req, SwipeRefreshLayout refreshLayout);
    }

    interface View extends BaseView {
        void getYHQListSuc(YHQListBean data);
    }
}
