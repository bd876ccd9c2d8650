/*
 * Pairs the view callback for a successful goods exchange with the presenter call that submits it.
 * The activity implements View, and the presenter implements Presenter.
 */
package com.android.sfere.feature.activity.exchangeStore.order;

import com.android.sfere.bean.ExchangeBean;
import com.android.sfere.net.req.ExchangeGoodReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface ExchangeGoodOrderConstract {
    interface View extends BaseView {
        void exchangeGoodSuc(ExchangeBean bean);
    }

    interface Presenter extends IClear {
        void exchangeGood(ExchangeGoodReq req);
    }
}
