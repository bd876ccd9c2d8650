package com.welmenix.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtil {

    /** Two decimals, e.g. 28 gives "28.00". */
    public static String formatMoney(double money) {
        return format(String.valueOf(money), 2);
    }

    /** The refund amount, two decimals; it travels as a String extra that parses as a double. */
    public static String formatMoney2(double money) {
        return format(String.valueOf(money), 2);
    }

    /** Device readings with one decimal (voltage, power, energy). */
    public static String formatIntger1(String value) {
        return format(value, 1);
    }

    /** Device readings with two decimals (frequency). */
    public static String formatIntger2(String value) {
        return format(value, 2);
    }

    /** Device readings with three decimals (current). */
    public static String formatIntger3(String value) {
        return format(value, 3);
    }

    /** A value that is no number is shown as it came; null as "". */
    private static String format(String value, int decimals) {
        if (value == null) {
            return "";
        }
        try {
            return new BigDecimal(value.trim()).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
