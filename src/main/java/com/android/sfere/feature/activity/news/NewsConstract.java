/*
 * Pairs the news screen's presenter calls, category titles and a paged list per category, with the
 * view callbacks they lead to on success.
 */
package com.android.sfere.feature.activity.news;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.NewsListBean;
import com.android.sfere.bean.NewsTitleBean;
import com.android.sfere.net.req.NewsReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.List;

public interface NewsConstract {

    interface Presenter extends IClear {

        /**
         * The refresh layout lets the presenter skip its own loading indicator during a swipe
         * refresh.
         */
        void getNewsList(NewsReq req, SwipeRefreshLayout refreshLayout);

        void getNewsTitle();
    }

    interface View extends BaseView {

        void getNewsListSuc(NewsListBean response);

        /**
         * Used by `NewsActivity` to build its tabs. `NewsFragment` leaves it empty.
         */
        void getNewsTitleSuc(List<NewsTitleBean> response);
    }
}
