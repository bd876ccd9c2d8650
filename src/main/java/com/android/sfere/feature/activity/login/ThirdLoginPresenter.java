/*
 * Drives the phone-binding screen used after a third-party login, sending verification codes and
 * binding the phone for the logged-in account. Each request object is wrapped in a PatchRequest
 * whose body goes to the service, and the resulting subscription is registered through add.
 * Success callbacks report back to the view; on failure the stack trace is printed and the view
 * gets a generic retry message.
 */
package com.android.sfere.feature.activity.login;

import android.content.Context;

import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.BindThirdReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;
import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;

import io.reactivex.functions.Consumer;

public class ThirdLoginPresenter extends PresenterWrapper<ThirdLoginBindContract.View> implements ThirdLoginBindContract.Presenter {


    public ThirdLoginPresenter(Context context, ThirdLoginBindContract.View view) {
        super(context, view);
    }

    @Override
    public void sendCode(SendEmsReq req) {
        // The loading indicator is turned off only in the success callback below.
        mView.showLoading();
        PatchRequest patchRequest = new PatchRequest(req);
        // getTransformer is applied before subscribing, so the callbacks run with whatever
        // threading the wrapper sets up.
        add(mService.sendSms(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<Object>(mView, mContext) {
                    @Override
                    public void onSuccess(Object data) {
                        mView.hideLoading();
                        mView.sendCodeSuc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The first argument is left empty and the user sees only a generic
                        // "request failed, try again later" text.
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));

    }

    @Override
    public void bindThird(BindThirdReq req) {
        mView.showLoading();
        PatchRequest patchRequest = new PatchRequest(req);
        add(mService.bindPhone(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<UserInfo>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfo> data) {
                        mView.hideLoading();
                        // The returned user record is stored in the shared UserInfoManager before
                        // bindThirdSuc, so the view can read the new user from there when it
                        // reacts.
                        UserInfoManager.getInstance().setUserInfo(data.getData());
                        mView.bindThirdSuc();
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
