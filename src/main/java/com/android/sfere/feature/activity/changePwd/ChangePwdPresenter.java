/*
 * Sends a password change: it wraps the request in a PatchRequest, calls mService.changePwd with
 * its body and registers the subscription through add. On success it hides loading and then calls
 * changePwdSuc. On error it prints the stack trace and reports a generic retry message through
 * onError without calling hideLoading itself.
 */
package com.android.sfere.feature.activity.changePwd;

import android.content.Context;

import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ChangePwdReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class ChangePwdPresenter extends PresenterWrapper<ChangePwdConstact.View> implements ChangePwdConstact.Presenter {
    public ChangePwdPresenter(Context context, ChangePwdConstact.View view) {
        super(context, view);
    }

    @Override
    public void changePwd(ChangePwdReq pwdReq) {
        mView.showLoading();
        PatchRequest request = new PatchRequest(pwdReq);
        add(mService.changePwd(request.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        mView.hideLoading();
                        mView.changePwdSuc();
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
