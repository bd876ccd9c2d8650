package com.welmenix.util;

public class CommonUtils {

    /** The payment countdown, e.g. 905000 ms gives "15分05秒". */
    public static String formatDateTime(long millis) {
        long seconds = millis / 1000;
        return String.format("%d分%02d秒", seconds / 60, seconds % 60);
    }

    /** The device's PT/CT ratios with three decimals, e.g. "10" gives "10.000". */
    public static String getDecimal3(String number) {
        return MoneyUtil.formatIntger3(number);
    }
}
