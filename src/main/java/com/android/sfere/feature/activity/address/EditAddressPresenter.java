/*
 * Sends an address to the backend, either as a new entry or as an edit, and reports the outcome to
 * the view. Both methods take the same path: show loading, wrap the request in a PatchRequest,
 * call the service, apply the shared transformer and hand the subscription to add. On success they
 * hide loading and fire the matching view callback. On failure they print the trace and call
 * onError with a fixed retry message.
 */
package com.android.sfere.feature.activity.address;

import android.content.Context;

import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.AddressReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class EditAddressPresenter extends PresenterWrapper<EditAddressConstract.View> implements EditAddressConstract.Presenter {
    public EditAddressPresenter(Context context, EditAddressConstract.View mView) {
        super(context, mView);
    }

    @Override
    public void createAddress(AddressReq addressReq) {
        mView.showLoading();
        // The AddressReq is wrapped so that its request body can be passed to the service call
        // below.
        PatchRequest request = new PatchRequest(addressReq);
        add(this.mService.addAddress(request.getRequestBody()).compose(this.<BaseResponse<Object>>getTransformer()).subscribe(new SuccessConsumer<BaseResponse<Object>>(this.mView, this.mContext) {
            @Override
            public void onSuccess(BaseResponse<Object> value) {
                mView.hideLoading();
                mView.createAddressSuc();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // An empty code is passed, so only the message tells the user that the request
                // failed.
                mView.onError("", "请求失败，请稍后重试");
            }
        }));
    }

    @Override
    public void editAddress(AddressReq addressReq) {
        mView.showLoading();
        PatchRequest request = new PatchRequest(addressReq);
        // This is the same flow as createAddress, but it calls the edit endpoint and ends in
        // editAddressSuc.
        add(this.mService.editAddress(request.getRequestBody()).compose(this.<BaseResponse<Object>>getTransformer()).subscribe(new SuccessConsumer<BaseResponse<Object>>(this.mView, this.mContext) {
            @Override
            public void onSuccess(BaseResponse<Object> value) {
                mView.hideLoading();
                mView.editAddressSuc();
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
