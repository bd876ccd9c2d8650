package com.welmenix.util;

import android.content.Context;

public class DensityUtil {

    /** dp to px, rounded: 10dp at density 3 gives 30 px. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
