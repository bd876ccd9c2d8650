package com.android.sfere.feature.fragment.fliter;

import android.content.Context;

import com.android.sfere.bean.HomeTagBean;
import com.android.sfere.net.PresenterWrapper;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Fetches the top-level tag list and passes it to FliterConstract.View.
 */
public class FliterPresenter extends PresenterWrapper<FliterConstract.View> implements FliterConstract.Presenter {

    public FliterPresenter(Context context, FliterConstract.View baseView) {
        super(context, baseView);
    }

    @Override
    public void getTagList() {
        // Loading is shown before the request and hidden only in the success callback.
        mView.showLoading();
        add(
                mService.getTagBean()
                        .compose(getTransformer())
                        .subscribe(new SuccessConsumer<BaseResponse<List<HomeTagBean>>>(mView, mContext) {
                                       @Override
                                       public void onSuccess(BaseResponse<List<HomeTagBean>> response) {
                                           mView.hideLoading();
                                           mView.getTagListSuc(response.getData());
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           // This consumer only prints the error; it does not call
                                           // hideLoading or onError.
                                           throwable.printStackTrace();

                                       }
                                   }
                        )
        );
    }
}
