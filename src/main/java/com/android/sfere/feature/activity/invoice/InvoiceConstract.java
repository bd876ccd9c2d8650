/*
 * Contract for the invoice screen: the presenter loads or updates invoice details, and the view
 * receives the loaded InvoiceBean or an update-success callback.
 */
package com.android.sfere.feature.activity.invoice;

import com.android.sfere.bean.InvoiceBean;
import com.android.sfere.net.req.InvoiceReq;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

public interface InvoiceConstract {
    interface View extends BaseView{
        void changeInvoiceSuc();
        void getInvoiceSuc(InvoiceBean bean);
    }

    interface Presenter extends IClear{

        void changeInvoice(InvoiceReq req);

        void getInvoice();
    }
}
