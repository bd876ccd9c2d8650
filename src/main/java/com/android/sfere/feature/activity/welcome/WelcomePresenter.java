/*
 * Fetches the start-page banners from the service and hands the response data to the view.
 */
package com.android.sfere.feature.activity.welcome;

import android.content.Context;

import com.android.sfere.bean.BannerBean;
import com.android.sfere.net.PresenterWrapper;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

import java.util.List;

public class WelcomePresenter extends PresenterWrapper<WelcomeConstract.View> implements WelcomeConstract.Presenter {

    public WelcomePresenter(Context context, WelcomeConstract.View view) {
        super(context, view);
    }

    @Override
    public void getStartPage() {
        // The stream goes through the shared transformer before reaching the success and error
        // consumers, and the resulting subscription is passed to add.
        add(mService.getStartPage()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<List<BannerBean>>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<BannerBean>> response) {
                        mView.getStartPageSuc(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed, so the view gets no callback and anything
                        // waiting on getStartPageSuc hears nothing on error.
                        throwable.printStackTrace();
                    }
                }));
    }
}
