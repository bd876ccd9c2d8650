package com.android.sfere;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.sfere.feature.activity.login.LoginActivity;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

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

    /** Logs in on the login screen as a user does (J01), so the app holds the whole UserInfo; returns the screen. */
    protected static LoginActivity logInOnScreen(String mobile, String password) {
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(mobile);
        ((EditText) screen.findViewById(R.id.edit_pwd)).setText(password);
        click(screen.findViewById(R.id.btn_login));
        waitUntil(screen::isFinishing);
        return screen;
    }

    /** Taps the view and opens the screen it starts (the system's part); returns that screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T tapToOpen(Activity host, View view) {
        while (shadowOf(host).getNextStartedActivity() != null) {
            // screens started before the tap are not this one
        }
        click(view);
        Intent next = shadowOf(host).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view and returns the toast that follows, once the app's calls have come back (null: none in 10 s). */
    protected static String toastOf(View view) {
        ShadowToast.reset();
        click(view);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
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
