/*
 * Runs the two requests of the mine screen, the user profile and the order statistics, in the same
 * way. Loading is shown first, the call is composed with the shared transformer and registered
 * with add, and on success loading is hidden and the View is told. A failed call prints its stack
 * trace and reports an empty code with a generic retry message. Neither request reads the other's
 * result, so the View may start them in any order.
 */
package com.android.sfere.feature.fragment.mine;

import android.content.Context;

import com.android.sfere.bean.OrderStatisticsbean;
import com.android.sfere.net.PresenterWrapper;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;
import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;

import io.reactivex.functions.Consumer;

/**
 * Loads the user and the order counts shown on the mine screen.
 */
public class MinePresenter extends PresenterWrapper<MineConstract.View> implements MineConstract.Presenter {

    public MinePresenter(Context context, MineConstract.View view) {
        super(context, view);
    }

    @Override
    public void getUserInfo() {
        // Loading is shown for each request separately; calling both methods shows it twice.
        mView.showLoading();
        add(mService.getUserInfo()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<UserInfo>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfo> response) {
                        mView.hideLoading();
                        // Stored first: getUserInfoSuc reads the user from the manager.
                        UserInfoManager.getInstance().setUserInfo(response.getData());
                        mView.getUserInfoSuc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The empty code marks a failure caught by this consumer rather than one
                        // carrying a server code.
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void getOrderStatistics() {
        mView.showLoading();
        // The counts are passed straight to the view; nothing is stored here or in
        // UserInfoManager.
        add(mService.getOrderStatistics()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<OrderStatisticsbean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<OrderStatisticsbean> response) {
                        mView.hideLoading();
                        mView.getOrderStatisticsSuc(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Same handling as the user request, so the View cannot tell from the
                        // arguments which of the two failed.
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }
}
