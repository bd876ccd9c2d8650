package com.welmenix.util;

import android.content.Context;
import android.os.SystemClock;

public class AppUtil {
    /** The application, set when it starts. */
    public static Context INSTANCE;

    private static final long FAST_CLICK_MS = 800;
    private static long lastClickTime = -FAST_CLICK_MS;

    /**
     * True for a tap that comes within a short time of the last accepted one; callers ignore it.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
