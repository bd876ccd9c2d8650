/*
 * Runs the two network calls of sign-up: sending the SMS code and registering. Each call shows
 * loading, wraps its request in a PatchRequest to get the body and registers the subscription
 * through add(). Success is reported through sendCodeSuc or registerSuc, and a failure prints the
 * stack and shows a generic retry message. On registration, the returned UserInfo is stored in
 * UserInfoManager before the view is told.
 */
package com.android.sfere.feature.activity.register;

import android.content.Context;

import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.RegiterReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;
import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;

import io.reactivex.functions.Consumer;

/**
 * Sends the registration SMS code and registers the user, who is then logged in.
 */
public class RegisterPresenter extends PresenterWrapper<RegisterContract.View> implements RegisterContract.Presenter {

    /**
     * The context and view are passed on to PresenterWrapper, which provides mView, mContext and
     * mService.
     */
    public RegisterPresenter(Context context, RegisterContract.View view) {
        super(context, view);
    }

    @Override
    public void sendCode(SendEmsReq req) {
        mView.showLoading();
        PatchRequest patchRequest = new PatchRequest(req);
        add(mService.sendSms(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.sendCodeSuc();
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
    public void register(RegiterReq req) {
        mView.showLoading();
        PatchRequest patchRequest = new PatchRequest(req);
        add(mService.register(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<UserInfo>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfo> response) {
                        mView.hideLoading();
                        // Stored as on login, since registerSuc goes straight to the main screen.
                        UserInfoManager.getInstance().setUserInfo(response.getData());
                        mView.registerSuc();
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
