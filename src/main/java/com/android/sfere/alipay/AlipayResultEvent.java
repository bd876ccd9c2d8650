package com.android.sfere.alipay;

import java.util.Map;

/**
 * Carries PayTask.payV2's result from the pay thread to the screen, which parses it on the main
 * thread.
 */
public class AlipayResultEvent {
    public Map<String, String> result;

    public AlipayResultEvent(Map<String, String> result) {
        this.result = result;
    }
}
