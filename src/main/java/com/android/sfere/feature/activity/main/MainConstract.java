package com.android.sfere.feature.activity.main;

import com.android.sfere.bean.VersionBean;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

/**
 * Couples the main screen with its presenter: checkVersion fetches version data and
 * checkVersionSuc receives it.
 */
public interface MainConstract {
    interface View extends BaseView {
        void checkVersionSuc(VersionBean bean);
    }

    interface Presenter extends IClear {
        void checkVersion();
    }
}
