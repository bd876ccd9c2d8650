/*
 * Links the collection screen to its presenter: the presenter lists, deletes or clears goods and
 * reports back through the three view callbacks.
 */
package com.android.sfere.feature.activity.see_collect;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.CollectSeeBean;
import com.android.sfere.net.req.ClearReq;
import com.android.sfere.net.req.CollectSeeDeleteReq;
import com.android.sfere.net.req.CollectSeeReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface Collect_SeeConstarct {
    interface View extends BaseView {
        void getListSuc(CollectSeeBean bean);

        void deleteGoodSuc();

        void clearGoodSuc();

    }

    interface Presenter extends IClear {
        /**
         * The refresh layout lets the presenter skip its loading dialog while a pull-to-refresh
         * spinner is already running.
         */
        void getList(CollectSeeReq req, SwipeRefreshLayout refresh);


        /**
         * description 删除商品
         */
        void deleteGood(CollectSeeDeleteReq deleteReq);


        /**
         * description 清空所有商品
         */
        void clearGood(ClearReq clearReq);
    }
}
