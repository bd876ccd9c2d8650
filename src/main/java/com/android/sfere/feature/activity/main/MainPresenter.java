package com.android.sfere.feature.activity.main;

import android.content.Context;

import com.android.sfere.bean.VersionBean;
import com.android.sfere.net.PresenterWrapper;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

/**
 * Asks the service for app version info and passes the response payload straight to the view's
 * checkVersionSuc, where the update decision is made. The subscription is registered with add.
 */
public class MainPresenter extends PresenterWrapper<MainConstract.View> implements MainConstract.Presenter {
    public MainPresenter(Context context, MainConstract.View view) {
        super(context, view);
    }

    @Override
    public void checkVersion() {
        add(mService.getVersionInfo()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<VersionBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<VersionBean> data) {
                        // The payload may be null; the view's handler checks for that before using
                        // it.
                        mView.checkVersionSuc(data.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged; the view is not notified, so no update prompt
                        // appears.
                        throwable.printStackTrace();
                    }
                }));
    }
}
