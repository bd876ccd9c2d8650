/*
 * Runs the network calls for the collection screen: paged listing, deleting selected goods and
 * clearing all of them. Each method subscribes to an mService call through getTransformer and
 * registers the subscription with add. Success goes to one view callback, and failure goes to
 * onError with an empty code and a fixed message. Delete and clear send their request objects as a
 * body built by PatchRequest, while listing sends req.params().
 */
package com.android.sfere.feature.activity.see_collect;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.CollectSeeBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ClearReq;
import com.android.sfere.net.req.CollectSeeDeleteReq;
import com.android.sfere.net.req.CollectSeeReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class Collect_SeePresenter extends PresenterWrapper<Collect_SeeConstarct.View> implements Collect_SeeConstarct.Presenter {
    public Collect_SeePresenter(Context context, Collect_SeeConstarct.View view) {
        super(context, view);
    }

    @Override
    public void getList(CollectSeeReq req, SwipeRefreshLayout refresh) {
        // Loading is shown only when a refresh layout is given and not spinning. A pull-to-refresh
        // therefore relies on its own spinner, and a null layout shows nothing.
        if (refresh != null && !refresh.isRefreshing()) {
            mView.showLoading();
        }
        add(mService.collectSeeGoodlist(req.params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<CollectSeeBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<CollectSeeBean> response) {
                        // hideLoading runs even when no dialog was shown, and before the data goes
                        // to getListSuc.
                        mView.hideLoading();
                        mView.getListSuc(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view's onError hides the loading and stops the refresh spinner.
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                })

        );
    }

    @Override
    public void deleteGood(CollectSeeDeleteReq req) {
        mView.showLoading();
        // PatchRequest turns the delete request, carrying the type and ids set by the screen, into
        // the request body.
        PatchRequest patchRequest = new PatchRequest(req);
        add(mService.deleteCollectSeeGood(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The view is told first and the loading is hidden after; the collection
                        // screen reacts by reloading page 1.
                        mView.deleteGoodSuc();
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view's onError hides the loading.
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                })
        );

    }

    @Override
    public void clearGood(ClearReq clearReq) {
        mView.showLoading();
        // Same pattern as deleteGood: the body comes from PatchRequest, and the loading is hidden
        // on success or by the view's onError.
        add(mService.clearCollectSeeGood(new PatchRequest(clearReq).getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // clearGoodSuc is called before the loading is hidden, in the same order
                        // as in deleteGood.
                        mView.clearGoodSuc();
                        mView.hideLoading();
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
