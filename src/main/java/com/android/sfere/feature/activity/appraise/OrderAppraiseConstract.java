/*
 * Contract between the review screen and its presenter. The presenter uploads picked images and
 * submits the review. The View receives the uploaded files and the success response with its
 * points.
 */
package com.android.sfere.feature.activity.appraise;

import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.bean.Signbean;
import com.android.sfere.net.req.AppraiseReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public interface OrderAppraiseConstract {
    interface View extends BaseView {
        void updateFileSuc(List<ModifyHeadBean> files);
        void appraiseGoodSuc(Signbean signbean);
    }
    interface Presenter extends IClear {
        void updateFile(ArrayList<ImageItem> images);
        void appraiseGood(AppraiseReq req);
    }
}
