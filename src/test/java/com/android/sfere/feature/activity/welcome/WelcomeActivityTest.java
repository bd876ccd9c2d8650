/*
 * Starts whatever activity the manifest marks as launcher and follows where it goes. A first run
 * leads to the guide. Later runs lead to the start-page ad when the shop's start-page list has an
 * image. They lead to the main screen when that list is empty or no server was started. Each test
 * starts a ShopServer only if it needs one, and stop() shuts it and drains the main looper. The
 * last test carries on through the ad's two-second timer into the main screen and its tab bar.
 */
package com.android.sfere.feature.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.android.sfere.R;
import com.android.sfere.bean.BannerBean;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.feature.fragment.home.HomeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welmenix.util.GsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.ShopServer;

/** The launcher's three ways (guide, start-page ad, main screen) and the app reaching its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Stays null unless the test calls startServer(); tests that skip it run with no shop to
     * reach.
     */
    private ShopServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        // Runs main-looper work the test left queued, so none of it spills into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times with 25 ms sleeps, about ten seconds, idling the main looper
        // each round so replies posted from network threads are delivered. It returns quietly on
        // timeout, leaving the caller's assertion to report it.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the manifest's launcher and returns the screen it goes on to once it has closed. */
    @SuppressWarnings("unchecked")
    private Intent launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the package manager's launch intent, so this follows the
        // manifest rather than a fixed class.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(type, launcher).setup().get();
        waitFor(welcome::isFinishing);
        // Needed because waitFor gives up without failing.
        assertTrue("the launcher closes itself", welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static void assertGoesTo(Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private void startServer() {
        server = ShopServer.start(ShopServer.configuredPort());
    }

    @Test
    public void theFirstRunShowsTheGuide() throws Exception {
        assertGoesTo(SplashActivity.class, launch());
    }

    @Test
    public void withStartPageImagesTheAdComesWithThem() throws Exception {
        startServer();
        // The first launch always shows the guide, so it is spent once before the branch under
        // test.
        launch(); // the first run: the guide
        Intent ad = launch();
        assertGoesTo(AdActivity.class, ad);
        List<BannerBean> images = GsonUtil.parseJson(ad.getStringExtra("json"), new TypeToken<List<BannerBean>>() {
        });
        assertEquals(1, images.size());
        assertEquals("Sfere 商城", images.get(0).getTitle());
        assertTrue(images.get(0).getThumb().startsWith(server.baseUrl()));
    }

    @Test
    public void withoutStartPageImagesTheMainScreenComes() throws Exception {
        startServer();
        // Holding the server's monitor, replaces the store's private seed entry startPage with an
        // empty array, so the next launch finds no start-page image.
        synchronized (server) {
            Field seed = server.store().getClass().getDeclaredField("seed");
            seed.setAccessible(true);
            ((JsonObject) seed.get(server.store())).add("startPage", new JsonArray());
        }
        launch(); // the first run: the guide
        assertGoesTo(MainActivity.class, launch());
    }

    @Test
    public void withoutNetworkTheMainScreenComes() throws Exception {
        // No server was started here, so the launcher's request cannot reach the shop.
        launch(); // the first run: the guide
        assertGoesTo(MainActivity.class, launch());
    }

    @Test
    public void theAppReachesTheMainScreenWithItsFiveTabs() throws Exception {
        startServer();
        launch(); // the first run: the guide
        Activity ad = Robolectric.buildActivity(AdActivity.class, launch()).setup().get();
        // Two seconds of looper time lets the ad's timer run out and start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(ad).getNextStartedActivity();
        assertGoesTo(MainActivity.class, main);

        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The tabs are read only once a fragment sits in frame_content.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frame_content) != null);
        // tabs and names pair by index: each tab must be visible and carry the label at the same
        // position.
        int[] tabs = {R.id.rb_home, R.id.rb_classify, R.id.rb_news, R.id.rb_store, R.id.rb_mine};
        String[] names = {"首页", "分类", "选型", "购物车", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            RadioButton tab = screen.findViewById(tabs[i]);
            assertEquals(View.VISIBLE, tab.getVisibility());
            assertEquals(names[i], tab.getText().toString());
        }
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_home)).isChecked());
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue(shown instanceof HomeFragment && shown.isVisible());
    }
}
