/*
 * Declares the order statistics contract: the presenter fetches counts for the View's
 * getOrderStatisticsSuc, and Action enumerates order operations such as PAY, CANCEL and REFUND.
 */
package com.android.sfere.feature.activity.order;

import com.android.sfere.bean.OrderStatisticsbean;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface OrderListConstract {
    interface View extends BaseView {
        void getOrderStatisticsSuc(OrderStatisticsbean bean);

    }

    interface Presenter extends IClear {
        void getOrderStatistics();

    }
    enum Action{
        PAY,REMIND,CANCEL,DELETE,RECEIVING,EVALUATE,LOOK_EVALUATE,SEE_WULIU,REFUND,REFUND_DETAIL,REFUND_REVOCATION,
    }
}
