/*
 * Turns the two screen actions into network calls. Each wraps its request object in a
 * PatchRequest, passes the body to the matching mService method, and hands the subscription to
 * add. Success reaches the view through the matching callback. Any thrown error is printed and
 * reported through onError with a generic retry message.
 */
package com.android.sfere.feature.activity.changePhone;

import android.content.Context;

import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ChangePhoneReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class ChangePhonePresenter extends PresenterWrapper<ChangePhoneConstract.View> implements ChangePhoneConstract.Presenter {
    public ChangePhonePresenter(Context context, ChangePhoneConstract.View view) {
        super(context, view);
    }

    @Override
    public void changePhone(ChangePhoneReq phoneReq) {
        // The loading indicator is shown before the call. The success branch hides it, but the
        // error branch does not call hideLoading itself.
        mView.showLoading();
        PatchRequest request = new PatchRequest(phoneReq);
        add(mService.changePhone(request.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        // The indicator is hidden before changePhoneSuc because the view's
                        // changePhoneSuc finishes the activity.
                        mView.hideLoading();
                        mView.changePhoneSuc();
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
    public void sendSmsCode(SendEmsReq sendEmsReq) {
        mView.showLoading();
        PatchRequest request = new PatchRequest(sendEmsReq);
        add(mService.sendSms(request.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        // Here the order is reversed: the view callback runs first and starts the
                        // countdown, then the indicator is hidden.
                        mView.sendSmsSuc();
                        mView.hideLoading();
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
