/*
 * Pairs the account screen's view and presenter: the presenter loads user info and order counts,
 * and reports each result through the matching view callback.
 */
package com.android.sfere.feature.fragment.mine;

import com.android.sfere.bean.OrderStatisticsbean;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface MineConstract {

    interface View extends BaseView {
        void getUserInfoSuc();

        void getOrderStatisticsSuc(OrderStatisticsbean bean);
    }

    interface Presenter extends IClear {
        void getUserInfo();
        void getOrderStatistics();
    }
}
