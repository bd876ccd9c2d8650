/*
 * Loads a coupon list for another coupon screen and passes the data to that screen's view, using
 * the same loading, error and disposal handling as the claim presenter.
 */
package com.android.sfere.feature.activity.yhq;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.YHQListBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.YhqReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class YHQPresenter extends PresenterWrapper<YHQConstract.View> implements YHQConstract.Presenter {
    public YHQPresenter(Context context, YHQConstract.View view) {
        super(context, view);
    }


    @Override
    public void getYHQList(YhqReq req, SwipeRefreshLayout refreshlayout) {
        // The loading dialog shows only when a refresh layout is passed and is not already
        // spinning, so a swipe refresh doesn't show two indicators; passing null shows no dialog.
        if (refreshlayout != null && !refreshlayout.isRefreshing()) {
            mView.showLoading();
        }
        Disposable disposable = mService.getYhq(req.params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<YHQListBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<YHQListBean> value) {
                        mView.hideLoading();
                        mView.getYHQListSuc(value.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                });
        // Tracked like the other presenter calls, so it can be cleared with the presenter.
        add(disposable);
    }


}
