/*
 * Pairs the history list's one presenter request, which takes the page request and the swipe
 * layout, with the one success callback that delivers a page.
 */
package com.android.sfere.feature.activity.exchangeStore.history;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.ExchangeHistoryListBean;
import com.android.sfere.net.req.PageReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface ExchangeHistoryConstract {
    interface Presenter extends IClear {
        void getExchangeHistoryList(PageReq req, SwipeRefreshLayout refreshLayout);

    }

    interface View extends BaseView {
        void getExchangeHistoryListSuc(ExchangeHistoryListBean listBean);

    }
}
