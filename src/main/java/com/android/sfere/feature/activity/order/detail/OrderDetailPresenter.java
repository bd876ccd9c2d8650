/*
 * Runs the order detail screen's server actions and its payments. Each order request method shows
 * the view's loading state and sends a call through mService. It passes the subscription to add.
 * On success it hides loading and calls the matching View callback; any thrown error is printed
 * and reported through onError with a generic retry message. payByThrid only fetches a Paybean and
 * hands it to the view. wxpay and alipay take payment data and launch the matching payment SDK,
 * and parseAlipayResult turns an Alipay result map into a toast and a PayDoneEvent on EventBus.
 */
package com.android.sfere.feature.activity.order.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.sfere.alipay.AlipayResult;
import com.android.sfere.alipay.AlipayResultEvent;
import com.android.sfere.bean.OrderDetailBean;
import com.android.sfere.bean.Paybean;
import com.android.sfere.bean.WxPaybean;
import com.android.sfere.event.PayDoneEvent;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.OrderReq;
import com.android.sfere.net.req.PayReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.net.SuccessConsumer;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailPresenter extends PresenterWrapper<OrderDetialConstract.View> implements OrderDetialConstract.Presenter {

    /**
     * The context and view go to PresenterWrapper, and the methods below read them back as
     * mContext and mView.
     */
    public OrderDetailPresenter(Context context, OrderDetialConstract.View view) {
        super(context, view);
    }

    @Override
    public void getOrderDetial(OrderReq req) {
        // Loading is shown before subscribing, and onSuccess hides it before passing the data on.
        mView.showLoading();
        // req.params() supplies the request parameters, the observable passes through
        // getTransformer before subscribe, and the resulting subscription is handed to add.
        add(mService.getOrderDetail(req.params())
                .compose(this.<BaseResponse<OrderDetailBean>>getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<OrderDetailBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<OrderDetailBean> response) {
                        mView.hideLoading();
                        // response.getData() goes to the view as is, with no null check here.
                        mView.getOrderDetialSuc(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The first argument is empty and the message is a generic request-failed,
                        // try-later text, so the cause shows only in the printed stack trace.
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void cancelOrder(OrderReq req) {
        mView.showLoading();
        // Cancel, delete and cancel-refund send req.params(), while receive, remind and pay wrap
        // the request object in PatchRequest and send its body.
        add(mService.cancelOrder(req.params())
                .compose(this.<BaseResponse<Object>>getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.cancelOrderSuc();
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
    public void deleteOrder(OrderReq req) {
        mView.showLoading();
        add(mService.deleteOrder(req.params())
                .compose(this.<BaseResponse<Object>>getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.deleteOrderSuc();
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
    public void receivingOrder(OrderReq req) {
        mView.showLoading();
        // The request object is wrapped in PatchRequest and sent as a request body rather than as
        // req.params().
        add(mService.receivingOrder(new PatchRequest(req).getRequestBody())
                .compose(this.<BaseResponse<Object>>getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.receivingOrderSuc();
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
    public void remindOrder(OrderReq req) {
        mView.showLoading();
        // This uses the same body encoding as receivingOrder.
        add(mService.remindOrder(new PatchRequest(req).getRequestBody())
                .compose(this.<BaseResponse<Object>>getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.remindOrderSuc();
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
    public void cancleRefund(OrderReq req) {
        mView.showLoading();
        // Like cancel and delete, this sends req.params() rather than a PatchRequest body.
        add(mService.cancleRefund(req.params())
                .compose(this.<BaseResponse<Object>>getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.cancleRefundSuc();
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
    public void payByThrid(PayReq req) {
        mView.showLoading();
        // The PayReq is wrapped as a body, and the returned Paybean goes to the view through
        // payByThridSuc; no payment SDK is started here.
        PatchRequest request = new PatchRequest(req);
        add(mService.pay(request.getRequestBody())
                .compose(this.<BaseResponse<Paybean>>getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Paybean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Paybean> response) {
                        mView.hideLoading();
                        mView.payByThridSuc(response.getData());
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
    public void wxpay(Object obj) {
        // Round-trips the untyped payload through Gson: serializing obj to JSON and parsing it
        // back maps whatever shape arrived, such as a map, onto WxPaybean's fields. A null obj
        // serializes to "null", which parses back to a null data.
        String json = new Gson().toJson(obj);
        WxPaybean data = new Gson().fromJson(json, WxPaybean.class);

        // The API instance and req.appId below both take the app id from the same payment data;
        // data is null when the server sent none, which the check below reports.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext,
                data == null ? null : data.getAppid());
        // minimum WeChat SDK API level that supports payment
        boolean isPaySupported = msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;

        // If the installed WeChat client reports a lower API level than payment needs, only a
        // toast is shown and no request is built.
        if (!isPaySupported) {
            Toast.makeText(mContext, "您的微信不支持微信支付", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (null != data) {
                    // The SDK class is fully qualified because the project's own PayReq is already
                    // imported under that name.
                    com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                    req.appId = data.getAppid();
                    req.partnerId = data.getPartnerid();
                    req.prepayId = data.getPrepayid();
                    req.nonceStr = data.getNoncestr();
                    // The SDK field is a String, so the numeric timestamp is converted, for
                    // example 12345 becomes "12345".
                    req.timeStamp = String.valueOf(data.getTimestamp());
                    // packageValue is a fixed constant and is not taken from the payload.
                    req.packageValue = "Sign=WXPay";
                    req.sign = data.getSign();
                    msgApi.sendReq(req);
                } else {
                    Toast.makeText(mContext, "订单信息有误", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while building or sending the request is only printed, and no
                // toast or event follows.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void alipay(final String data) {
        Runnable payRunnable;
        try {
            // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. The
            // result comes back as an AlipayResultEvent on EventBus instead of as a return value.
            payRunnable = new Runnable() {

                @Override
                public void run() {
                    // mContext is cast to Activity, so Alipay needs this presenter to be built
                    // with an Activity context. Any other Context throws ClassCastException on the
                    // payment thread, outside the surrounding try.
                    PayTask alipay = new PayTask((Activity) mContext);
                    // The true argument asks the SDK to show its own loading UI.
                    Map<String, String> result = alipay.payV2(data, true);
                    Log.i("msp", result.toString());

                    // The event is posted from the payment thread, and the subscriber's thread
                    // mode decides where it is handled.
                    EventBus.getDefault().post(new AlipayResultEvent(result));
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseAlipayResult(Map<String, String> map) {
        // Wraps the raw SDK map in AlipayResult and branches on its status string alone.
        AlipayResult payResult = new AlipayResult(map);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // TextUtils.equals is null-safe, so a missing status goes to the failure branch
            // instead of throwing.
            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new PayDoneEvent(true));
        } else {
            // Every other status, null included, gives a failure toast and PayDoneEvent(false), so
            // each parsed result posts exactly one event.
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            // 判断resultStatus 为非"9000"则代表可能支付失败
            EventBus.getDefault().post(new PayDoneEvent(false));
        }
    }
}
