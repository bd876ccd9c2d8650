/*
 * Loads the points store data through mService: the broadcast list, the hot goods, and a page of
 * other goods. Each call subscribes through getTransformer and registers its subscription with
 * add. On success it passes the response data straight to the matching View callback. On failure
 * it prints the stack trace and calls onError with an empty code and a fixed message. Nothing in
 * refresh waits for one request before starting the next, so the three results may reach the view
 * in any order.
 */
package com.android.sfere.feature.activity.exchangeStore;

import android.content.Context;

import com.android.sfere.bean.JifenBroadcastBean;
import com.android.sfere.bean.JifenGoodBean;
import com.android.sfere.bean.JifenGoodListBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.PageReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ExchangeStorePresenter extends PresenterWrapper<ExchangeStoreConstract.View> implements ExchangeStoreConstract.Presenter {

    public ExchangeStorePresenter(Context context, ExchangeStoreConstract.View view) {
        super(context, view);
    }

    @Override
    public void refresh(PageReq req) {
        // All three requests are started without waiting on one another, and each reports success
        // or failure separately.
        getbroadcastList();
        getHotList();
        getOtherList(req);
    }

    @Override
    public void getbroadcastList() {
        // The subscription is handed to add on the wrapper instead of being kept here.
        add(mService.getJifenBroadcast()
                .compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<List<JifenBroadcastBean>>>
                        (mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<JifenBroadcastBean>> value) {
                        // Response data is forwarded unchanged; the view replaces its broadcast
                        // adapter with it.
                        mView.getbroadcastListSuc(value.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The code is empty, so the view sees only the fixed retry message.
                        mView.onError("", "请求失败，请稍后重试");

                    }
                }));
    }

    @Override
    public void getHotList() {
        add(mService.getJifenHotList()
                .compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<List<JifenGoodBean>>>
                        (mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<JifenGoodBean>> value) {
                        mView.getHotListSuc(value.getData());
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
    public void getOtherList(PageReq req) {
        // The page number is taken from req when the call is made, so callers must set it
        // beforehand, as refresh and loadMore do.
        add(mService.getJifenOtherList(req.params())
                .compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<JifenGoodListBean>>
                        (mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<JifenGoodListBean> value) {
                        // The whole page bean goes to the view, whose count and data decide
                        // between append or replace and whether load-more continues.
                        mView.getOtherListSuc(value.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // This path reaches the view's onError, which rolls the page back when it
                        // is above 1.
                        mView.onError("", "请求失败，请稍后重试");

                    }
                }));
    }
}
