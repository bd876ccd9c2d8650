/*
 * Fetches the hot keyword list for SearchConstract.View. getHotKeyword subscribes to
 * mService.getHotKeyword through getTransformer and registers the subscription with add. On
 * success the view gets the response data; on failure it gets onError with an empty code and a
 * fixed message.
 */
package com.android.sfere.feature.activity.search;

import android.content.Context;

import com.android.sfere.net.PresenterWrapper;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SearchPresenter extends PresenterWrapper<SearchConstract.View> implements SearchConstract.Presenter {

    public SearchPresenter(Context context, SearchConstract.View view) {
        super(context, view);
    }

    @Override
    public void getHotKeyword() {
        // The loading dialog is shown before the request, and hidden from onSuccess or by the
        // view's onError.
        mView.showLoading();
        add(mService.getHotKeyword()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<List<String>>>(mView,mContext){
                    @Override
                    public void onSuccess(BaseResponse<List<String>> response) {
                        mView.hideLoading();
                        // response.getData() is passed on unchanged, and the view hands it
                        // straight to its adapter.
                        mView.getHotKeywordSuc(response.getData());
                    }

                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is printed and then reported to the view; nothing is retried.
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                })
        );

    }
}
