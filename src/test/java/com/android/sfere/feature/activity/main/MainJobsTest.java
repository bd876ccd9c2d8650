/*
 * Checks MainActivity and its Mine tab under Robolectric against the shop server: the account
 * header, points, unread dot and order counts, the no-network panel, logging out through
 * SetActivity, the update dialog and download, the double-back exit and a revoked token. openMine
 * builds a fresh MainActivity into the main field and returns the Mine fragment's view, found by
 * its class-name tag. text reads a TextView inside that view. Server state is seeded through shop
 * before the screen is opened, since the screen fetches it when it opens.
 */
package com.android.sfere.feature.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.SetActivity;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.feature.fragment.mine.MineFragment;
import com.welmenix.user.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stub.server.ShopStore;

/** The main screen: J11 the Mine tab and its no-network panel, J10 log-out, J75 the update check, J76 back twice, "0014". */
public class MainJobsTest extends JobTest {
    private static final String MOBILE = "13800000003";
    private MainActivity main;

    /**
     * The fragment is looked up by its class name as a tag, so the click must already have added
     * it.
     */
    private View openMine() {
        main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.rb_mine));
        return main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
    }

    private static String text(View mine, int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theMineTabShowsTheAccountPointsUnreadDotAndOrderCounts() throws Exception {
        login(MOBILE);
        shop.addJifen(MOBILE, 30, "签到");
        shop.sendMessage(MOBILE, "发货通知", "您的订单已发货");
        ShopStore.Order paid = new ShopStore.Order();   // an order the user has paid: waiting to be sent
        paid.userId = shop.findUser(MOBILE).id;
        paid.status = 2;
        // The order is appended by reflection to the store's orders list while the test holds
        // shop's monitor.
        synchronized (shop) {
            Field orders = ShopStore.class.getDeclaredField("orders");
            orders.setAccessible(true);
            ((List<ShopStore.Order>) orders.get(shop.store())).add(paid);
        }
        View mine = openMine();
        // Both are waited for because the name comes with the user info and the count with the
        // orders, and the two can arrive in either order.
        waitUntil(() -> text(mine, R.id.tv_name).equals(MOBILE) && mine.findViewById(R.id.tv_wait_send).isShown());
        assertEquals("我的积分：30", text(mine, R.id.tv_num));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_point).getVisibility());
        assertEquals("1", text(mine, R.id.tv_wait_send));
        // There is no unpaid order, so the wait-pay badge stays hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_wait_pay).getVisibility());
    }

    @Test
    public void withoutTheServerTheMineTabShowsTheNoNetworkPanel() {
        login(MOBILE);
        shop.stop();
        shop = null;   // the next test starts it again
        View mine = openMine();
        waitUntil(() -> mine.findViewById(R.id.relat_no_network).isShown());
        assertTrue(mine.findViewById(R.id.relat_no_network).isShown());
    }

    @Test
    public void logOutInSettingsAndMineAsksForLoginAgain() {
        login(MOBILE);
        View mine = openMine();
        waitUntil(() -> text(mine, R.id.tv_name).equals(MOBILE));   // its user/info has come: no late reply logs in again
        click(mine.findViewById(R.id.ibtn_set));
        SetActivity settings = next(main, SetActivity.class);
        // Set to null first, so the empty string asserted below can only come from the logout.
        JPushInterface.alias = null;
        click(settings.findViewById(R.id.tv_logout));
        assertTrue(settings.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertEquals("", JPushInterface.alias);   // MainActivity heard LogoutEvent
        assertFalse(mine.isShown());   // and went back to its home tab
        assertEquals(R.id.rb_home, ((RadioGroup) main.findViewById(R.id.rb_group)).getCheckedRadioButtonId());
        assertEquals("请登录！", toastOf(main.findViewById(R.id.rb_mine)));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        // The server offers a newer version, and its notes become the dialog's message.
        shop.setAndroidVersion("1.1", "修复了一些问题", false);
        Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
        assertEquals("去升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        DownloadManager downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // Confirming queues exactly one DownloadManager request, for an .apk under the server's
        // files/ path.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        String apk = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertTrue(apk, apk.startsWith(shop.baseUrl() + "files/") && apk.endsWith(".apk"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        main = Robolectric.setupActivity(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The current manager is kept so that finally can put it back.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {   // System.exit ends the app, not the tests
            // Every other permission check passes so that the rest of the test keeps running.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Turns the exit into an exception carrying its status, which the catch below checks.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            main.dispatchKeyEvent(back);
            assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
            // 2100 ms is past the two-second window, so the next press counts as a first press
            // again.
            Thread.sleep(2100);
            ShadowToast.reset();
            main.dispatchKeyEvent(back);   // too late: asks again
            assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // This press comes within the window, so the app calls System.exit(0), which the
            // manager turns into the exception; reaching fail means the app did not exit.
            main.dispatchKeyEvent(back);
            fail("the app goes on");
        } catch (SecurityException exit) {
            assertEquals("System.exit(0)", exit.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        // The activity was also finished before the exit.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsIsClearedAndTheLoginScreenOpens() {
        login(MOBILE);
        shop.revokeTokens(MOBILE);
        main = Robolectric.setupActivity(MainActivity.class);
        // The server rejects the token when the screen opens, and the app clears the login, toasts
        // and starts the login screen.
        waitUntil(() -> !UserInfoManager.getInstance().isLogin());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(main).getNextStartedActivity();
        // The intent is resolved against the manifest, so the check holds however the intent names
        // its target.
        assertEquals(LoginActivity.class.getName(), main.getPackageManager().resolveActivity(login, 0).activityInfo.name);
    }
}
