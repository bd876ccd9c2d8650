/*
 * Carries out the order screen's server calls and hands payment off to WeChat and Alipay. Each
 * order method shows the loading indicator and sends its request through the inherited service and
 * transformer. On success it hides the indicator and calls the matching View callback, and every
 * error is logged and reported through onError with a generic retry message. wxpay builds a WeChat
 * pay request from the server's pay data, alipay runs the blocking Alipay call on a new thread and
 * posts the result map on EventBus, and parseAlipayResult turns such a map into a toast and a
 * PayDoneEvent.
 */
package com.android.sfere.feature.activity.order;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.sfere.alipay.AlipayResult;
import com.android.sfere.alipay.AlipayResultEvent;
import com.android.sfere.bean.OrderBean;
import com.android.sfere.bean.Paybean;
import com.android.sfere.bean.WxPaybean;
import com.android.sfere.event.PayDoneEvent;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.OrderListReq;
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

public class OrderPresenter extends PresenterWrapper<OrderConstract.View> implements OrderConstract.Presenter {

    public OrderPresenter(Context context, OrderConstract.View view) {
        super(context, view);
    }

    @Override
    public void getOrderList(OrderListReq req, SwipeRefreshLayout swipeRefreshLayout) {
        // A refreshing layout already shows its own spinner, so the loading indicator appears only
        // when a layout is given and is not refreshing. A null layout means no indicator at all.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing())
            mView.showLoading();
        // The query goes as req.params(), as in cancelOrder, deleteOrder and cancleRefund, whereas
        // receivingOrder, remindOrder and payByThrid wrap their request in a PatchRequest and send
        // its body.
        add(mService.getOrderList(req.params())
                .compose(this.<BaseResponse<OrderBean>>getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<OrderBean>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<OrderBean> response) {
                        // Called on every success, whether or not showLoading ran above.
                        mView.hideLoading();
                        mView.getOrderListSuc(response.getData());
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
    public void cancelOrder(OrderReq orderReq) {
        mView.showLoading();
        add(mService.cancelOrder(orderReq.params())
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
    public void deleteOrder(OrderReq orderReq) {
        mView.showLoading();
        add(mService.deleteOrder(orderReq.params())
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
    public void receivingOrder(OrderReq orderReq) {
        mView.showLoading();
        // Sends the body PatchRequest builds from the whole OrderReq, not its params().
        add(mService.receivingOrder(new PatchRequest(orderReq).getRequestBody())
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
    public void remindOrder(OrderReq orderReq) {
        mView.showLoading();
        add(mService.remindOrder(new PatchRequest(orderReq).getRequestBody())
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
    public void cancleRefund(OrderReq orderReq) {
        mView.showLoading();
        add(mService.cancleRefund(orderReq.params())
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
    public void payByThrid(PayReq payReq) {
        mView.showLoading();
        PatchRequest patchRequest = new PatchRequest(payReq);
        add(mService.pay(patchRequest.getRequestBody())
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
        // Round-trips obj through JSON so that any value with matching fields becomes a WxPaybean.
        // A null obj serializes to "null" and comes back as a null bean.
        String json = new Gson().toJson(obj);
        WxPaybean bean = new Gson().fromJson(json, WxPaybean.class);
        IWXAPI api;
        // With a null bean the API gets a null app id. The support check still runs first, so on
        // an unsupported WeChat the user sees that message rather than the order error.
        api = WXAPIFactory.createWXAPI(mContext, bean == null ? null : bean.getAppid());
        // 微信支付所需的最低 SDK 版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            Toast.makeText(mContext, "您的微信不支持微信支付", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (bean == null) {
                    Toast.makeText(mContext, "订单信息有误", Toast.LENGTH_SHORT).show();
                } else {
                    // Fully qualified because this class already imports the server-side PayReq,
                    // which has the same simple name.
                    final com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
                    request.appId = bean.getAppid();
                    request.partnerId = bean.getPartnerid();
                    request.prepayId = bean.getPrepayid();
                    request.nonceStr = bean.getNoncestr();
                    // Converted to the String the SDK field expects, whatever type getTimestamp
                    // returns.
                    request.timeStamp = String.valueOf(bean.getTimestamp());
                    // Fixed package value the WeChat SDK expects for app payments; every other
                    // field, sign included, comes from the server data.
                    request.packageValue = "Sign=WXPay";
                    request.sign = bean.getSign();
                    // Hands the request to the WeChat app; this method itself reports no result to
                    // the view.
                    api.sendReq(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void alipay(final String data) {
        try {
            // payV2 blocks until the Alipay flow ends, so it runs on its own thread instead of the
            // main thread.
            Thread payThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The presenter must be built with an Activity context for this cast. An
                    // exception thrown inside run is not caught by the try around the thread's
                    // creation.
                    PayTask alipay = new PayTask((Activity) mContext);
                    // The true flag asks the Alipay SDK to show its own loading screen while
                    // paying.
                    Map<String, String> result = alipay.payV2(data, true);
                    Log.i("msp", result.toString());
                    // Posted from the background thread, and this event is the only way the result
                    // map leaves this method.
                    EventBus.getDefault().post(new AlipayResultEvent(result));
                }
            });
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseAlipayResult(Map<String, String> result) {
        AlipayResult payResult = new AlipayResult(result);
        payResult.getResult();

        String resultStatus = payResult.getResultStatus();

        // resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            // Each call posts exactly one PayDoneEvent: true here, false in the other branch.
            EventBus.getDefault().post(new PayDoneEvent(true));
        } else {
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new PayDoneEvent(false));
        }
    }
}
