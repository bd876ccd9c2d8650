/*
 * Fetches one page of hot goods for a HomeGoodFliterReq and reports the result to the view. On
 * success it hides loading and passes the response data to getHotGoodsSuc. On failure it prints
 * the throwable and calls onError with an empty code and a fixed message, which the fragment uses
 * to step its page back. The subscription is handed to add, and the fragment calls clear from
 * onDestroyView.
 */
package com.android.sfere.feature.activity.good;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.HomeGoodListBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.HomeGoodFliterReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class HotGoodsPresenter extends PresenterWrapper<HotGoodsConstract.View> implements HotGoodsConstract.Presenter {
    public HotGoodsPresenter(Context context, HotGoodsConstract.View view) {
        super(context, view);
    }

    @Override
    public void getHotGoods(HomeGoodFliterReq req, SwipeRefreshLayout swipeRefreshLayout) {
        // The loading indicator appears only while the swipe spinner is idle, so a pull-to-refresh
        // never shows both. A null layout shows neither.
        if (swipeRefreshLayout!=null&&!swipeRefreshLayout.isRefreshing()){
            mView.showLoading();
        }
        add(mService.getHotGoods(req.params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<HomeGoodListBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<HomeGoodListBean> response) {
                        mView.hideLoading();
                        mView.getHotGoodsSuc(response.getData());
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
