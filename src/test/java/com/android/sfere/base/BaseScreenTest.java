package com.android.sfere.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.android.sfere.widget.Searchhistory;
import com.welmenix.luban.Luban;
import com.welmenix.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** The base screen's error path, the fast-click rule, the search history and image compression. */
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
        last.setLong(null, Long.MIN_VALUE / 2);
        assertFalse(AppUtil.isFastClick());
        assertTrue(AppUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(AppUtil.isFastClick());
    }

    @Test
    public void searchHistoryKeepsEachTermOnceNewestFirstUntilCleared() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Searchhistory.saveSearchHistory(context, "电表");
        Searchhistory.saveSearchHistory(context, "互感器");
        Searchhistory.saveSearchHistory(context, "电表");
        assertEquals(Arrays.asList("电表", "互感器"), Searchhistory.getSearchHistory(context));
        Searchhistory.clear(context);
        assertEquals(Collections.emptyList(), Searchhistory.getSearchHistory(context));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lubanMakesASmallerJpeg() throws Exception {
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(big);
        Paint paint = new Paint();
        Random random = new Random(1);
        for (int i = 0; i < 3000; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawCircle(random.nextInt(3000), random.nextInt(2000), 20 + random.nextInt(80), paint);
        }
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<File> files = Luban.get(RuntimeEnvironment.getApplication())
                .loadList(Collections.singletonList(in.getPath())).asObservableList().blockingFirst();
        assertEquals(1, files.size());
        assertTrue(files.get(0).length() < in.length());
        byte[] jpeg = Files.readAllBytes(files.get(0).toPath());
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
    }
}
