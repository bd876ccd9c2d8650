/*
 * Declares the tag filter contract: the presenter fetches the tag list and hands it to the view's
 * getTagListSuc.
 */
package com.android.sfere.feature.fragment.fliter;

import com.android.sfere.bean.HomeTagBean;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.List;

public interface FliterConstract {

    interface View extends BaseView {
        void getTagListSuc(List<HomeTagBean> tags);
    }

    interface Presenter extends IClear {
        void getTagList();

    }

}
