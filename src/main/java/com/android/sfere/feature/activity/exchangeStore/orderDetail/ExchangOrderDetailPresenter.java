/*
 * Runs four server calls for the exchange order detail screen: fetching the detail, remind,
 * receiving and delete. Each call shows loading, runs its service observable through
 * getTransformer, keeps the subscription via add, and on success hides loading before calling the
 * matching view callback. Every failure calls onError with an empty code and the same fixed
 * message. getOrderDetail and exchangeGoodDelete pass the order id directly, while remind and
 * receiving turn an ExchangeGoodOrderReq into a request body with PatchRequest.
 */
package com.android.sfere.feature.activity.exchangeStore.orderDetail;

import android.content.Context;

import com.android.sfere.bean.ExchangeOrderDetailBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ExchangeGoodOrderReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class ExchangOrderDetailPresenter extends PresenterWrapper<ExchangeOrderDetailConstract.View>
        implements ExchangeOrderDetailConstract.Presenter{

    public ExchangOrderDetailPresenter(Context context,
                                       ExchangeOrderDetailConstract.View view) {
        super(context, view);
    }

    @Override
    public void getOrderDetail(String orderId) {
        mView.showLoading();
        add(mService.exchangeGoodInfo(orderId)
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<ExchangeOrderDetailBean>>(mView,mContext) {
                    @Override
                    public void onSuccess(BaseResponse<ExchangeOrderDetailBean> exchangeOrderDetailBeanBaseResponse) {
                        mView.hideLoading();
                        // The response data is handed on as is, without checks.
                        mView.getOrderDetailSuc(exchangeOrderDetailBeanBaseResponse.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This is the only failure handler here that prints the stack trace; the
                        // others only reach the view through onError.
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void exchangeGoodRemind(ExchangeGoodOrderReq req) {
        mView.showLoading();
        // The request is serialized the same way as an exchange submission.
        PatchRequest patchRequest=new PatchRequest(req);
        add(mService.exchangeGoodRemind(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView,mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        mView.hideLoading();
                        // The callback takes no argument, so the response payload is not used.
                        mView.exchangeGoodRemindSuc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void exchangeGoodReceiving(ExchangeGoodOrderReq req) {
        mView.showLoading();
        PatchRequest patchRequest=new PatchRequest(req);
        // Same flow as exchangeGoodRemind, differing only in the service call and the success
        // callback.
        add(mService.exchangeGoodReceiving(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView,mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        mView.hideLoading();
                        mView.exchangeGoodReceivingSuc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void exchangeGoodDelete(String orderId) {
        mView.showLoading();
        // Deletion is keyed by the order id alone, the same as getOrderDetail.
        add(mService.exchangeGoodDelete(orderId)
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView,mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        mView.hideLoading();
                        // The view decides what follows a deletion; this presenter keeps no order
                        // state.
                        mView.exchangeGoodDeleteSuc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }
}
