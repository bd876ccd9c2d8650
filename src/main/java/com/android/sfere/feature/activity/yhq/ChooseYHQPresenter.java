/*
 * Requests one page of selectable coupons and reports the result to the choose-coupon view. It
 * decides whether to show its own loading indicator based on the state of the pull-to-refresh
 * spinner.
 */
package com.android.sfere.feature.activity.yhq;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.YHQListBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.MyYHQListReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class ChooseYHQPresenter extends PresenterWrapper<ChooseYhqConstract.View> implements ChooseYhqConstract.Presenter {
    public ChooseYHQPresenter(Context context, ChooseYhqConstract.View view) {
        super(context, view);
    }

    @Override
    public void getYHQList(MyYHQListReq req, SwipeRefreshLayout refreshLayout) {
        // The loading dialog appears only when a layout is given and it is not already refreshing,
        // so a pull refresh never gets a second indicator, and a null layout shows no dialog at
        // all.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            mView.showLoading();
        }
        add(mService.getMyYHQList(req.params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<YHQListBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<YHQListBean> response) {
                        mView.getYHQListSuc(response.getData());
                        // The loading indicator is hidden here, or by onError on failure.
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The error reaches the view with an empty code and a fixed message, and
                        // that lets ChooseYHQActivity stop its spinner.
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }
}
