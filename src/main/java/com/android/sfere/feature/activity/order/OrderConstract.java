/*
 * Declares the contract between an order list screen and its presenter. Each order request method,
 * getOrderList through payByThrid, has a View callback ending in Suc that a successful call
 * reports to, and payByThridSuc carries the Paybean returned for payment. wxpay and alipay start
 * the third-party payment steps, and parseAlipayResult turns the map Alipay returns into a final
 * outcome.
 */
package com.android.sfere.feature.activity.order;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.OrderBean;
import com.android.sfere.bean.Paybean;
import com.android.sfere.net.req.OrderListReq;
import com.android.sfere.net.req.OrderReq;
import com.android.sfere.net.req.PayReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.Map;

public interface OrderConstract {
    interface View extends BaseView {
        void getOrderListSuc(OrderBean bean);

        void cancelOrderSuc();

        void deleteOrderSuc();

        void receivingOrderSuc();

        void remindOrderSuc();

        void cancleRefundSuc();

        void payByThridSuc(Paybean paybean);

    }

    interface Presenter extends IClear {
        void getOrderList(OrderListReq orderListReq, SwipeRefreshLayout swipeRefreshLayout);

        void cancelOrder(OrderReq orderReq);

        void deleteOrder(OrderReq orderReq);

        void receivingOrder(OrderReq orderReq);

        void remindOrder(OrderReq orderReq);

        void cancleRefund(OrderReq orderReq);

        void payByThrid(PayReq payReq);

        void wxpay(Object obj);

        void alipay(String orderInfo);

        void parseAlipayResult(Map<String, String> resultMap);
    }
}
