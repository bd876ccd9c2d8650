/*
 * Robolectric tests that drive MainActivity as a logged-in user through the message list, the news
 * pager, the help centre, the about and contact pages and the Mine tab's no-network panel, all
 * against the stub shop server inherited from JobTest. mine() logs in, builds MainActivity,
 * switches to the Mine tab and stores the controller in main, so every test that later calls
 * main.get() runs mine() first. open() turns the last started intent into a live screen, and
 * rows(), row() and tap() drive the RecyclerView lists on it. Failing routes are set up with
 * shop.breakRoute and checked with failed().
 */
package com.android.sfere.feature.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.feature.fragment.home.HomeFragment;
import com.android.sfere.net.req.PageReq;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welmenix.user.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** J64 messages, J65 news, J67 help-center FAQs and J68 about/contact pages, from Home and Mine. */
public class InfoJobsTest extends JobTest {
    /**
     * One mobile for every test here; it is both the log-in account and the receiver of
     * shop.sendMessage.
     */
    private static final String MOBILE = "13800000064";

    /**
     * Set only by mine(); stays null in any test that does not call it.
     */
    private ActivityController<MainActivity> main;

    /** The main screen of a logged-in user, on the Mine tab; returns the Mine view. */
    private View mine() {
        // Log-in comes before the activity is built, so MainActivity starts with a stored user.
        // The fragment is then looked up by its class name, which the app uses as its tag.
        login(MOBILE);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.rb_mine));
        View view = main.get().getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
        // A non-null mobile means the user-info reply has arrived, so the Mine view reflects
        // server data rather than an empty profile.
        waitUntil(() -> UserInfoManager.getInstance().getUserInfo().getMobile() != null);
        return view;
    }

    /** Opens the screen the activity started last. */
    private static Activity open(Activity from) {
        // getNextStartedActivity consumes the intent, so each call takes the next queued one.
        // Loading the component class by name lets one helper build any screen, and passing the
        // intent keeps its extras; an unknown class becomes a test failure.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for exactly count items and then asserts, so a timeout fails with the real size
     * instead of hanging.
     */
    private static void rows(RecyclerView list, int count) {
        BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == count);
        assertEquals(count, adapter.getData().size());
    }

    /** Row i of the list, scrolled into view. */
    private static View row(RecyclerView list, int i) {
        // Robolectric does not lay views out by itself; measuring and laying out at 480x800 binds
        // the holder of the row scrolled to, so findViewHolderForAdapterPosition is not null.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps row i of the list and returns the web page it opens (H5Activity's title and url). */
    private static Intent tap(Activity screen, RecyclerView list, int i) {
        // The returned intent carries the title and url extras the tests check.
        click(row(list, i));
        return next(screen, H5Activity.class).getIntent();
    }

    @Test
    public void j64ReadMyMessagesAndTheUnreadDotFollows() {
        // The shop needs the user before it can deliver messages; mine() logs in again afterwards.
        login(MOBILE);
        shop.sendMessage(MOBILE, "您的订单已发货", "顺丰 SF1");
        shop.sendMessage(MOBILE, "欢迎来到商城", "新人礼包");
        View mineView = mine();
        click(main.get().findViewById(R.id.rb_home));
        View homeDot = main.get().getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView().findViewById(R.id.iv_point);
        View mineDot = mineView.findViewById(R.id.iv_point);
        // With two unread messages, both the Home and the Mine dot show.
        waitUntil(() -> homeDot.getVisibility() == View.VISIBLE && mineDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, homeDot.getVisibility());
        assertEquals(View.VISIBLE, mineDot.getVisibility());

        click(main.get().findViewById(R.id.frame_news));
        Activity messages = open(main.get());
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        rows(list, 2);
        for (int i = 0; i < 2; i++) {
            Intent page = tap(messages, list, i);
            // Newest first: row 0 is the message sent second.
            String title = i == 0 ? "欢迎来到商城" : "您的订单已发货";
            assertEquals(title, page.getStringExtra("title"));
            // The page url ends with the platform and the current token.
            assertTrue(page.getStringExtra("url").endsWith("&Platform=2&Authorization=" + UserInfoManager.getInstance().getToken()));
            // A row is redrawn grey once its message has been read.
            assertEquals(0xff999999, ((TextView) row(list, i).findViewById(R.id.tv_title)).getCurrentTextColor());
            // back on Home: the dots follow the count of unread messages
            main.pause().resume();
            int unread = 1 - i;
            waitUntil(() -> UserInfoManager.getInstance().getUserInfo().getUnReadNumber() == unread);
            int dot = unread > 0 ? View.VISIBLE : View.INVISIBLE;
            assertEquals(dot, homeDot.getVisibility());
            assertEquals(dot, mineDot.getVisibility());
        }
    }

    @Test
    public void onlyAnUnreadMessageAsksTheServer() {
        login(MOBILE);
        shop.sendMessage(MOBILE, "一", "1");
        shop.sendMessage(MOBILE, "二", "2");
        click(mine().findViewById(R.id.iv_message));
        Activity messages = open(main.get());
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        rows(list, 2);
        // This tap marks row 0 read before tokens are revoked.
        tap(messages, list, 0);
        // From here on, every authorised call is rejected.
        shop.revokeTokens(MOBILE);
        // a read one opens with no call; an unread one calls user/msgs_read, which now sends to log-in
        assertEquals("二", tap(messages, list, 0).getStringExtra("title"));
        // Row 1 is unread, so tapping it calls the server, whose rejection starts LoginActivity by
        // its action.
        click(row(list, 1));
        waitUntil(() -> shadowOf(messages).peekNextStartedActivity() != null);
        assertEquals("com.android.sfere.feature.activity.login.LoginActivity", shadowOf(messages).getNextStartedActivity().getAction());
    }

    @Test
    public void j65ReadNewsByCategoryPageByPage() {
        click(mine().findViewById(R.id.tv_news));
        Activity news = open(main.get());
        ViewPager pager = news.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        // One pager page per news category.
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView list = page(pager, 0);
        // The first page of results holds 10 items.
        rows(list, 10);
        row(list, 10); // the loading row asks for page 2
        // Page 2 brings two more items, 12 in all.
        rows(list, 12);
        Intent page = tap(news, list, 11);
        // Row 11, the twelfth item, links to the detail page with Id 12.
        assertEquals("https://api.vendor.example/html/news_detail.html?Id=12", page.getStringExtra("url"));
        pager.setCurrentItem(1);
        // The second category has 3 items.
        rows(page(pager, 1), 3);
        pager.setCurrentItem(0);
        // Cleared so the null check below sees only toasts raised after this refresh.
        ShadowToast.reset();
        pull(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.refreshLayout));
        pager.setCurrentItem(2, false);   // the pager destroys page 0's view before its reply comes
        assertNull(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
        idleMainLooper();
        // The late reply for the destroyed page raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // With the news route broken, the third page's refresh must fail and its spinner must
        // stop.
        shop.breakRoute("common/information_news");
        SwipeRefreshLayout third = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.refreshLayout);
        pull(third);
        failed();
        assertFalse(third.isRefreshing());
    }

    /**
     * getItem gives the fragment at position i; this works only while that page's view exists.
     */
    private static RecyclerView page(ViewPager pager, int i) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        return view.findViewById(R.id.recyclerview);
    }

    @Test
    public void j67HelpCenterFaqs() {
        click(mine().findViewById(R.id.tv_help));
        Activity help = open(main.get());
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = help.findViewById(R.id.recyclerview);
        // The help centre lists 7 FAQs.
        rows(list, 7);
        Intent page = tap(help, list, 0);
        assertEquals("如何获得积分？", page.getStringExtra("title"));
        assertEquals("https://api.vendor.example/html/help_detail.html?Id=1", page.getStringExtra("url"));
        // A failing refresh must still stop the spinner.
        shop.breakRoute("common/faqs");
        pull(help.findViewById(R.id.refreshLayout));
        failed();
        assertFalse(((SwipeRefreshLayout) help.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void j68AboutUsAndContactUsPages() {
        View mineView = mine();
        // Parallel arrays: index i pairs a Mine entry with the title and url of the page it opens.
        int[] entries = {R.id.tv_about_us, R.id.tv_call_us};
        String[] titles = {"关于我们", "联系我们"};
        String[] urls = {"https://api.shop.example/html/about.html?Id=31", "https://api.shop.example/html/contact.html"};
        for (int i = 0; i < 2; i++) {
            click(mineView.findViewById(entries[i]));
            Activity page = open(main.get());
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            // The shadow WebView records the last url it was asked to load; nothing is fetched.
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void theMineTabsNoNetworkPanelGoesOnceItsUserLoads() {
        View panel = mine().findViewById(R.id.relat_no_network);
        ConnectivityManager connectivity = (ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored below.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(connectivity);
        // A null active network makes the app see itself offline.
        net.setActiveNetworkInfo(null);
        // Switching away and back makes the Mine tab check connectivity again and show the panel.
        click(main.get().findViewById(R.id.rb_home));
        click(main.get().findViewById(R.id.rb_mine));
        assertEquals(View.VISIBLE, panel.getVisibility());
        net.setActiveNetworkInfo(online);
        // The network is back but user/info fails, so the first retry fails too.
        shop.breakRoute("user/info");
        ShadowToast.reset();
        click(panel.findViewById(R.id.tv_ref));
        failed();
        // After the shop is reset, the test logs in again before retrying.
        shop.reset();
        login(MOBILE);
        click(panel.findViewById(R.id.tv_ref));
        // The panel goes GONE once the user info loads.
        waitUntil(() -> panel.getVisibility() == View.GONE);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aFailedMessagePageSaysSoAndIsPutBack() {
        login(MOBILE);
        // 21 messages: 20 fill the first page and the 21st needs page 2.
        for (int i = 0; i < 21; i++) shop.sendMessage(MOBILE, "消息" + i, "" + i);
        click(mine().findViewById(R.id.iv_message));
        Activity messages = open(main.get());
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        rows(list, 20);
        shop.breakRoute("user/msgs_list");
        ShadowToast.reset();
        row(list, 20);   // the loading row asks for page 2
        failed();
        // After the failed page-2 load, the private request's page number is put back to 1, so the
        // next load asks for page 2 again.
        assertEquals(1, JobTest.<PageReq>field(messages, "req").getPageNo());
        ShadowToast.reset();
        // The route is still broken, so the refresh fails too and its spinner must stop.
        pull(messages.findViewById(R.id.refreshLayout));
        failed();
        assertFalse(((SwipeRefreshLayout) messages.findViewById(R.id.refreshLayout)).isRefreshing());
    }
}
