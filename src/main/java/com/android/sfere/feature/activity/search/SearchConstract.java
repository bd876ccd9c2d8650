/*
 * Pairs the search screen, which receives the hot keyword strings, with a presenter that requests
 * them.
 */
package com.android.sfere.feature.activity.search;

import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.List;

public interface SearchConstract {

    interface View extends BaseView {
        void getHotKeywordSuc(List<String> list);
    }
    interface Presenter extends IClear {
        void getHotKeyword();
    }

}
