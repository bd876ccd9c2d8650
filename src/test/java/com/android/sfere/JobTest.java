package com.android.sfere;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.sfere.bean.GoodBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.ShopServer;

/**
 * The shared base of the job tests: the shop server stand-in on the app's base_url port, a fresh
 * user state for each test, log-in, waiting for the app's calls and clicking as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static ShopServer shop;

    @Before
    public void freshState() throws Exception {
        if (shop == null) {
            shop = ShopServer.start(ShopServer.configuredPort());
        }
        shop.reset();
        // the app's singletons outlive Robolectric's application of each test
        Field instance = UserInfoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserInfoManager.isLoginDisable = false;
        Field lastClick = AppUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopShop() {
        if (shop != null) {
            shop.stop();
            shop = null;
        }
    }

    /** A user of the shop, logged in on this device; returns the token. */
    protected static String login(String mobile) {
        if (shop.findUser(mobile) == null) {
            shop.createUser(mobile, "123456");
        }
        String token = shop.loginToken(mobile);
        UserInfoManager.getInstance().setToken(token);
        return token;
    }

    /** Runs the main looper until the condition holds (the app's calls come back), for 10 s at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap a second after the last one, so no fast-click guard eats it. */
    protected static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The simple name of the screen the activity (or its fragments) started last, or null. */
    protected static String next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The titles of the goods a list of GoodBean rows holds. */
    protected static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?>) list.getAdapter()).getData()) out.add(((GoodBean) row).getTitle());
        return out;
    }

    /** What the end of a user's pull-to-refresh drag does: the layout's listener runs. */
    protected static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }
}
