/*
 * Fetches one page of goods for the list screen and hands the result to the view. The request's
 * params go to the service, and the subscription is passed to add from PresenterWrapper; success
 * reaches getListSuc, and failure reaches the view's onError.
 */
package com.android.sfere.feature.activity.goodlist;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.GoodListBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ClassifyGoodReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class GoodListPresenter extends PresenterWrapper<GoodListConstract.View>
        implements GoodListConstract.Presenter {

    public GoodListPresenter(Context context, GoodListConstract.View view) {
        super(context, view);
    }

    @Override
    public void getList(ClassifyGoodReq classifyGoodReq, SwipeRefreshLayout refreshLayout) {
        // The loading indicator appears only when no pull-to-refresh spinner is running, so a
        // swipe does not show two.
        if (refreshLayout != null && !refreshLayout.isRefreshing())
            mView.showLoading();
        add(mService.getListBean(classifyGoodReq.params()).compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<GoodListBean>>(mView, mContext) {
            @Override
            public void onSuccess(BaseResponse<GoodListBean> baseBean) {
                // The loader is hidden before the data is handed over, so getListSuc runs with the
                // indicator already gone.
                mView.hideLoading();
                mView.getListSuc(baseBean.getData());
            }
        }, new Consumer<Throwable>() {
            // A call that failed outright reaches the view's onError; getListSuc is not called, so
            // the list keeps its previous contents.
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mView.onError("", "请求失败，请稍后重试");
            }
        }));

    }
}
