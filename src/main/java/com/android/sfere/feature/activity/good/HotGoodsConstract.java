/*
 * Pairs the hot-goods view callback, which receives one loaded page of goods, with a presenter
 * that fetches a page for a filter request and can be cleared.
 */
package com.android.sfere.feature.activity.good;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.HomeGoodListBean;
import com.android.sfere.net.req.HomeGoodFliterReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface HotGoodsConstract {
    public interface View extends BaseView {

        void getHotGoodsSuc(HomeGoodListBean listBean);
    }

    public interface Presenter extends IClear {

        void getHotGoods(HomeGoodFliterReq req, SwipeRefreshLayout swipeRefreshLayout);
    }
}
