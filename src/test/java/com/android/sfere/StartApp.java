/*
 * Launches the app from the manifest's single launcher activity and follows each screen it starts
 * until nothing new starts or ten screens have passed. Each step runs the looper in real time so
 * replies arrive, and a splash that started nothing has its guide walked. The final screen's texts
 * and picture are written before the assertions, and both servers stop in the finally block.
 */
package com.android.sfere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.feature.activity.welcome.SplashActivity;
import com.android.sfere.feature.fragment.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.device.DeviceServer;
import stub.server.ShopServer;

/**
 * README's start command (mvn -B test -Dtest=StartApp; left out of the normal run): the app in
 * Robolectric against the shop and device stand-ins on 127.0.0.1, from the manifest's launcher
 * through the start sequence as a first-time user goes it, to the screen reached, whose texts it
 * prints and whose picture it writes to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer shop = ShopServer.start(ShopServer.configuredPort());
        DeviceServer device = DeviceServer.start(0);
        System.out.println("[start] shop stand-in on " + shop.baseUrl() + ", device stand-in QR code: " + device.qrText());
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // Exactly one launcher must resolve; otherwise the start point would be ambiguous.
            assertEquals("one launcher activity in the manifest", 1, launchers.size());
            Activity screen = open(main.setClassName(pkg, launchers.get(0).activityInfo.name));
            // At most ten screens are followed, so screens that keep starting each other cannot
            // run forever.
            for (int step = 0; step < 10; step++) {
                settle(2000);
                Intent next = shadowOf(screen).getNextStartedActivity();
                // A splash screen that started nothing after settling is waiting on its guide, so
                // the guide is walked and the started intent checked again.
                if (next == null && screen instanceof SplashActivity) {
                    walkGuide(screen);
                    next = shadowOf(screen).getNextStartedActivity();
                }
                if (next == null) {
                    break;
                }
                screen = open(next);
            }
            settle(3000);
            View decor = screen.getWindow().getDecorView();
            System.out.println("[start] screen reached: " + screen.getClass().getName());
            List<String> texts = new ArrayList<>();
            texts(decor, texts);
            System.out.println("[start] texts on screen: " + texts);
            File png = new File("target/start-screen.png");
            // The bitmap takes the decor view's laid-out size. The qualifiers make the screen 360
            // by 640 dp at xhdpi, which is 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] picture: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");

            // The assertions come after the printing and the picture, so a run that ends on the
            // wrong screen still shows where it stopped.
            assertTrue("reached " + screen.getClass().getName(), screen instanceof MainActivity);
            // The home tab must be the fragment in frame_content and be visible, not just added.
            Fragment shown = ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.frame_content);
            assertTrue("the home tab is shown", shown instanceof HomeFragment && shown.isVisible());
        } finally {
            device.stop();
            shop.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("[start] opening " + intent.getComponent().getClassName());
        // The class is loaded by the intent's component name, since the next screen's type is
        // known only at run time.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run for that much time, in real time, so the app's calls come back. */
    private static void settle(long millis) throws InterruptedException {
        // Both the looper's clock and real time advance in 25 ms steps, so 2000 ms is 80 steps;
        // idling alone would not give the network threads time to answer.
        for (long t = 0; t < millis; t += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    /** The first-run guide: swipe page by page to the last one, then tap it. */
    private static void walkGuide(Activity splash) throws InterruptedException {
        ViewPager pager = (ViewPager) ((ViewGroup) splash.findViewById(R.id.splashView)).getChildAt(0);
        // Starts at page 1 because the pager opens on page 0; with four pages it visits 1, 2 and
        // 3.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle(500);
            System.out.println("[start] guide page " + (page + 1) + " of " + pager.getAdapter().getCount());
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset,
            // because a child's index need not match its page number.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        settle(100);
    }

    private static void texts(View view, List<String> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // Blank texts are left out and line breaks become spaces, so each text prints on one
            // line.
            if (!text.isEmpty()) {
                into.add(text.replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
