/*
 * Pairs the list screen's result callback with the presenter's fetch method, which takes the
 * request and the refresh layout and reports success through getListSuc.
 */
package com.android.sfere.feature.activity.goodlist;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.GoodListBean;
import com.android.sfere.net.req.ClassifyGoodReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface GoodListConstract {
    interface View extends BaseView {
        void getListSuc(GoodListBean bean);
    }

    interface Presenter extends IClear {
        void getList(ClassifyGoodReq classifyGoodReq, SwipeRefreshLayout refreshLayout);
    }

}
