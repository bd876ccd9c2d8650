/*
 * Links the promotion list screen to its presenter: the presenter fetches a list for a request,
 * and the view receives the parsed result.
 */
package com.android.sfere.feature.activity.flash;

import com.android.sfere.bean.PromotionListBean;
import com.android.sfere.net.req.PromotionReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface FlashConstract {
    interface View extends BaseView {
        void getPromotionListSuc(PromotionListBean bean);
    }

    interface Presenter extends IClear {
        void getPromotionList(PromotionReq req);
    }
}
