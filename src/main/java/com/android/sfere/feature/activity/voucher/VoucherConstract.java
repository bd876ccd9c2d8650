/*
 * Pairs the voucher screen's success callback with the presenter's upload-and-pay call, which
 * takes image paths and an order id.
 */
package com.android.sfere.feature.activity.voucher;

import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.List;

public interface VoucherConstract {
     interface View extends BaseView{
        void payByVoucherSuc(String fileUrl);
    }
    interface Presenter extends IClear {
        void payByVoucher(List<String> path, String orderId);
    }
}
