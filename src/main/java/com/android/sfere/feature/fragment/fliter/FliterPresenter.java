/*
 * Fetches the tag list for the filter screen over RxJava and reports it to the view. getTagList
 * shows loading, then subscribes to the service call through the shared transformer. Success hides
 * loading and passes the data to getTagListSuc. An exception reports a fixed message to onError
 * with an empty code. The subscription is handed to add from PresenterWrapper.
 */
package com.android.sfere.feature.fragment.fliter;

import android.content.Context;

import com.android.sfere.bean.HomeTagBean;
import com.android.sfere.net.PresenterWrapper;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

import java.util.List;

public class FliterPresenter extends PresenterWrapper<FliterConstract.View> implements FliterConstract.Presenter {

    public FliterPresenter(Context context, FliterConstract.View baseView) {
        super(context, baseView);
    }

    @Override
    public void getTagList() {
        // Loading is shown before the request and hidden on success or in the view's onError.
        mView.showLoading();
        add(
                mService.getTagBean()
                        .compose(getTransformer())
                        .subscribe(new SuccessConsumer<BaseResponse<List<HomeTagBean>>>(mView, mContext) {
                                       @Override
                                       public void onSuccess(BaseResponse<List<HomeTagBean>> response) {
                                           mView.hideLoading();
                                           // The data goes to the view without a null or empty
                                           // check. FliterFragment sizes its tabs from it
                                           // directly.
                                           mView.getTagListSuc(response.getData());
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           // A call that failed outright reaches the view's onError,
                                           // which hides the loading.
                                           throwable.printStackTrace();
                                           // The empty code means views checking specific codes,
                                           // such as FliterFragment's "2000", treat this as a
                                           // generic failure.
                                           mView.onError("", "请求失败，请稍后重试");

                                       }
                                   }
                        )
        );
    }
}
