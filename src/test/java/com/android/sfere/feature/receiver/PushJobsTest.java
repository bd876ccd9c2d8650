/*
 * Tests the path from a tapped JPush notification to a screen: a NOTIFICATION_OPENED broadcast is
 * sent to the app's own package with the extra JSON, the main looper is idled so the receiver
 * runs, and the intent it started is read back. The receiver picks the screen from the JSON's
 * type, but only for a logged-in user while some screen is live; otherwise it opens MainActivity
 * or the launcher. Log-in and log-out are checked through the static JPushInterface.alias. Both
 * the live-screen count and the alias are static, so the @Before method resets them for every
 * test.
 */
package com.android.sfere.feature.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.SetActivity;
import com.android.sfere.feature.activity.exchangeStore.history.ExchangeHistoryActivity;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.feature.activity.message.MessageActivity;
import com.android.sfere.feature.activity.order.OrderListActivity;
import com.android.sfere.utils.ActivityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

/** J66: a tapped push notification opens the screen its type names; the push alias follows log-in. */
public class PushJobsTest extends JobTest {
    /**
     * Account used for the log-in and the pushed message.
     */
    private static final String MOBILE = "13800000066";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noScreenYet() throws Exception {
        // the count of live screens outlives Robolectric's application of each test
        Field count = ActivityUtil.class.getDeclaredField("activityCount");
        // The count is private, so it is set through reflection on the singleton, making the
        // receiver see no running screen.
        count.setAccessible(true);
        count.setInt(ActivityUtil.getActivityUtil(), 0);
        // The alias is static, so a value from an earlier test is cleared.
        JPushInterface.alias = null;
    }

    /** JPush's broadcast for a tapped notification with the extra JSON; the screen it starts. */
    private Intent tapNotification(String extra) {
        // setPackage keeps the broadcast within this app's receivers; the JSON goes under the
        // JPush extra key.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        // Idling runs the receiver so its startActivity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the intent, so each tap returns its own screen, or null if none was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void j66LoginSetsTheAliasAndANotificationOpensMyMessages() {
        shop.createUser(MOBILE, "123456");
        shop.sendMessage(MOBILE, "您的订单已发货", "顺丰 SF1");
        // A built MainActivity counts as a live screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        click(login.findViewById(R.id.btn_login));
        // The log-in screen finishes on success.
        waitUntil(login::isFinishing);
        // Log-in sets the alias to the user's id as a string.
        assertEquals(String.valueOf(shop.findUser(MOBILE).id), JPushInterface.alias);

        Intent messages = tapNotification("{\"type\":\"2\"}");
        assertOpens(MessageActivity.class, messages);
        // Built from the pushed intent, the message screen loads the one message sent above.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, messages).setup().get();
        BaseQuickAdapter<?> list = (BaseQuickAdapter<?>) ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter();
        waitUntil(() -> list.getData().size() == 1);
        assertEquals(1, list.getData().size());

        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(settings.findViewById(R.id.tv_logout));
        // Log-out sets the alias to an empty string.
        assertEquals("", JPushInterface.alias);
    }

    @Test
    public void theTypeRoutesOnlyForALoggedInUserOfARunningApp() {
        // With no live screen, the tap starts the launcher activity. NEW_TASK is checked through a
        // mask, so other flags may also be set.
        Intent launch = tapNotification("{\"type\":\"2\"}");
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launch.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the intents queued so far, so the next read is the tap's own.
        shadowOf(app).clearNextStartedActivities();
        // A running app but no logged-in user: the type is ignored and MainActivity opens.
        assertOpens(MainActivity.class, tapNotification("{\"type\":\"2\"}"));

        login(MOBILE);
        // A numeric type routes too: type 1 opens the order list with state "全部".
        Intent orders = tapNotification("{\"type\":1}");
        assertOpens(OrderListActivity.class, orders);
        assertEquals("全部", orders.getStringExtra(OrderListActivity.STATE));
        assertOpens(MessageActivity.class, tapNotification("{\"type\":\"2\"}"));
        assertOpens(ExchangeHistoryActivity.class, tapNotification("{\"type\":\"3\"}"));
        // An unknown type and a missing extra both fall back to MainActivity.
        assertOpens(MainActivity.class, tapNotification("{\"type\":\"9\"}"));
        assertOpens(MainActivity.class, tapNotification(null));   // a push without extra data
    }
}
