package com.android.sfere;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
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
}
