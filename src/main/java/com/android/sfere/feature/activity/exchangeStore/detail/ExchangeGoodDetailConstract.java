/*
 * Pairs the detail screen's two presenter requests, loading an item's detail and confirming an
 * exchange, with the success callback the view gets for each; errors reach the view through
 * BaseView.
 */
package com.android.sfere.feature.activity.exchangeStore.detail;

import com.android.sfere.bean.ExchangeConfirmBean;
import com.android.sfere.bean.ExchangeDetailBean;
import com.android.sfere.net.req.ExchangeGoodConfirmReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface ExchangeGoodDetailConstract {
    interface Presenter extends IClear {
        void getExchangetDetail(String id);
        void ExchangeGoodConfirm(ExchangeGoodConfirmReq req);


    }
    interface View extends BaseView {
        void getExchangetDetailSuc(ExchangeDetailBean bean);
        void ExchangeGoodConfirmSuc(ExchangeConfirmBean bean);


    }
}
