/*
 * Asks the system connectivity service for the active network and reports whether it is connected.
 */
package com.welmenix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /** False shows the screens' no-network panel. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which also counts as not connected.
        return info != null && info.isConnected();
    }
}
