/*
 * Drives the two screens past the launcher. It swipes the guide pager one page at a time and taps
 * only the page on screen. It then builds the start-page ad three times from a one-item JSON extra
 * and reads each ad's next started intent under the paused main looper's clock.
 */
package com.android.sfere.feature.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J74 past the launcher (WelcomeActivityTest): the guide's third page, the start-page ad's skip, tap and jump. */
public class GuideAndAdTest extends JobTest {

    @Test
    public void onlyATapOnTheGuidesThirdPageOpensTheMainScreen() {
        SplashActivity guide = Robolectric.setupActivity(SplashActivity.class);
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.splashView)).getChildAt(0);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);   // a swipe
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View shown = pager.getChildAt(i);
                // The page on screen is the child whose left edge equals the pager's scroll
                // offset; only that child is clicked.
                if (shown.getLeft() == pager.getScrollX()) click(shown);
            }
            // Pages 0 and 1 must leave the guide open, and only the tap on page 2 may finish it.
            assertEquals(page == 2, guide.isFinishing());
        }
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    private static AdActivity ad() {
        // Id 7 in this entry is the id the tapped ad must put into the page address it opens.
        String json = "[{\"Id\":\"7\",\"Title\":\"新品上市\",\"Thumb\":\"\",\"IsLink\":\"1\"}]";
        return Robolectric.buildActivity(AdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra("json", json)).setup().get();
    }

    @Test
    public void theAdJumpsOnAfterTwoSecondsUnlessSkippedOrTapped() {
        AdActivity waited = ad();
        // Together with the 100 ms below, this brackets the two-second timer: not finishing at 1.9
        // s, finishing at 2.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(waited.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(waited.isFinishing());
        assertFalse(shadowOf(waited).getNextStartedActivity().hasExtra("web_url"));

        AdActivity skipped = ad();
        click(skipped.findViewById(R.id.tv_pass));
        assertTrue(skipped.isFinishing());
        // Consumes the skip's own start, so the null check after three more seconds sees only a
        // second start by the timer.
        shadowOf(skipped).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("the main screen opens once", shadowOf(skipped).getNextStartedActivity());

        AdActivity tapped = ad();
        click(tapped.findViewById(R.id.iv_welcome));
        Intent main = shadowOf(tapped).getNextStartedActivity();
        assertEquals("https://app.example/html/active.html?id=7", main.getStringExtra("web_url"));
        assertEquals("新品上市", main.getStringExtra("title"));
    }
}
