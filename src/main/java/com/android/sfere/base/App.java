/*
 * At process start, stores the Application in AppUtil.INSTANCE before the font and push helpers
 * are set up. It then registers ActivityUtil for lifecycle callbacks, so that helper sees each
 * screen from the first.
 */
package com.android.sfere.base;

import android.app.Application;

import com.android.sfere.utils.ActivityUtil;
import com.android.sfere.utils.FontUtils;
import com.android.sfere.utils.JpushManager;
import com.welmenix.util.AppUtil;

/**
 * Starts what the app's helpers need before any screen opens.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.INSTANCE = this;
        FontUtils.getInstance().initDataTextFont(this);
        JpushManager.getInstance().initOnApplication(this);
        registerActivityLifecycleCallbacks(ActivityUtil.getActivityUtil());
    }
}
