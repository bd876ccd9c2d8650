/*
 * Tints the activity's status bar: the window draws system bar backgrounds, translucent status is
 * cleared, then the colour is set.
 */
package com.welmenix.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Tints the status bar with color at the given alpha (0-255).
     */
    public static void setColor(Activity activity, @ColorInt int color, int statusBarAlpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The alpha of color is dropped, and statusBarAlpha takes its place.
        activity.getWindow().setStatusBarColor(Color.argb(statusBarAlpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
