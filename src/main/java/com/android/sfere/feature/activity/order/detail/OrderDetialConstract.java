/*
 * Defines the contract between the order detail screen and its presenter. Each Presenter request
 * method has a matching View callback that fires on success, such as cancelOrder and
 * cancelOrderSuc. wxpay, alipay and parseAlipayResult have no View callback and report through
 * toasts and EventBus instead.
 */
package com.android.sfere.feature.activity.order.detail;

import com.android.sfere.bean.OrderDetailBean;
import com.android.sfere.bean.Paybean;
import com.android.sfere.net.req.OrderReq;
import com.android.sfere.net.req.PayReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.Map;

public interface OrderDetialConstract {
    interface View extends BaseView {
        void getOrderDetialSuc(OrderDetailBean data);

        void cancelOrderSuc();

        void deleteOrderSuc();

        void receivingOrderSuc();

        void remindOrderSuc();

        void cancleRefundSuc();

        void payByThridSuc(Paybean data);
    }

    interface Presenter extends IClear {
        void getOrderDetial(OrderReq req);

        void cancelOrder(OrderReq req);

        void deleteOrder(OrderReq req);

        void receivingOrder(OrderReq req);

        void remindOrder(OrderReq req);

        void cancleRefund(OrderReq req);

        void payByThrid(PayReq req);

        /**
         * Takes an untyped payload that the implementation converts to WxPaybean through Gson.
         */
        void wxpay(Object obj);

        void alipay(String s);

        void parseAlipayResult(Map<String, String> map);
    }

}
