/*
 * Runs the two requests of the categories screen through the inherited service. Each one shows
 * loading, applies the shared transformer, registers its subscription with add, and on success
 * hides loading and calls the matching View callback. Failures print the stack trace and report an
 * empty code with a generic retry message, so the fragment does not show its no-network panel for
 * them.
 */
package com.android.sfere.feature.fragment.categories;

import android.content.Context;

import com.android.sfere.bean.CategoriesBean;
import com.android.sfere.net.PresenterWrapper;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;
import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Loads the three-level category tree and refreshes the user for the categories screen.
 */
public class ClassifyPresenter extends PresenterWrapper<ClassifyConstract.View> implements ClassifyConstract.Presenter {

    public ClassifyPresenter(Context context, ClassifyConstract.View view) {
        super(context, view);
    }

    @Override
    public void getClassifyList() {
        mView.showLoading();
        // add keeps the subscription with this presenter, whose clear the fragment calls in
        // onDestroyView.
        add(mService.getCategoriesList()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<List<CategoriesBean>>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<CategoriesBean>> response) {
                        mView.hideLoading();
                        // The list goes to the view as received; if it is empty, the fragment
                        // keeps its current selection.
                        mView.getClassifyListSuc(response.getData());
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
    public void getUserInfo() {
        // The fragment calls this from onResume only when logged in, so this request runs with a
        // session.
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
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }
}
