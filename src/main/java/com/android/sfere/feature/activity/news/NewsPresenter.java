/*
 * Runs the news requests through the shared network service and delivers results to whichever view
 * created the presenter, either the tab activity or a category fragment. Each stream is composed
 * with the wrapper's transformer and its subscription passed to `add`. Success goes through
 * `SuccessConsumer` to the matching view callback. Any thrown error always ends in `onError` with
 * an empty code and a fixed message, so each view decides from its own state what failed.
 */
package com.android.sfere.feature.activity.news;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.NewsListBean;
import com.android.sfere.bean.NewsTitleBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.NewsReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

import java.util.List;

public class NewsPresenter extends PresenterWrapper<NewsConstract.View> implements NewsConstract.Presenter {
    public NewsPresenter(Context context, NewsConstract.View view) {
        super(context, view);
    }

    @Override
    public void getNewsList(NewsReq req, SwipeRefreshLayout refreshLayout) {
        // A running swipe refresh already shows a spinner, so the extra loading indicator is only
        // used for the first load and for load-more.
        if (refreshLayout != null && !refreshLayout.isRefreshing())
            mView.showLoading();
        add(mService.getNewsList(req.params()).compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<NewsListBean>>(mView, mContext) {
            @Override
            public void onSuccess(BaseResponse<NewsListBean> response) {
                // Hidden only on success; on error the view's `onError` handles the indicators.
                mView.hideLoading();
                mView.getNewsListSuc(response.getData());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // The same empty code and fixed message as the title request, so the fragment's
                // `onError` relies only on its page number.
                mView.onError("", "请求失败，请稍后重试");
            }
        }));
    }

    @Override
    public void getNewsTitle() {
        // No loading indicator for titles. If the stream fails, the view is told and no tabs are
        // built.
        add(mService.getNewsTitle().compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<List<NewsTitleBean>>>(mView, mContext) {
            @Override
            public void onSuccess(BaseResponse<List<NewsTitleBean>> response) {
                // Each tab's fragment is built from this list, so an empty list leaves the pager
                // without tabs.
                mView.getNewsTitleSuc(response.getData());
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
