/*
 * Runs the network and payment steps for the confirm-order screen and reports each outcome to its
 * view. The three request methods wrap a request object in PatchRequest, call the matching
 * mService endpoint and pass the response data to the view callback. wxpay and alipay hand the
 * server's payment data to the WeChat and Alipay SDKs. Alipay's result returns from a worker
 * thread as an AlipayResultEvent, and parseAlipayResult turns it into a PayDoneEvent carrying
 * success or failure.
 */
package com.android.sfere.feature.activity.confirm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.sfere.alipay.AlipayResult;
import com.android.sfere.alipay.AlipayResultEvent;
import com.android.sfere.bean.BuyGoodBean;
import com.android.sfere.bean.Confirmbean;
import com.android.sfere.bean.Paybean;
import com.android.sfere.bean.WxPaybean;
import com.android.sfere.event.PayDoneEvent;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ConfirmOrderReq;
import com.android.sfere.net.req.ConfirmReq;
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

/**
 * Network calls show loading first and hide it on success. A failure reaches the view's onError,
 * which hides the loading and shows the message. Subscriptions are handed to add().
 */
public class ConfirmOrderPresenter extends PresenterWrapper<ConfirmOrderConstract.View>
        implements ConfirmOrderConstract.Presenter {
    
    /**
     * alipay casts the context to Activity, so that method needs an Activity context here or it
     * throws ClassCastException.
     */
    public ConfirmOrderPresenter(Context context, ConfirmOrderConstract.View view) {
        super(context, view);   //两个参数：context  view
    }
    
    @Override
    public void buyGood(ConfirmReq req) {
        mView.showLoading();
        
        // Converts the request object into the body that the endpoint receives.
        PatchRequest request = new PatchRequest(req);
        add(
                mService.buyGood(request.getRequestBody())
                        .compose(getTransformer())
                        .subscribe(new SuccessConsumer<BaseResponse<BuyGoodBean>>(mView, mContext) {
                                    @Override
                                    public void onSuccess(BaseResponse<BuyGoodBean> response) {
                                        mView.hideLoading();
                                        // getData is passed on unchecked, and the activity
                                        // dereferences it right away to read the order id.
                                        mView.buyGoodSuc(response.getData());
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        // The same generic message is shown for every failure
                                        // type; the throwable itself is only printed.
                                        mView.onError("", "请求失败，请稍后重试");
                                    }
                                }
                        )
        );
    }
    
    @Override
    public void payByThrid(PayReq req) {
        mView.showLoading();
        
        PatchRequest request = new PatchRequest(req);
        add(
                mService.pay(request.getRequestBody())
                        .compose(getTransformer())
                        .subscribe(new SuccessConsumer<BaseResponse<Paybean>>(mView, mContext) {
                                    @Override
                                    public void onSuccess(BaseResponse<Paybean> response) {
                                        mView.hideLoading();
                                        mView.payByThridSuc(response.getData());
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        mView.onError("", "请求失败，请稍后重试");
                                    }
                                }
                        )
        );
    }
    
    @Override
    public void confirmOrder(ConfirmOrderReq req) {
        mView.showLoading();
        add(
                mService.confirmOrder(new PatchRequest(req).getRequestBody())  //ConfirmOrderReq
                        .compose(getTransformer())
                        .subscribe(new SuccessConsumer<BaseResponse<Confirmbean>>(mView, mContext) {
                                    @Override
                                    public void onSuccess(BaseResponse<Confirmbean> response) {
                                        mView.hideLoading();
                                        // A refreshed summary that the activity uses to rebuild
                                        // its whole view.
                                        mView.confirmOrderSuc(response.getData());
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        mView.onError("", "请求失败，请稍后重试");
                                    }
                                }
                        )
        );
    }
    
    @Override
    public void wxpay(Object obj) {
        // The sign arrives as an untyped object. Serializing it back to JSON and parsing it again
        // turns it into a typed WxPaybean with the fields the WeChat request needs.
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        WxPaybean wxPaybean = gson.fromJson(json, WxPaybean.class);
        // A null sign serializes to "null", which Gson parses back as null, so this check catches
        // a missing payload.
        if (wxPaybean == null) {
            Toast.makeText(mContext, "订单信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        
        
        // The app id comes from the server payload, not from a constant in this class.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxPaybean.getAppid());
        // minimum WeChat SDK version that supports payment
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            Toast.makeText(mContext, "您的微信不支持微信支付", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (wxPaybean == null) {
                Toast.makeText(mContext, "订单信息有误", Toast.LENGTH_SHORT).show();
            } else {
                com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
                request.appId = wxPaybean.getAppid();
                request.partnerId = wxPaybean.getPartnerid();
                request.prepayId = wxPaybean.getPrepayid();
                request.nonceStr = wxPaybean.getNoncestr();
                request.timeStamp = String.valueOf(wxPaybean.getTimestamp());
                // A fixed value, unlike the other request fields, which all come from the server
                // payload.
                request.packageValue = "Sign=WXPay";
                request.sign = wxPaybean.getSign();
                // This only hands the request to WeChat; no payment result is handled in this
                // method.
                api.sendReq(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void alipay(String data) {

        try {
            // payV2 blocks until the Alipay flow returns its result map, so it runs on a new
            // thread instead of the caller's.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) mContext);
                Map<String,String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());
                    
                    // Posted from the worker thread. The activity's MAIN-mode subscriber brings it
                    // back to the main thread, where parseAlipayResult can show a Toast.
                    EventBus.getDefault().post(new AlipayResultEvent(result));
            }
        });

            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    @Override
    public void parseAlipayResult(Map<String, String> result) {
        // The return value of getResult is not used. Only the status string decides the outcome
        // below.
        AlipayResult payResult = new AlipayResult(result);
        payResult.getResult();// 同步返回需要验证的信息
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            
            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            // A successful event makes the activity open the success screen and close itself.
            PayDoneEvent doneEvent = new PayDoneEvent(true);
            EventBus.getDefault().post(doneEvent);
        } else {
            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            // Any status other than "9000", including a missing one, ends up here, and the
            // activity's handler does nothing more for a failed event.
            PayDoneEvent doneEvent = new PayDoneEvent(false);
            EventBus.getDefault().post(doneEvent);
        }
    }
}
