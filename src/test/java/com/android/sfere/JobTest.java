package com.android.sfere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.sfere.bean.GoodBean;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.welmenix.net.NetClient;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stub.server.ShopServer;

/**
 * The shared base of the job tests: the shop server stand-in on the app's base_url port, a fresh
 * user state for each test, log-in, waiting for the app's calls and clicking as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** The toast of a call that failed outright (the shop answered a server error: breakRoute). */
    protected static final String FAILED = "请求失败，请稍后重试";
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

    /** The app's calls still out come back within this test (four quiet polls in a row), not in the next one. */
    @After
    public void idleMainLooper() {
        Retrofit retrofit = ReflectionHelpers.getStaticField(NetClient.class, "retrofit");
        int[] quiet = {0};
        if (retrofit != null) {
            Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
            waitUntil(() -> (quiet[0] = calls.runningCallsCount() == 0 ? quiet[0] + 1 : 0) == 4);
        }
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

    /**
     * Puts that many pictures on the device and ticks them all in the image picker that the host
     * has just opened for a result; the picker's answer goes back to the host.
     */
    protected static void pickPhotos(Activity host, int count) throws IOException {
        ShadowActivity.IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
            Uri uri = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor c = host.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File file = new File(c.getString(0));
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, open.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        for (int i = 0; i < count; i++) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        click(((ViewGroup) root.getChildAt(0)).getChildAt(1));
        shadowOf(host).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens a screen with one text extra, as the app's screens start it. */
    protected static <T extends Activity> T open(Class<T> type, String key, Object value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, String.valueOf(value));
        return Robolectric.buildActivity(type, i).setup().get();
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

    /** The next screen the activity starts, once it starts one, which must be of that type, opened with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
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

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Answers the confirm dialog just shown, which must ask that question, with its positive button. */
    protected static void confirm(String question) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, shadowOf(d).getMessage().toString());
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Waits for that toast. */
    protected static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the toast of a call that failed outright and for no loading dialog to be left showing. */
    protected static void failed() {
        waitUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()) && !loading());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
    }

    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** The list of the screen (of the tab shown, on a screen of tabs) once it holds that many rows, all laid out. */
    protected static RecyclerView rows(FragmentActivity a, int count) {
        View page = a.getWindow().getDecorView();
        ViewPager pager = page.findViewById(R.id.viewpager);
        if (pager != null) {
            page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem()).getView();
        }
        RecyclerView list = firstList(page);
        waitUntil(() -> ((BaseQuickAdapter<?>) list.getAdapter()).getData().size() == count);
        assertEquals(count, ((BaseQuickAdapter<?>) list.getAdapter()).getData().size());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = firstList(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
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
