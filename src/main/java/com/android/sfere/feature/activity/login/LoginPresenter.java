/*
 * Presenter that sends password and third-party login requests and records the returned user. Both
 * methods follow the same path: show loading, wrap the request in PatchRequest, send its body
 * through mService with the inherited transformer, and register the subscription with add. On
 * success the response's UserInfo is stored in the UserInfoManager singleton before the view's
 * loginSuc runs. A thrown error is printed and reported with an empty code and a fixed message.
 */
package com.android.sfere.feature.activity.login;

import android.content.Context;

import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.LoginReq;
import com.android.sfere.net.req.ThirdLoginReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;
import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;

import io.reactivex.functions.Consumer;

public class LoginPresenter extends PresenterWrapper<LoginContract.View> implements LoginContract.Presenter {

    public LoginPresenter(Context context, LoginContract.View baseView) {
        super(context, baseView);
    }

    @Override
    public void login(LoginReq req) {
        mView.showLoading();
        PatchRequest patchRequest = new PatchRequest(req);
        add(mService.login(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<UserInfo>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfo> response) {
                        mView.hideLoading();
                        // Storing the user must come before loginSuc, since the view may finish or
                        // start MainActivity straight away.
                        UserInfoManager.getInstance().setUserInfo(response.getData());
                        mView.loginSuc();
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
    public void loginForThird(ThirdLoginReq req) {
        mView.showLoading();
        PatchRequest patchRequest = new PatchRequest(req);
        // Third-party login differs only in calling loginOther with the ThirdLoginReq body.
        add(mService.loginOther(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<UserInfo>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfo> response) {
                        mView.hideLoading();
                        UserInfoManager.getInstance().setUserInfo(response.getData());
                        mView.loginSuc();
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
