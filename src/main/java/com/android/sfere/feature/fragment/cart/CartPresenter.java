/*
 * Sends the cart's network requests for CartFragment and reports results through the
 * CartConstract.View callbacks. Each method builds an observable from mService, applies
 * getTransformer, and subscribes with a SuccessConsumer for the success path. It also passes a
 * Consumer that logs the throwable and calls mView.onError with an empty code and a fixed message.
 * The subscription is handed to add. Request objects are wrapped in PatchRequest to produce the
 * body, and clearCart sends nothing.
 */
package com.android.sfere.feature.fragment.cart;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.sfere.bean.CartBean;
import com.android.sfere.bean.Confirmbean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ConfirmOrderReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.functions.Consumer;

public class CartPresenter extends PresenterWrapper<CartConstract.View> implements CartConstract.Presenter {


    public CartPresenter(Context context, CartConstract.View view) {
        super(context, view);
    }

    @Override
    public void getCartList(SwipeRefreshLayout refreshLayout) {
        // A loading indicator is shown only when the SwipeRefreshLayout is not already spinning,
        // so a pull-to-refresh does not show two indicators. With a null layout, no indicator is
        // shown.
        if (refreshLayout != null) {
            if (!refreshLayout.isRefreshing()) {
                mView.showLoading();
            }
        }

        // On failure the view's onError hides the loading and stops the refresh spinner.
        add(mService.getMyShoppingCart()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<CartBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<CartBean> response) {
                        mView.hideLoading();
                        mView.getCartListSuc(response.getData());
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
    public void deleteCartGood(CartReq cartReq) {
        // Delete shows loading first, and the success path hides it before the fragment reloads
        // the cart.
        mView.showLoading();
        PatchRequest request = new PatchRequest(cartReq);
        add(mService.deleteCartGood(request.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.deleteCartGoodSuc();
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
    public void clearCart() {

    }

    @Override
    public void editCartList(int position,CartReq cartReq) {
        // Quantity edits show no loading indicator, so the list stays usable while the request is
        // in flight.
        PatchRequest request = new PatchRequest(cartReq);
        add(mService.editCart(request.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The reported quantity is parsed from the request's Number, not read from
                        // the response. For example, "3" becomes 3. The position is passed back
                        // unchanged for the fragment to index into its list.
                        mView.editCartListSuc(Integer.parseInt(cartReq.getNumber()),position);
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
    public void confirmOrder(ConfirmOrderReq req) {
        // The loading indicator is hidden on success just before confirmOrderSuc opens the next
        // screen.
        mView.showLoading();

        PatchRequest patchRequest = new PatchRequest(req);
        add(mService.confirmOrder(patchRequest.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Confirmbean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Confirmbean> response) {
                        mView.hideLoading();
                        mView.confirmOrderSuc(response.getData());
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
