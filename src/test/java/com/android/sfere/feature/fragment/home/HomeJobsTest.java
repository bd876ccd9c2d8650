/*
 * Runs the main screen's home tab against the shop. It covers the hot and new lists, the
 * unread-message dot, three banner pagers and their click targets, the quick entries, and pull to
 * refresh. The sign-in button needs a login, pops up the points won, and answers a repeat with a
 * toast. The search screen has hot words and a kept history. Other tests break the matching routes
 * to require failure toasts, or destroy screens while holding the shop's monitor. Most checks read
 * the activity's next started intent right after a click.
 */
package com.android.sfere.feature.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.flash.FlashActivity;
import com.android.sfere.feature.activity.good.HotGoodsActivity;
import com.android.sfere.feature.activity.good.NewGoodsActivity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.feature.activity.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The home tab (J12), the daily sign-in (J13) and the search by keyword (J14). */
public class HomeJobsTest extends JobTest {

    /** The page a banner shows now. */
    private static View shownPage(MainActivity main, int banner) {
        // Each banner wraps its ViewPager as child 0; the shown page is the child whose left edge
        // equals the scroll offset.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(banner)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        // Reached when no child lines up with the scroll offset.
        throw new AssertionError("no page shown");
    }

    @Test
    public void j12_theHomePageShowsItsPartsOpensTheirScreensAndRefreshes() {
        login("13800000001");
        shop.sendMessage("13800000001", "发货通知", "您的订单已发货");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hot = main.findViewById(R.id.recyclerview_hot);
        View dot = main.findViewById(R.id.frame_news).findViewById(R.id.iv_point);
        // Waits for both lists to fill and for the dot from the message sent above, since all
        // three arrive as shop replies.
        waitUntil(() -> titles(hot).size() > 0 && titles(main.findViewById(R.id.recyclerview_new)).size() > 0
                && dot.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("单相继电保护测试仪 A1", "单相继电保护测试仪 A3", "三相继电保护测试仪 B1", "手持光功率计 C1"), titles(hot));
        assertEquals(View.VISIBLE, dot.getVisibility());

        click(shownPage(main, R.id.banner));   // banner 1 links to its page, banner 2 to none
        assertEquals("https://api.shop.example/html/banner_info.html?Id=1", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).setCurrentItem(301, false);
        shadowOf(Looper.getMainLooper()).idle();
        click(shownPage(main, R.id.banner));
        assertNull(shadowOf(main).getNextStartedActivity());
        View tiles = shownPage(main, R.id.banner_view);
        // Child 1 of the first tile page opens category 111.
        click(((ViewGroup) tiles.findViewById(R.id.recycler)).getChildAt(1));
        assertEquals("111", shadowOf(main).getNextStartedActivity().getStringExtra("categoryId"));
        View fifth = ((ViewGroup) tiles.findViewById(R.id.recycler)).getChildAt(4);   // the second row's first tile
        // The fifth tile must fit inside the page height, so the second row of tiles is not cut
        // off.
        assertTrue(fifth.getBottom() <= tiles.getHeight());
        click(fifth);
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("categoryId"));
        click(shownPage(main, R.id.banner_activity));
        assertEquals("YHQGetActivity", next(main));
        // entries and screens pair by index; each click must start the named screen.
        int[] entries = {R.id.iv_flash, R.id.iv_hotgood, R.id.iv_new_good};
        String[] screens = {"FlashActivity", "HotGoodsActivity", "NewGoodsActivity"};
        for (int i = 0; i < 3; i++) {
            click(main.findViewById(entries[i]));
            assertEquals(screens[i], next(main));
        }
        // Child 3 is 手持光功率计 C1, the fourth title above, which opens goods 13.
        click(hot.getChildAt(3));
        assertEquals("13", shadowOf(main).getNextStartedActivity().getStringExtra("goodId"));

        shop.setOnShelf("13", false);   // a pull to refresh shows what the shop shows now
        // With goods 13 off the shelf, the refreshed hot list must drop from four titles to three.
        pull(main.findViewById(R.id.refreshLayout));
        waitUntil(() -> titles(hot).size() == 3);
        assertEquals(3, titles(hot).size());
    }

    @Test
    public void j13_aDailySignInGivesPointsOnceADayAndNeedsLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View sign = main.findViewById(R.id.view_bar).findViewById(R.id.iv_sign);
        // Signed out, the sign button leads to login.
        click(sign);
        assertEquals("LoginActivity", next(main));

        login("13800000001");
        click(sign);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup must show the points as the shop holds them after this sign-in.
        int points = shop.findUser("13800000001").jifen;
        assertEquals("恭喜您获取" + points + "积分", ((TextView) pop.findViewById(R.id.tv_much)).getText().toString());
        click(pop.findViewById(R.id.btn_see));
        assertEquals("IntengerActivity", next(main));

        // A second sign-in the same day gets a toast and leaves the points unchanged.
        click(sign);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(points, shop.findUser("13800000001").jifen);
    }

    @Test
    public void j14_aKeywordSearchOpensTheGoodsListAndIsKeptInTheHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_search));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView hotWords = search.findViewById(R.id.rv_hot_search);
        waitUntil(() -> hotWords.getAdapter().getItemCount() == 3);
        EditText edit = search.findViewById(R.id.edit_search);
        // Sending empty text gives a toast and starts nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        edit.setText("光功率计");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));   // past the fast-click guard
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals("光功率计", list.getStringExtra("keyword"));
        // A keyword search passes category "0".
        assertEquals("0", list.getStringExtra("categoryId"));
        // The third hot word, 测试线, starts a search with that word.
        click(hotWords.getChildAt(2));
        assertEquals("测试线", shadowOf(search).getNextStartedActivity().getStringExtra("keyword"));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.rv_history_search);
        // After the typed search and the hot-word tap, a fresh screen lists exactly one history
        // entry, and the delete button empties it.
        assertEquals(1, history.getAdapter().getItemCount());
        click(again.findViewById(R.id.ibtn_delete));
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void theHomePageSignInAndSearchTellAFailedCall() {
        login("13800000001");
        shop.breakRoute("common/banner_list");
        shop.breakRoute("user/sign");
        shop.breakRoute("common/hotkeyword");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the main screen with the banner route broken must already show a failure.
        failed();
        ShadowToast.reset();
        click(main.findViewById(R.id.view_bar).findViewById(R.id.iv_sign));
        failed();
        ShadowToast.reset();
        Robolectric.buildActivity(SearchActivity.class).setup();
        failed();
    }

    @Test
    public void repliesThatComeOnceTheScreensAreGoneAreDropped() {
        synchronized (shop) {   // the shop answers only once the screens are gone
            for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, FlashActivity.class, HotGoodsActivity.class, NewGoodsActivity.class)) {
                // Each screen runs its whole lifecycle through destroy while the shop's monitor is
                // held.
                Robolectric.buildActivity(screen).setup().pause().stop().destroy();
            }
        }
        // Once the lock is released, idling delivers any late replies to the destroyed screens,
        // and none may show a toast.
        idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());   // no reply reached the unbound views
    }
}
