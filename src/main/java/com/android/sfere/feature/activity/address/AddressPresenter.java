/*
 * Runs the three address calls on mService from PresenterWrapper. Each call shows loading,
 * composes getTransformer and registers its subscription with add. A success goes through
 * SuccessConsumer's onSuccess, which hides loading and calls the matching View method. A thrown
 * error is printed and reported through onError with a fixed message.
 */
package com.android.sfere.feature.activity.address;

import android.content.Context;

import com.android.sfere.bean.AddressBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.AddressReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Loads, deletes and sets the default address for the address list.
 */
public class AddressPresenter extends PresenterWrapper<AddressConstract.View> implements AddressConstract.Presenter {

    /**
     * mService, mView and mContext used below come from PresenterWrapper, which receives the
     * context and the view here.
     */
    public AddressPresenter(Context context, AddressConstract.View view) {
        super(context, view);
    }

    @Override
    public void getAddressList() {
        mView.showLoading();
        add(mService.getAddressList()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<List<AddressBean>>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<AddressBean>> response) {
                        // On success loading is hidden here. The error branch calls only onError
                        // and never hideLoading.
                        mView.hideLoading();
                        mView.getAddressListSuc(response.getData());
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
    public void deleteAddress(String id) {
        mView.showLoading();
        // Only the id is sent, and the response body is typed as Object and not read.
        add(mService.deleteAddress(id)
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.deleteAddressSuc();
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
    public void setDefault(AddressReq req) {
        mView.showLoading();
        // PatchRequest wraps the AddressReq and supplies the body, so making an address the
        // default reuses the edit endpoint with the full record.
        PatchRequest request = new PatchRequest(req);
        add(mService.editAddress(request.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.setDefaultSuc();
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
