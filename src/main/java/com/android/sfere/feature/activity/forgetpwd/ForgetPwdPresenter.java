/*
 * Sends the password reset screen's two requests. Each method shows loading, wraps the request in
 * a PatchRequest and sends its request body to the service through the shared transformer. It then
 * either hides loading and calls the view's success method, or reports a fixed failure message
 * through onError. Every subscription is registered through add.
 */
package com.android.sfere.feature.activity.forgetpwd;

import android.content.Context;

import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.FindPwdReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class ForgetPwdPresenter extends PresenterWrapper<ForgetPwdConstract.View> implements ForgetPwdConstract.Presenter {
    public ForgetPwdPresenter(Context context, ForgetPwdConstract.View mView) {
        super(context, mView);
    }

    @Override
    public void sendSmsCode(SendEmsReq req) {
        // hideLoading is called only on success; the failure path calls onError alone.
        mView.showLoading();
        PatchRequest patchRequest = new PatchRequest(req);
        add(mService.sendSms(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<Object>(mView, mContext) {
                               @Override
                               public void onSuccess(Object response) {
                                   mView.hideLoading();
                                   mView.sendSmsSuc();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                mView.onError("", "请求失败，请稍后重试");
                            }
                        }));
    }

    @Override
    public void findPwd(FindPwdReq req) {
        mView.showLoading();
        PatchRequest patchRequest = new PatchRequest(req);
        add(mService.forget(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<String>>(mView, mContext) {
                               @Override
                               public void onSuccess(BaseResponse<String> response) {
                                   mView.hideLoading();
                                   mView.findPwdSuc();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // Uses the same empty code and fixed message as sendSmsCode, so
                                // the view cannot tell the two failures apart.
                                mView.onError("", "请求失败，请稍后重试");
                            }
                        }));
    }
}
