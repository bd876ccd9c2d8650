// Stand-in for Alipay's PayTask (payment is billing, not served here): payV2 answers as Alipay
// does for an order that was not paid, unless a test has set resultStatus to "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** What payV2 answers: "4000", not paid. Set by tests only; the app never sets it. */
    public static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "订单支付失败");
        return result;
    }
}
