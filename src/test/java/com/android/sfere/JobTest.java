package com.android.sfere;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // screens of the last test stay subscribed to the bus; the payment stand-in answers unpaid
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        PayTask.resultStatus = "4000";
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

    /** A private field of a screen or view (a popup's content, the bean a screen keeps). */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the next screen the activity starts, once it starts one. */
    protected static Intent started(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next screen the activity starts, opened. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = started(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The view of a list's row at that position, the list laid out as on a phone's screen. */
    protected static View row(ViewGroup list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(position);
    }
}
