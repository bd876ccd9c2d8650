/*
 * Submits a goods exchange and reports the result to the view. exchangeGood shows loading and
 * wraps the request in a PatchRequest to get its body. It sends that body through
 * mService.exchangeGood with the shared transformer and keeps the subscription through add. On
 * success it hides loading and passes the response data to exchangeGoodSuc. On failure it prints
 * the error and calls onError with an empty code and a fixed message.
 */
package com.android.sfere.feature.activity.exchangeStore.order;

import android.content.Context;

import com.android.sfere.bean.ExchangeBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ExchangeGoodReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class ExchangeGoodOrderPresenter extends PresenterWrapper<ExchangeGoodOrderConstract.View> implements ExchangeGoodOrderConstract.Presenter
{
    public ExchangeGoodOrderPresenter(Context context, ExchangeGoodOrderConstract.View view) {
        super(context, view);
    }

    @Override
    public void exchangeGood(ExchangeGoodReq req) {
        mView.showLoading();
        PatchRequest patchRequest=new PatchRequest(req);
        add(mService.exchangeGood(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<ExchangeBean>>(mView,mContext) {
                    @Override
                    public void onSuccess(BaseResponse<ExchangeBean> exchangeBeanBaseResponse) {
                        mView.hideLoading();
                        mView.exchangeGoodSuc(exchangeBeanBaseResponse.getData());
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
