/*
 * Checks three pieces of shared app code: the base activity's error callback, the fast-click guard
 * against the shadow clock, and the search history's order and clearing. The main looper is idled
 * after each test so posted work does not spill into the next.
 */
package com.android.sfere.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.android.sfere.widget.Searchhistory;
import com.welmenix.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The base screen's error path, the fast-click rule and the search history. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onErrorHidesTheLoadingAndShowsTheMessage() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        screen.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog is taken right after showLoading, so it is the one the error must close.
        assertTrue(loading.isShowing());
        screen.onError("0007", "验证码错误");
        assertFalse(loading.isShowing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondQuickClickIsIgnored() throws Exception {
        // the clock starts again with each test, the last click time does not
        Field last = AppUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Half of Long.MIN_VALUE sets the last click far in the past, so the first call below is
        // not a fast click.
        last.setLong(null, Long.MIN_VALUE / 2);
        assertFalse(AppUtil.isFastClick());
        assertTrue(AppUtil.isFastClick());
        // One second on the shadow clock separates the third call from the second, so it counts
        // again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(AppUtil.isFastClick());
    }

    @Test
    public void searchHistoryKeepsEachTermOnceNewestFirstUntilCleared() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Searchhistory.saveSearchHistory(context, "电表");
        Searchhistory.saveSearchHistory(context, "互感器");
        // Saving an existing term again moves it to the front without adding a second entry, as
        // the assertion shows.
        Searchhistory.saveSearchHistory(context, "电表");
        assertEquals(Arrays.asList("电表", "互感器"), Searchhistory.getSearchHistory(context));
        Searchhistory.clear(context);
        assertEquals(Collections.emptyList(), Searchhistory.getSearchHistory(context));
    }
}
