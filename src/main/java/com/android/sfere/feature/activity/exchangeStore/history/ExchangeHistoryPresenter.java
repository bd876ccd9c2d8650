/*
 * Fetches one page of exchange history by sending req's params through mService, then hands the
 * page to getExchangeHistoryListSuc or a fixed message to onError.
 */
package com.android.sfere.feature.activity.exchangeStore.history;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.ExchangeHistoryListBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.PageReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class ExchangeHistoryPresenter extends PresenterWrapper<ExchangeHistoryConstract.View> implements ExchangeHistoryConstract.Presenter {

    public ExchangeHistoryPresenter(Context context, ExchangeHistoryConstract.View view) {
        super(context, view);
    }

    @Override
    public void getExchangeHistoryList(PageReq req, SwipeRefreshLayout refreshLayout) {
        // The loading indicator shows only when the swipe spinner is not already running, so a
        // pull-to-refresh never shows two indicators; with a null layout none is shown.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            mView.showLoading();
        }
        add(mService.getExchangeHistoryList(req.params()).compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<ExchangeHistoryListBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<ExchangeHistoryListBean> response) {
                        mView.hideLoading();
                        mView.getExchangeHistoryListSuc(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view's onError stops the spinner.
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }
}
