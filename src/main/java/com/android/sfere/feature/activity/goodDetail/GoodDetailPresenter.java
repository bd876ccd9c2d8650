/*
 * Sends the goods detail screen's requests through the inherited mService and reports each result
 * to mView. Every method composes its call with getTransformer and hands the subscription to add;
 * all but getGoodDetail wrap the request object in a PatchRequest body. Four methods show the
 * loading indicator first, while getGoodDetail shows none, so the repeated fetches after login and
 * events run without it.
 */
package com.android.sfere.feature.activity.goodDetail;

import android.content.Context;

import com.android.sfere.bean.Confirmbean;
import com.android.sfere.bean.GoodDetailBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.AddCartReq;
import com.android.sfere.net.req.CollectReq;
import com.android.sfere.net.req.ConfirmOrderReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

/**
 * Each method sends one request and, on success, calls the matching View method. A failure reaches
 * the view's onError, which hides the loading and shows the message.
 */
public class GoodDetailPresenter extends PresenterWrapper<GoodDetailConstract.View> implements GoodDetailConstract.Presenter {

    /**
     * The context and view are handed to the wrapper, and the methods below use its mView,
     * mContext and mService.
     */
    public GoodDetailPresenter(Context mContext, GoodDetailConstract.View mView) {
        super(mContext, mView);
    }

    @Override
    public void cancelcollect(CollectReq req) {
        // The loading indicator is shown before the request and hidden in onSuccess or onError.
        mView.showLoading();
        // Cancelling goes to deleteCollect with the same kind of request object as collecting; the
        // activity tells the two apart with type "1".
        add(
                mService.deleteCollect(new PatchRequest(req).getRequestBody())
                        .compose(getTransformer())
                        .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                            @Override
                            public void onSuccess(BaseResponse<Object> response) {
                                mView.hideLoading();
                                mView.cancelcollectSuc();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // Every failure shows the same fixed message whatever the
                                // throwable was; the stack trace goes only to the log.
                                mView.onError("", "请求失败，请稍后重试");
                            }
                        })
        );
    }

    @Override
    public void collectGood(CollectReq req) {
        mView.showLoading();
        add(
                mService.collectGood(new PatchRequest(req).getRequestBody())
                        .compose(getTransformer())
                        .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                            @Override
                            public void onSuccess(BaseResponse<Object> response) {
                                mView.hideLoading();
                                mView.collectGoodSuc();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                mView.onError("", "请求失败，请稍后重试");
                            }
                        })
        );
    }

    /**
     * No loading indicator here; the reply's data is passed to the view as it is, where it becomes
     * the bean the buttons depend on.
     */
    @Override
    public void getGoodDetail(String id) {
        add(
                mService.getGoodDetail(id)
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<GoodDetailBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<GoodDetailBean> response) {
                        mView.getGoodDetail(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                })
        );
    }

    @Override
    public void addGoodToCart(AddCartReq req) {
        mView.showLoading();
        // The body comes from the add-to-cart request holding goods id, SKU id and quantity as
        // strings.
        PatchRequest mPatchRequest = new PatchRequest(req);
        add(
                mService.addGoodtoCar(mPatchRequest.getRequestBody())
                .compose(getTransformer())
                        .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                            @Override
                            public void onSuccess(BaseResponse<Object> response) {
                                mView.hideLoading();
                                mView.addGoodToCartSuc();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                mView.onError("", "请求失败，请稍后重试");
                            }
                        })
        );
    }

    @Override
    public void confirmOrder(ConfirmOrderReq req) {
        mView.showLoading();
        add(
                mService.confirmOrder(new PatchRequest(req).getRequestBody())
                        .compose(getTransformer())
                        .subscribe(new SuccessConsumer<BaseResponse<Confirmbean>>(mView, mContext) {
                            @Override
                            public void onSuccess(BaseResponse<Confirmbean> response) {
                                mView.hideLoading();
                                // The returned order data goes to confirmOrderSuc, which opens the
                                // order confirmation screen with it.
                                mView.confirmOrderSuc(response.getData());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                mView.onError("", "请求失败，请稍后重试");
                            }
                        })
        );
    }
}
