/*
 * Contract between the points store screen and its presenter: each request method on Presenter is
 * answered by the matching success callback on View, with failures reported through BaseView.
 */
package com.android.sfere.feature.activity.exchangeStore;

import com.android.sfere.bean.JifenBroadcastBean;
import com.android.sfere.bean.JifenGoodBean;
import com.android.sfere.bean.JifenGoodListBean;
import com.android.sfere.net.req.PageReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.List;

public interface ExchangeStoreConstract {

    interface Presenter extends IClear {
        /**
         * Requests all three lists; only the other-goods list is paged by req.
         */
        void refresh(PageReq req);

        void getbroadcastList();

        void getHotList();

        void getOtherList(PageReq req);
    }

    interface View extends BaseView {

        void getbroadcastListSuc(List<JifenBroadcastBean> list);

        void getHotListSuc(List<JifenGoodBean> list);

        void getOtherListSuc(JifenGoodListBean bean);
    }
}
