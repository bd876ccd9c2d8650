/*
 * Pairs the goods detail screen with its presenter: each Presenter method starts one request, and
 * on success the presenter calls the View method for that action, such as getGoodDetail or
 * confirmOrderSuc, with any returned data.
 */
package com.android.sfere.feature.activity.goodDetail;

import com.android.sfere.bean.Confirmbean;
import com.android.sfere.bean.GoodDetailBean;
import com.android.sfere.net.req.AddCartReq;
import com.android.sfere.net.req.CollectReq;
import com.android.sfere.net.req.ConfirmOrderReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface GoodDetailConstract {

    interface View extends BaseView {
        void collectGoodSuc();

        void cancelcollectSuc();

        void getGoodDetail(GoodDetailBean bean);

        void addGoodToCartSuc();

        void confirmOrderSuc(Confirmbean bean);

    }

    interface Presenter extends IClear {

        void cancelcollect(CollectReq req);

        void collectGood(CollectReq req);

        void getGoodDetail(String id);

        void addGoodToCart(AddCartReq req);

        void confirmOrder(ConfirmOrderReq req);
    }
}
