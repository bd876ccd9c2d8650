/*
 * Pairs the refund-detail presenter, which fetches a record by order request and can be cleared,
 * with the view that receives the result.
 */
package com.android.sfere.feature.activity.applyReturn;

import com.android.sfere.bean.RefundDetailBean;
import com.android.sfere.net.req.OrderReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface ReturnDetailConstract {
    interface Presenter extends IClear {
        void getRefundDetail(OrderReq req);
    }

    interface View extends BaseView {
        void getRefundDetailSuc(RefundDetailBean data);
    }
}
