/*
 * Contract between the coupon-claim screen and its presenter: the presenter loads coupon pages and
 * claims coupons, and the view receives the page data and the claim result.
 */
package com.android.sfere.feature.activity.yhq;

import com.android.sfere.bean.YHQListBean;
import com.android.sfere.net.req.PageReq;
import com.android.sfere.net.req.ReceiceYhqReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface YHQGetConstract {

    interface Presenter extends IClear {
        void getYHQlist(PageReq req);

        void receiveYHQ(ReceiceYhqReq req);

    }

    interface View extends BaseView {
        void getYHQSuc(YHQListBean beans);

        void receiveYHQSuc();

    }
}
