/*
 * Keeps a count of activities that have been created and not yet destroyed, using the lifecycle
 * callbacks once the single shared instance is registered with the Application. Only the create
 * and destroy callbacks change the count; the other callbacks do nothing.
 */
package com.android.sfere.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts the app's live activities; App registers it for their lifecycle.
 */
public class ActivityUtil implements Application.ActivityLifecycleCallbacks {
    private static final ActivityUtil activityUtil = new ActivityUtil();
    private int activityCount;

    public static ActivityUtil getActivityUtil() {
        return activityUtil;
    }

    /** True while any screen of the app exists. */
    public boolean isAppRunning(Context context) {
        // The context argument is not read; the answer depends only on the count, so it stays
        // false until an activity's creation callback has arrived.
        return activityCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
