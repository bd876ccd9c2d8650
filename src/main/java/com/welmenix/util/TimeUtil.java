package com.welmenix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Server times are Unix seconds.
 */
public class TimeUtil {

    /** "" for a null or non-numeric value. */
    public static String formatTime(String seconds, String pattern) {
        try {
            return formatTime(Long.parseLong(seconds), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String formatTime(long seconds, String pattern) {
        return formatTime(new Date(seconds * 1000), pattern);
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The seconds of the text read with pattern, the form formatTime reads back; 0 when it does not parse. */
    public static long parseTime(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
