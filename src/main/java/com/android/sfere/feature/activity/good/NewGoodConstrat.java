/*
 * Pairs the new-goods view callback, which receives one loaded page of goods, with a presenter
 * that fetches a page for a filter request and can be cleared.
 */
package com.android.sfere.feature.activity.good;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.HomeGoodListBean;
import com.android.sfere.net.req.HomeGoodFliterReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface NewGoodConstrat {
    interface View extends BaseView{
        void getNewGoodsSuc(HomeGoodListBean listBean);


    }
    public interface Presenter extends IClear{
        void getNewGoods(HomeGoodFliterReq req, SwipeRefreshLayout swipeRefreshLayout);

    }
}
