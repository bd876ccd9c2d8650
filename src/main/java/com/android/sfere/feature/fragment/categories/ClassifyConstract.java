/*
 * Declares the contract for the categories screen: a presenter that loads the category list and
 * user info, and a view that receives the results.
 */
package com.android.sfere.feature.fragment.categories;

import com.android.sfere.bean.CategoriesBean;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.List;

public interface ClassifyConstract {
    interface View extends BaseView{
        void getClassifyListSuc(List<CategoriesBean> classifyList);
        /**
         * Takes no data, so the view must read any user info from elsewhere.
         */
        void getUserInfoSuc();

    }

    interface Presenter extends IClear{
        void getClassifyList();
        void getUserInfo();
    }
}
