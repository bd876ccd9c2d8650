/*
 * Fetches the after-sale record for one order and passes it to the view. getRefundDetail shows
 * loading, sends the request parameters through the service with the shared transformer and hands
 * the subscription to add. On success it hides loading and delivers the data.
 */
package com.android.sfere.feature.activity.applyReturn;

import android.content.Context;

import com.android.sfere.bean.RefundDetailBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.OrderReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class ReturnDetailPresenter extends PresenterWrapper<ReturnDetailConstract.View> implements ReturnDetailConstract.Presenter {
    public ReturnDetailPresenter(Context context, ReturnDetailConstract.View mView) {
        super(context, mView);
    }

    @Override
    public void getRefundDetail(OrderReq req) {
        mView.showLoading();
        // The OrderReq is sent through its params() form rather than as a request body.
        add(this.mService.getRefundDetail(req.params()).compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<RefundDetailBean>>(this.mView, mContext) {
            @Override
            public void onSuccess(BaseResponse<RefundDetailBean> value) {
                mView.hideLoading();
                // The data may be null, and ReturnDetailActivity ignores a null record.
                mView.getRefundDetailSuc(value.getData());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A call that fails outright is printed and the view is told, so its loading ends.
                throwable.printStackTrace();
                mView.onError("", "请求失败，请稍后重试");
            }
        }));
    }
}
