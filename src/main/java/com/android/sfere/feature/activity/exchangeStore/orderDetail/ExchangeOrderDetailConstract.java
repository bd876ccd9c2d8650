/*
 * Pairs the presenter requests for an exchange order's detail, remind, confirm-receipt and delete
 * actions with matching View success callbacks, one callback for each request.
 */
package com.android.sfere.feature.activity.exchangeStore.orderDetail;

import com.android.sfere.bean.ExchangeOrderDetailBean;
import com.android.sfere.net.req.ExchangeGoodOrderReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

/**
 * 订单详情
 */
public interface ExchangeOrderDetailConstract{
    /**
     * Remind and receiving take a request object, while loading and deletion take only the order
     * id.
     */
    interface Presenter extends IClear {
        void getOrderDetail(String orderId);
        void exchangeGoodRemind(ExchangeGoodOrderReq req);
        void exchangeGoodReceiving(ExchangeGoodOrderReq req);
        void exchangeGoodDelete(String orderId);
    }

    interface View extends BaseView {
        void getOrderDetailSuc(ExchangeOrderDetailBean orderDetailBean);
        void exchangeGoodRemindSuc();
        void exchangeGoodReceivingSuc();
        void exchangeGoodDeleteSuc();
    }

}
