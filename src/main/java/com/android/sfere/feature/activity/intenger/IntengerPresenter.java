/*
 * Loads the points history pages and the current user's info for the points screen, reporting each
 * result back through the view. Both requests show the loading indicator, run through
 * getTransformer and register their subscription with add. getuserInfo stores the fetched UserInfo
 * in the UserInfoManager singleton before calling getUserInfoSuc, so the view reads the new data
 * from there rather than from an argument. A failure in either request prints the stack trace and
 * reaches the same view onError, with an empty code and a fixed message.
 */
package com.android.sfere.feature.activity.intenger;

import android.content.Context;

import com.android.sfere.bean.JifenBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.PageReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;
import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;

import io.reactivex.functions.Consumer;

public class IntengerPresenter extends PresenterWrapper<IntengerConstract.View> implements IntengerConstract.Presenter {
    public IntengerPresenter(Context context, IntengerConstract.View view) {
        super(context, view);
    }

    @Override
    public void getIntengerList(PageReq req) {
        // Loading is shown for every page, load-more included.
        mView.showLoading();
        add(mService.getJifenBean(req.params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<JifenBean>>(mView,mContext) {
                    @Override
                    public void onSuccess(BaseResponse<JifenBean> jifenBeanBaseResponse) {
                        mView.hideLoading();
                        // Hands the JifenBean to the view, which uses the page number to replace
                        // or append.
                        mView.getIntengerListSuc(jifenBeanBaseResponse.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void getuserInfo(){
        mView.showLoading();
        add(mService.getUserInfo().compose(getTransformer()).subscribe(new SuccessConsumer<BaseResponse<UserInfo>>(mView,mContext) {
            @Override
            public void onSuccess(BaseResponse<UserInfo> userInfoBaseResponse) {
                mView.hideLoading();
                // The store must come before getUserInfoSuc, because the view takes the balance
                // from the manager, not from an argument.
                UserInfoManager.getInstance().setUserInfo(userInfoBaseResponse.getData());
                mView.getUserInfoSuc();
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
