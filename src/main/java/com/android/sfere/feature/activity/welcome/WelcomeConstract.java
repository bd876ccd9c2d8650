/*
 * Pairs a view that receives the start-page banner list with a presenter that requests it and can
 * be cleared.
 */
package com.android.sfere.feature.activity.welcome;

import com.android.sfere.bean.BannerBean;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.List;

public interface WelcomeConstract {

    interface View extends BaseView {
        void getStartPageSuc(List<BannerBean> list);
    }

    interface Presenter extends IClear {
        void getStartPage();
    }
}
