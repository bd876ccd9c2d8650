/*
 * Drives the home screen with seven separate requests, plus refresh, which starts six of them.
 * Each request follows the same pattern: show loading, send through the inherited service, compose
 * with the shared transformer and keep the subscription via add. On success it hides loading and
 * passes the response data to the View method for that request. Failures are printed and reported
 * through onError with an empty code and one fixed retry message, so the code does not tell the
 * View which request failed.
 */
package com.android.sfere.feature.fragment.home;

import android.content.Context;

import com.android.sfere.bean.BannerBean;
import com.android.sfere.bean.ClassifyListBean;
import com.android.sfere.bean.HomeEnterBean;
import com.android.sfere.bean.HomeFlagBean;
import com.android.sfere.bean.HomeGoodListBean;
import com.android.sfere.bean.Signbean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.HomeGoodFliterReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.net.SuccessConsumer;
import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Loads the home screen's banners, entries and goods lists, signs in for points and refreshes the
 * user. Each request reports to its own View callback.
 */
public class HomePresenter extends PresenterWrapper<HomeConstact.View> implements HomeConstact.Presenter {

    public HomePresenter(Context context, HomeConstact.View view) {
        super(context, view);
    }

    @Override
    public void getIndexClassify() {
        // Each call here shows loading on its own, so refresh asks for it six times.
        mView.showLoading();
        add(mService.getIndexClassify()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<List<ClassifyListBean>>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<ClassifyListBean>> response) {
                        mView.hideLoading();
                        mView.getIndexClassify(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Every error path in this class repeats this: the empty code and fixed
                        // message carry no detail of the request that failed.
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void getbanner() {
        mView.showLoading();
        add(mService.getBanner()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<List<BannerBean>>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<BannerBean>> response) {
                        mView.hideLoading();
                        mView.getBannerSuc(response.getData());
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
    public void sign() {
        mView.showLoading();
        // Signing in is not part of refresh; it runs only when the View asks for it.
        add(mService.sign()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Signbean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Signbean> response) {
                        mView.hideLoading();
                        // The sign result is handed over as it came. The user is not reloaded
                        // here, so anything held in UserInfoManager stays unchanged until
                        // getUserInfo runs.
                        mView.signSuc(response.getData());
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
    public void getEnterActivity() {
        mView.showLoading();
        add(mService.getEnter()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<List<HomeEnterBean>>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<HomeEnterBean>> response) {
                        mView.hideLoading();
                        mView.getEnterActivitySuc(response.getData());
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
    public void getHotGoods() {
        mView.showLoading();
        // The home list asks for the first page in the default sort.
        add(mService.getHotGoods(new HomeGoodFliterReq().params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<HomeGoodListBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<HomeGoodListBean> response) {
                        mView.hideLoading();
                        mView.getHotGoodsSuc(response.getData());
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
    public void getNewGoods() {
        mView.showLoading();
        // Built from a fresh filter request, the same as getHotGoods, so the two home lists differ
        // only by endpoint and View callback.
        add(mService.getNewGoods(new HomeGoodFliterReq().params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<HomeGoodListBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<HomeGoodListBean> response) {
                        mView.hideLoading();
                        mView.getNewGoodsSuc(response.getData());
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
    public void gethomeFlagList() {
        mView.showLoading();
        // The flag list is loaded by itself and reported through gethomeFlagList, separate from
        // the other home content.
        add(mService.getHomeFlag()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<List<HomeFlagBean>>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<HomeFlagBean>> response) {
                        mView.hideLoading();
                        mView.gethomeFlagList(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    /**
     * Reloads everything the screen shows; the user is refreshed apart, on resume.
     */
    @Override
    public void refresh() {
        // Each call subscribes separately with its own error consumer, so one failing request does
        // not stop the later ones from being sent, and each reports to its own callback.
        getbanner();
        getIndexClassify();
        gethomeFlagList();
        getEnterActivity();
        getHotGoods();
        getNewGoods();
    }

    @Override
    public void getUserInfo() {
        mView.showLoading();
        // Not started by refresh; the View calls this itself, so refresh leaves the stored user
        // and unread count as they were.
        add(mService.getUserInfo()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<UserInfo>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfo> response) {
                        mView.hideLoading();
                        // Stored first: getUserInfoSuc reads the unread count from the manager.
                        UserInfoManager.getInstance().setUserInfo(response.getData());
                        mView.getUserInfoSuc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The same fixed message as the content requests, so a failed user reload
                        // looks the same to the View as any other failure.
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }
}
