/*
 * MVP contract for the appraisal screen: the presenter uploads picked images and submits the
 * appraisal, and the view receives the uploaded file records and the submit success.
 */
package com.android.sfere.feature.activity.exchangeStore.appraise;

import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.net.req.ExchangeAppraiseReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public interface ExchangeOrderAppraiseConstract {
    interface Presenter extends IClear{
        void updateFile(ArrayList<ImageItem> files);
        void appraiseGood(ExchangeAppraiseReq exchangeAppraiseReq);
    }
    interface View extends BaseView{
        void updateFileSuc(List<ModifyHeadBean> files);
        void appraiseGoodSuc();
    }
}
