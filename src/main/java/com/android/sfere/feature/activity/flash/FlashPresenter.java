/*
 * Fetches one page of promotions for FlashFragment. The request's params go to the service, the
 * call passes through the shared transformer, and the result or the failure is sent back to the
 * view. Each subscription is registered through add, and the fragment calls clear on this
 * presenter when its view is destroyed.
 */
package com.android.sfere.feature.activity.flash;

import android.content.Context;

import com.android.sfere.bean.PromotionListBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.PromotionReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class FlashPresenter extends PresenterWrapper<FlashConstract.View> implements FlashConstract.Presenter {
    public FlashPresenter(Context context, FlashConstract.View mView) {
        super(context, mView);
    }

    @Override
    public void getPromotionList(PromotionReq req) {
        // Loading is shown before each request and hidden on success or in the view's onError.
        mView.showLoading();
        add(mService.getPromotionList(req.params()).compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<PromotionListBean>>(mView, mContext) {
                               @Override
                               public void onSuccess(BaseResponse<PromotionListBean> response) {
                                   mView.hideLoading();
                                   // Only the bean inside the response goes to the view; the
                                   // response wrapper stays here.
                                   mView.getPromotionListSuc(response.getData());
                               }
                           }
                        , new Consumer<Throwable>() {
                            // A call that failed outright reaches the view's onError.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // The code is empty and the message is fixed, so the view cannot
                                // tell one failure from another.
                                mView.onError("", "请求失败，请稍后重试");
                            }
                        }));
    }
}
