/*
 * Pairs the message screen's presenter calls with the view callbacks they lead to on success.
 */
package com.android.sfere.feature.activity.message;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.MsgsBean;
import com.android.sfere.net.req.PageReq;
import com.android.sfere.net.req.ReadReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface MessageConstract {

    interface Presenter extends IClear {

        /**
         * The refresh layout is passed so the presenter can skip its own loading indicator while a
         * swipe refresh is already showing.
         */
        void getMessageList(PageReq req, SwipeRefreshLayout refreshLayout);

        void readMsg(ReadReq req);

    }

    interface View extends BaseView {

        /**
         * Receives a whole page; the view decides from its own page number whether to replace or
         * append.
         */
        void getMessageListSuc(MsgsBean response);

        void readMsgSuc();
    }
}
