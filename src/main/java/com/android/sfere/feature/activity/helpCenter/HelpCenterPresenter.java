/*
 * Fetches one page of FAQs for the help center view and reports success or failure back to it. The
 * loading indicator is shown only when the given SwipeRefreshLayout exists and is not already
 * refreshing, so a pull-down does not get a second indicator. The request runs through
 * getTransformer and its subscription is registered with add.
 */
package com.android.sfere.feature.activity.helpCenter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.FaqsBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.PageReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class HelpCenterPresenter extends PresenterWrapper<HelpCenterConstract.View> implements HelpCenterConstract.Presenter {
    public HelpCenterPresenter(Context context, HelpCenterConstract.View view) {
        super(context, view);
    }

    @Override
    public void getFaqsList(PageReq req, SwipeRefreshLayout refreshLayout) {
        // A null refresh layout also makes this condition false, so no loading indicator is shown
        // in that case.
        if (refreshLayout!=null&&!refreshLayout.isRefreshing())
            mView.showLoading();
        add(mService.getFagsList(req.params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<FaqsBean>>(mView,mContext) {
                    @Override
                    public void onSuccess(BaseResponse<FaqsBean> faqsBeanBaseResponse) {
                        mView.hideLoading();
                        // Hands the FaqsBean to the view, which reads the page number to choose
                        // between replacing and appending.
                        mView.getFaqsListSuc(faqsBeanBaseResponse.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Every failure reaches the view with an empty error code and one fixed
                        // message.
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }
}
