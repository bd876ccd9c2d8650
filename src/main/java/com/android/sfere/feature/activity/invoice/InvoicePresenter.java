/*
 * Presenter for the invoice screen that fetches and saves invoice details through mService and
 * reports back to the view. Each method shows loading, sends one request through the inherited
 * transformer and registers the subscription with add. On success it hides loading and calls the
 * matching view callback. A thrown error is printed and reported through onError with an empty
 * code and a fixed message.
 */
package com.android.sfere.feature.activity.invoice;

import android.content.Context;

import com.android.sfere.bean.InvoiceBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.InvoiceReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class InvoicePresenter extends PresenterWrapper<InvoiceConstract.View> implements InvoiceConstract.Presenter {

    public InvoicePresenter(Context context, InvoiceConstract.View baseView) {
        super(context, baseView);
    }

    @Override
    public void getInvoice() {

        // Loading is shown before the request; onSuccess hides it, and a failed call reaches the
        // view's onError, which hides it too.
        mView.showLoading();

        // getInvoice sends no parameters, and the response's data is handed to the view as is.
        add(mService.getInvoice()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<InvoiceBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<InvoiceBean> response) {
                        mView.hideLoading();
                        mView.getInvoiceSuc(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void changeInvoice(final InvoiceReq req) {
        mView.showLoading();
        // The request object is wrapped in PatchRequest, and its request body is what
        // changeInvoice sends. The response data is ignored; only success is reported.
        PatchRequest request = new PatchRequest(req);

        add(mService.changeInvoice(request.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.changeInvoiceSuc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }
}
