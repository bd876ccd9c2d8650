/*
 * Walks the categories tab, goods lists with paging, sorting and filters, the quick tag selection,
 * and the hot, new and flash-sale screens against the shop. Taps are aimed by visible text:
 * withText searches the view tree depth first and tap climbs to the nearest clickable ancestor, so
 * a row is tapped the way a user would tap it. tab switches a view pager and returns that page
 * fragment's view, and goodsOf opens a goods list screen and waits for rows. The last tests break
 * routes, stop and restart the shop, and change its stored goods to check failure messages, retry
 * and paging.
 */
package com.android.sfere.feature.activity.goodlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.flash.FlashActivity;
import com.android.sfere.feature.activity.good.HotGoodsActivity;
import com.android.sfere.feature.activity.good.NewGoodsActivity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.feature.fragment.fliter.FilterPopActivity;
import com.android.sfere.feature.fragment.fliter.FliterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import stub.server.ShopServer;
import stub.server.ShopStore;

/** The categories tab (J15), a goods list (J16), the quick selection (J17), hot, new and flash-sale goods (J18-J20). */
public class GoodsJobsTest extends JobTest {

    /** Taps the text under root where the user would: on it, or on the row that holds it. */
    static void tap(View root, String text) {
        // The text must exist under root and lie under a view with a click listener, which is the
        // one clicked.
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    private static View withText(View root, String text) {
        // Depth first in child order: the root is checked before its children, and the first match
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // The loop ends at once for a view that is not a group, so a leaf returns null unless it
        // matched above.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The view of tab i of a screen's view pager, shown. */
    static View tab(Activity screen, int pager, int i) {
        ViewPager vp = screen.findViewById(pager);
        // Selecting the item first lets the pager attach that page before its fragment's view is
        // read.
        vp.setCurrentItem(i);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    static RecyclerView goodsOf(Intent intent) {
        RecyclerView rows = Robolectric.buildActivity(GoodListActivity.class, intent).setup().get().findViewById(R.id.recyclerview);
        // Waits only for the first page of goods to show.
        waitUntil(() -> titles(rows).size() > 0);
        return rows;
    }

    @Test
    public void j15_theCategoriesTabLeadsThroughThreeLevelsToAGoodsList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_classify));
        RecyclerView second = main.findViewById(R.id.recyclerview_second), third = main.findViewById(R.id.recyclerview_third);
        waitUntil(() -> third.getAdapter().getItemCount() > 0);
        assertEquals(2, second.getAdapter().getItemCount());   // 电力测试: 继电保护 (2 below), 电能计量 (1 below)
        assertEquals(2, third.getAdapter().getItemCount());
        // Choosing the second second-level row leaves its single third-level row.
        tap(second, "电能计量");
        assertEquals(1, third.getAdapter().getItemCount());

        // The category button opens a popup of top categories; picking one resets the second level
        // to its first row.
        click(main.findViewById(R.id.tv_category));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "通信测试");
        assertEquals(View.VISIBLE, row(second, 0).findViewById(R.id.viewFlag).getVisibility());   // its first row is the chosen one
        tap(third, "光功率计");
        Intent goods = shadowOf(main).getNextStartedActivity();
        // The category id passed on is that of the tapped third-level row.
        assertEquals("211", goods.getStringExtra("categoryId"));
        assertEquals(Arrays.asList("手持光功率计 C1", "限时促销 光功率计 C2"), titles(goodsOf(goods)));
    }

    @Test
    public void j16_aGoodsListPagesUntilCountAndSendsSortAndFilters() {
        shop.setOnShelf("5", false);   // 11 goods: a page of 10, then the last one on scrolling
        RecyclerView rows = goodsOf(new Intent().putExtra("title", "继电保护测试仪").putExtra("categoryId", "111"));
        GoodListActivity list = (GoodListActivity) rows.getContext();
        assertEquals(10, titles(rows).size());
        // Scrolling to the last row asks for the next page; the 11th good arrives and the count
        // stops there.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitUntil(() -> titles(rows).size() == 11);
        assertEquals(11, rows.getAdapter().getItemCount());   // and no loading row past Count

        click(list.findViewById(R.id.rbPrice));   // the list stays scrolled to its end: it loads its second page too
        waitUntil(() -> titles(rows).size() == 11 && titles(rows).get(0).equals("继电保护测试仪 便携箱"));
        assertEquals("继电保护测试仪 校验套件", titles(rows).get(1));
        // Tapping 三相 in the header narrows the list to 4 goods, B1 first.
        tap(list.findViewById(R.id.recycler_header), "三相");
        waitUntil(() -> titles(rows).size() == 4);
        assertEquals("三相继电保护测试仪 B1", titles(rows).get(0));

        // The filter screen is built from the started intent, and its result is fed back to the
        // list by hand.
        click(list.findViewById(R.id.rb_filtrate));
        Intent filter = shadowOf(list).getNextStartedActivity();
        FilterPopActivity pop = Robolectric.buildActivity(FilterPopActivity.class, filter).setup().get();
        tap(tab(pop, R.id.viewpager, 0), "高压");
        click(tab(pop, R.id.viewpager, 0).findViewById(R.id.tv_reset));   // 重置 drops 高压
        tap(tab(pop, R.id.viewpager, 0), "低压");
        click(tab(pop, R.id.viewpager, 0).findViewById(R.id.tv_ok));
        // Only 低压's tag id, 121, is sent, so the reset dropped 高压.
        assertEquals("121", shadowOf(pop).getResultIntent().getStringExtra("TagIds"));
        shadowOf(list).receiveResult(filter, Activity.RESULT_OK, shadowOf(pop).getResultIntent());
        // Together with 三相, the low-voltage filter leaves one good.
        waitUntil(() -> titles(rows).size() == 1);
        assertEquals(Arrays.asList("三相继电保护测试仪 B3"), titles(rows));   // three-phase, low voltage
    }

    @Test
    public void j17_theQuickSelectionNeedsAChildTagAndOpensItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_news));
        waitUntil(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        // Confirming before any child tag is chosen only toasts a prompt.
        tap(main.findViewById(R.id.toolbar), "确认");
        assertEquals("请选择子类标签", ShadowToast.getTextOfLatestToast());
        tap(tab(main, R.id.viewpager, 0), "单相");
        ExpandableListView groups = tab(main, R.id.viewpager, 0).findViewById(R.id.list_item);
        groups.collapseGroup(0);   // 相数 closed and opened again: 单相 is still chosen once
        groups.expandGroup(0);
        row(groups, 1);
        tap(main.findViewById(R.id.toolbar), "确认");
        Intent goods = shadowOf(main).getNextStartedActivity();
        // The chosen child tag 111 and its top tag 1 go out as extras; the list opened with them
        // shows 6 goods.
        assertEquals("111", goods.getStringExtra("TagIds"));
        assertEquals("1", goods.getStringExtra("TopTagId"));
        assertEquals(6, titles(goodsOf(goods)).size());
    }

    @Test
    public void j18_j19_hotAndNewGoodsComeInTheSortOfTheirTab() {
        HotGoodsActivity hot = Robolectric.buildActivity(HotGoodsActivity.class).setup().get();
        // Tab 1 of hot goods lists by sales; its first row opens good 3.
        RecyclerView bySales = tab(hot, R.id.viewpager, 1).findViewById(R.id.recyclerview);
        waitUntil(() -> titles(bySales).size() == 4);
        assertEquals(Arrays.asList("单相继电保护测试仪 A3", "手持光功率计 C1", "单相继电保护测试仪 A1", "三相继电保护测试仪 B1"), titles(bySales));
        click(bySales.getChildAt(0));
        assertEquals("3", shadowOf(hot).getNextStartedActivity().getStringExtra("goodId"));

        NewGoodsActivity fresh = Robolectric.buildActivity(NewGoodsActivity.class).setup().get();
        // Tab 3 of new goods lists by price.
        RecyclerView byPrice = tab(fresh, R.id.viewpager, 3).findViewById(R.id.recyclerview);
        waitUntil(() -> titles(byPrice).size() == 4);
        assertEquals(Arrays.asList("测试线 (10 根装)", "继电保护测试仪 便携箱", "单相继电保护测试仪 A2", "三相继电保护测试仪 B2"), titles(byPrice));
    }

    @Test
    public void j20_flashSalesListTheirGoodsByStartAndEndTimes() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        String[] shown = {"限时促销 光功率计 C2", "即将促销 互感器测试仪 D1", "已结束 电能表校验仪 E1"};
        int[] status = {2, 1, 3};   // running, not started, ended
        for (int i = 0; i < 3; i++) {
            // Each flash tab holds a prompt row and one good of its state; tapping the good opens
            // goods 15, 16 and 17 with their status.
            RecyclerView rows = tab(flash, R.id.vp_flash, i).findViewById(R.id.rv_flash);
            String name = shown[i];
            // The name is copied out of the array because the lambda cannot use the changing i.
            waitUntil(() -> withText(rows, name) != null);
            assertEquals(2, rows.getAdapter().getItemCount());   // the prompt and one good
            tap(rows, name);
            Intent detail = shadowOf(flash).getNextStartedActivity();
            assertEquals(String.valueOf(15 + i), detail.getStringExtra("goodId"));
            assertEquals(status[i], detail.getIntExtra("status", 0));
        }
    }

    @Test
    public void theQuickSelectionWaitsForItsTagsAndItsPanelGoesOnceTheyCome() {
        // With the tags route broken, the quick selection opens with no tags.
        shop.breakRoute("goods/tags");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_news));
        failed();
        // The fragment is found by its class name used as the fragment tag.
        View page = main.getSupportFragmentManager().findFragmentByTag(FliterFragment.class.getName()).getView();
        tap(page.findViewById(R.id.toolbar), "确认");   // no tags yet: nothing to confirm or reset
        // Taps the toolbar's navigation button through Toolbar's private mNavButtonView field.
        click(field(page.findViewById(R.id.toolbar), "mNavButtonView"));
        // With the shop stopped, the retry fails for lack of network and the no-network panel
        // shows.
        shop.stop();
        click(page.findViewById(R.id.tv_ref));
        waitUntil(() -> page.findViewById(R.id.relat_no_network).isShown());
        // Restarts on the same configured port and reassigns shop so later helpers use the new
        // server; the next retry loads the tags and hides the panel.
        shop = ShopServer.start(ShopServer.configuredPort());
        click(page.findViewById(R.id.tv_ref));
        waitUntil(() -> ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(View.GONE, page.findViewById(R.id.relat_no_network).getVisibility());
    }

    @Test
    public void goodsListsTellAFailedCallAndStopLoading() {
        // All four routes are broken at once: the categories tab, then each list screen both on
        // opening and on pull-to-refresh.
        String[] routes = {"goods/categories", "goods/index_hot", "goods/index_new", "goods/promotion"};
        for (String route : routes) shop.breakRoute(route);
        click(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rb_classify));
        failed();
        for (Class<? extends Activity> screen : Arrays.asList(HotGoodsActivity.class, NewGoodsActivity.class, FlashActivity.class)) {
            // Clearing the toast before each screen lets failed() see only that screen's message.
            ShadowToast.reset();
            Activity a = Robolectric.buildActivity(screen).setup().get();
            failed();
            SwipeRefreshLayout spinner = a.findViewById(R.id.refreshLayout);
            ShadowToast.reset();
            pull(spinner);
            failed();
            assertFalse(spinner.isRefreshing());
        }

        RecyclerView rows = goodsOf(new Intent().putExtra("categoryId", "111"));   // the first 10 of 12 goods
        shop.breakRoute("goods/list");
        ShadowToast.reset();
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);   // the second page fails
        failed();
        SwipeRefreshLayout spinner = ((Activity) rows.getContext()).findViewById(R.id.refreshLayout);
        ShadowToast.reset();
        pull(spinner);
        failed();
        assertFalse(spinner.isRefreshing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hotGoodsComeTenAtATime() throws Exception {
        synchronized (shop) {
            // The store's goods map is private and reached by reflection, changed while holding
            // shop's monitor.
            Field goods = ShopStore.class.getDeclaredField("goods");
            goods.setAccessible(true);
            // Marking every stored good hot gives the hot list 17 goods, more than one page of 10.
            for (ShopStore.Goods g : ((Map<String, ShopStore.Goods>) goods.get(shop.store())).values()) g.hot = true;
        }
        RecyclerView rows = tab(Robolectric.buildActivity(HotGoodsActivity.class).setup().get(), R.id.viewpager, 0).findViewById(R.id.recyclerview);
        waitUntil(() -> titles(rows).size() > 0);
        assertEquals(10, titles(rows).size());
        // Scrolling to the end loads the remaining 7.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitUntil(() -> titles(rows).size() == 17);
        assertEquals(17, titles(rows).size());
    }
}
