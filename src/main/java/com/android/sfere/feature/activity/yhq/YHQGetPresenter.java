/*
 * Runs the coupon list and coupon claim requests for the claim screen and reports back through its
 * view. Each call shows loading, subscribes to the service call through the shared transformer,
 * and on success hides loading and passes the result on. Failures print the stack trace and report
 * a generic error message. Every subscription is added to the presenter's tracked disposables.
 */
package com.android.sfere.feature.activity.yhq;

import android.content.Context;

import com.android.sfere.bean.YHQListBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.PageReq;
import com.android.sfere.net.req.ReceiceYhqReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class YHQGetPresenter extends PresenterWrapper<YHQGetConstract.View> implements YHQGetConstract.Presenter {
    public YHQGetPresenter(Context context, YHQGetConstract.View view) {
        super(context, view);
    }


    @Override
    public void getYHQlist(PageReq req) {
        mView.showLoading();
        // The view decides between replacing and appending from its own page number, so the
        // response data is passed on unchanged.
        Disposable disposable = mService.getYHQList(req.params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<YHQListBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<YHQListBean> value) {
                        mView.hideLoading();
                        mView.getYHQSuc(value.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Every failure reaches the view with an empty code and the same fixed
                        // message, whatever the cause.
                        mView.onError("", "请求失败，请稍后重试");
                    }
                });
        // Tracked so the subscription can be cleared along with the presenter.
        add(disposable);
    }

    @Override
    public void receiveYHQ(ReceiceYhqReq req) {
        mView.showLoading();
        // The claim request is wrapped so its body can be sent with the call.
        PatchRequest patchRequest = new PatchRequest(req);
        Disposable disposable = mService.receiveYHQ(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> value) {
                        mView.hideLoading();
                        mView.receiveYHQSuc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                });
        add(disposable);
    }


}
