/*
 * Copies the three keys out of the raw result map once, at construction. A missing key leaves its
 * field null, and later changes to the map are not seen.
 */
package com.android.sfere.alipay;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: resultStatus ("9000" is paid), result and memo.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
