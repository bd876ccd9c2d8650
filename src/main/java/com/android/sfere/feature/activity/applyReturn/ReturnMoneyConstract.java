/*
 * Contract for the return request screen: each Presenter request, whether submitting, uploading or
 * loading couriers, reports success through its matching View callback.
 */
package com.android.sfere.feature.activity.applyReturn;

import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.bean.WuliuBean;
import com.android.sfere.net.req.ReturnReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款 契约类
 */
public interface ReturnMoneyConstract {
    /**
     * ReturnMoneyActivity implements this, and each method answers one Presenter request.
     */
    interface View extends BaseView {

        //申请售后成功
        void applyReturnSuc();

        //上传图片
        void updateFileSuc(List<ModifyHeadBean> files);

        //查询物流公司 成功
        void getWuliuSuc(List<WuliuBean> list);
    }

    interface Presenter extends IClear {
        //申请售后
        void applyReturn(ReturnReq req);

        //上传文件
        void updateFile(ArrayList<ImageItem> images);

        //查询物流公司
        void getWuliu();
    }
}
