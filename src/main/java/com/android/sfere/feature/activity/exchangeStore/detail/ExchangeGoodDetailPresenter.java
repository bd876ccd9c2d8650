/*
 * Runs the detail screen's two server calls through mService from PresenterWrapper. Each call is
 * composed with getTransformer and handed to add. The response data goes to the view's matching
 * success callback, and any error prints its stack trace and calls onError with a fixed retry
 * message.
 */
package com.android.sfere.feature.activity.exchangeStore.detail;

import android.content.Context;

import com.android.sfere.bean.ExchangeConfirmBean;
import com.android.sfere.bean.ExchangeDetailBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ExchangeGoodConfirmReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class ExchangeGoodDetailPresenter extends PresenterWrapper<ExchangeGoodDetailConstract.View> implements ExchangeGoodDetailConstract.Presenter {

    public ExchangeGoodDetailPresenter(Context context, ExchangeGoodDetailConstract.View view) {
        super(context, view);
    }

    @Override
    public void getExchangetDetail(String id) {
        // No loading indicator is shown for this request; the view only stores the result for
        // sharing.
        add(mService.getExchangeDetail(id).compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<ExchangeDetailBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<ExchangeDetailBean> response) {
                        mView.getExchangetDetailSuc(response.getData());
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
    public void ExchangeGoodConfirm(ExchangeGoodConfirmReq req) {
        // The loading indicator goes up before the request, and the success path takes it down
        // before passing the data on.
        mView.showLoading();
        // PatchRequest turns the fields set on req into the request body sent with the confirm
        // call.
        PatchRequest request = new PatchRequest(req);
        add(mService.getExchangeConfirm(request.getRequestBody()).compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<ExchangeConfirmBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<ExchangeConfirmBean> response) {
                        mView.hideLoading();
                        mView.ExchangeGoodConfirmSuc(response.getData());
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
