/*
 * Exercises the goods detail screens, the promotion variant, favourites, browsing history, sharing
 * and customer service against the shop. Shared helpers open a detail screen with goodId and
 * status extras and wait for its loaded bean, read the collect button's label, and finish the
 * login round trip that a guarded tap starts. Several tests chain screens: what is done on a
 * detail page is then checked in the favourites or history lists, which load from the same shop
 * state. The later tests break shop routes and check that each failed call is reported, that
 * buttons stay inert and that spinners stop.
 */
package com.android.sfere.feature.activity.goodDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.confirm.ConfirmOrderActivity;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.feature.activity.see_collect.CollectActivity;
import com.android.sfere.feature.activity.see_collect.HistoryActivity;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** A good's page (J21), a promotion good (J22), favourites (J23, J24), history (J25), share (J26), customer service (J27). */
public class GoodDetailJobsTest extends JobTest {

    /** The good's page once its detail has come. */
    static <T extends Activity> T open(Class<T> screen, String goodId, int status) {
        // The status extra is passed as given; the promotion page works it out again, as j22
        // shows.
        T page = Robolectric.buildActivity(screen, new Intent().putExtra("goodId", goodId).putExtra("status", status)).setup().get();
        // bean is read reflectively and is set only once the detail call has answered, so callers
        // can tap buttons straight after.
        waitUntil(() -> ReflectionHelpers.getField(page, "bean") != null);
        return page;
    }

    static String collectText(Activity page) {
        return ((TextView) page.findViewById(R.id.btn_collect)).getText().toString();
    }

    /** The tap needs login: the login screen opens for a result, the user logs in there, the page gets RESULT_OK. */
    static void logInFrom(Activity page, String mobile) {
        // A tap that needs login starts the login screen instead of acting; the request intent is
        // kept so the result can be sent back against it.
        Intent toLogin = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("goodDetail", toLogin.getStringExtra("from"));
        // The account is created only when missing, so logging in twice with one mobile does not
        // clash.
        if (shop.findUser(mobile) == null) shop.createUser(mobile, "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        click(login.findViewById(R.id.btn_login));
        // Login closes its screen on success; waiting for isFinishing lets the result code be
        // read.
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The result is handed to the page by hand with the original request intent, which lets
        // the page react to RESULT_OK.
        shadowOf(page).receiveResult(toLogin, Activity.RESULT_OK, null);
    }

    @Test
    public void j21_aGoodsPageShowsItsWebPageAndReloadsAfterLogin() {
        GoodDetailActivity page = open(GoodDetailActivity.class, "1", 0);
        WebView web = page.findViewById(R.id.webView);
        // The web view loads the product page built from goodId 1.
        assertEquals("https://api.shop.example/html/product_info.html?Id=1", shadowOf(web).getLastLoadedUrl());
        // The cart icon needs a login; after it the page reloads its detail as that user, which
        // records a view.
        click(page.findViewById(R.id.img_cart));
        logInFrom(page, "13800000002");
        // A fresh user's history starts empty, so exactly one row shows the reload was made while
        // logged in.
        RecyclerView viewed = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitUntil(() -> titles(viewed).size() == 1);   // the reload came as the user's view
        assertEquals(Arrays.asList("单相继电保护测试仪 A1"), titles(viewed));
    }

    @Test
    public void j22_aPromotionGoodCanBeBoughtOnlyWhileItRuns() {
        login("13800000007");
        // Each status given is wrong for its good: 15 is running but gets 1, while 16, not
        // started, and 17, ended, get 2; buy now is enabled only for 15.
        int[] stale = {1, 2, 2};   // the list's status; the page works it out again from start and end
        for (int i = 0; i < 3; i++) {
            ACTGoodDetailActivity page = open(ACTGoodDetailActivity.class, String.valueOf(15 + i), stale[i]);
            assertEquals(i == 0, page.findViewById(R.id.btn_now_buy).isEnabled());
        }
        ACTGoodDetailActivity running = open(ACTGoodDetailActivity.class, "15", 2);
        click(running.findViewById(R.id.btn_now_buy));
        // The spec pop-up is found as the latest popup window, and its confirm button is
        // btn_add_cart.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_add_cart));
        assertEquals("2", next(running, ConfirmOrderActivity.class).getIntent().getStringExtra("category"));   // bought as a promotion
    }

    @Test
    public void j23_collectingNeedsLoginThenTogglesTheFavourite() {
        ACTGoodDetailActivity promo = open(ACTGoodDetailActivity.class, "15", 2);
        // The first tap only leads to login; the second, once logged in, collects.
        click(promo.findViewById(R.id.btn_collect));
        logInFrom(promo, "13800000003");
        click(promo.findViewById(R.id.btn_collect));
        waitUntil(() -> collectText(promo).equals("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // The plain detail page for good 15 shows the favourite made on the promotion page, since
        // both read it from the shop for this user.
        GoodDetailActivity page = open(GoodDetailActivity.class, "15", 0);
        assertEquals("已收藏", collectText(page));
        click(page.findViewById(R.id.btn_collect));
        waitUntil(() -> collectText(page).equals("收藏"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // Reopening the page checks that the cancel reached the shop, not just the label.
        assertEquals("收藏", collectText(open(GoodDetailActivity.class, "15", 0)));
    }

    @Test
    public void j24_favouritesOpenTheirPagesAndAreDeletedBySelection() {
        login("13800000004");
        // Collects a plain good and then the promotion good, so the list shows the promotion good
        // first.
        for (String id : new String[] {"1", "15"}) {
            GoodDetailActivity page = open(GoodDetailActivity.class, id, 0);
            click(page.findViewById(R.id.btn_collect));
            waitUntil(() -> collectText(page).equals("已收藏"));
        }
        CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView rows = favourites.findViewById(R.id.recycler_view);
        waitUntil(() -> titles(rows).size() == 2);
        assertEquals(Arrays.asList("限时促销 光功率计 C2", "单相继电保护测试仪 A1"), titles(rows));
        click(rows.getChildAt(0));
        // The promotion favourite opens the promotion screen and the plain one opens the plain
        // screen.
        assertEquals("ACTGoodDetailActivity", next(favourites));
        click(rows.getChildAt(1));
        assertEquals("GoodDetailActivity", next(favourites));

        // In edit mode, deleting with nothing selected only toasts a prompt.
        click(favourites.findViewById(R.id.tv_edit));
        click(favourites.findViewById(R.id.tv_delete));
        assertEquals("请选择你要删除的商品", ShadowToast.getTextOfLatestToast());
        // Selecting the second row, good 1, leaves only the promotion good after the delete.
        click(rows.getChildAt(1));
        click(favourites.findViewById(R.id.tv_delete));
        waitUntil(() -> titles(rows).size() == 1);
        assertEquals(Arrays.asList("限时促销 光功率计 C2"), titles(rows));
    }

    @Test
    public void j25_theHistoryHoldsViewedGoodsNewestFirstUntilCleared() {
        login("13800000005");
        // Each page opened while logged in records a view; good 2 is opened last, so it is listed
        // first.
        open(GoodDetailActivity.class, "1", 0);
        open(GoodDetailActivity.class, "2", 0);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        waitUntil(() -> titles(rows).size() == 2);
        assertEquals(Arrays.asList("单相继电保护测试仪 A2", "单相继电保护测试仪 A1"), titles(rows));
        click(rows.getChildAt(1));
        // Row 1 is the older view, so it opens good 1.
        assertEquals("1", shadowOf(history).getNextStartedActivity().getStringExtra("goodId"));
        click(history.findViewById(R.id.tv_edit));
        // In this screen tv_edit clears the history, and the clear is confirmed by a toast.
        toast("操作成功");
        waitUntil(() -> titles(rows).isEmpty());   // the screen reloads the emptied list
        assertTrue(titles(rows).isEmpty());
    }

    @Test
    public void j26_aGoodIsSharedWithItsLink() {
        GoodDetailActivity page = open(GoodDetailActivity.class, "7", 0);
        // The share icon opens a popup of platforms; choosing moments closes it and shares.
        click(page.findViewById(R.id.img_share));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        click(pop.getContentView().findViewById(R.id.ll_moments));
        assertFalse(pop.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // ShareAction's static lastPlatform and lastWeb hold what was last shared.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        // The shared link is the product page with Share=true added.
        assertEquals(Arrays.asList("三相继电保护测试仪 B1", "https://api.shop.example/html/product_info.html?Id=7&Share=true"),
                Arrays.asList(ShareAction.lastWeb.title, ShareAction.lastWeb.url));
    }

    @Test
    public void j27_customerServiceNeedsLoginAndCarriesTheGoodsCard() {
        GoodDetailActivity page = open(GoodDetailActivity.class, "13", 0);
        // Like collecting, the first customer-service tap asks for login and the second opens the
        // chat.
        click(page.findViewById(R.id.btn_kefu));
        logInFrom(page, "13800000006");
        click(page.findViewById(R.id.btn_kefu));
        // Unicorn's static title, source and userInfo hold what the screen passed when opening
        // customer service.
        assertEquals("示例客服", Unicorn.title);
        ProductDetail card = Unicorn.source.productDetail;   // category, title, price, page of the good
        assertEquals(Arrays.asList("光功率计", "手持光功率计 C1", "¥899.00", "https://api.shop.example/html/product_info.html?Id=13"),
                Arrays.asList(card.title, card.desc, card.note, card.url));
        // The user info handed over carries the logged-in mobile.
        assertTrue(Unicorn.userInfo.data.contains("13800000006"));
    }

    @Test
    public void theButtonsWaitForTheDetail() {
        login("13800000008");
        // With the detail call broken, bean is never set.
        shop.breakRoute("goods/detail");
        GoodDetailActivity page = Robolectric.buildActivity(GoodDetailActivity.class, new Intent().putExtra("goodId", "7")).setup().get();
        failed();
        // Taps every action button; none may open the spec pop-up, which stays null.
        for (int id : new int[] {R.id.img_share, R.id.btn_kefu, R.id.btn_collect, R.id.btn_add_cart, R.id.btn_now_buy}) click(page.findViewById(id));
        assertNull(field(page, "popSelectGoods"));
        ShadowToast.reset();
        // The promotion page's detail fails too, since the route is still broken; the test waits
        // for the failure toast before tapping.
        ACTGoodDetailActivity promo = Robolectric.buildActivity(ACTGoodDetailActivity.class, new Intent().putExtra("goodId", "15")).setup().get();
        toast(FAILED);
        click(promo.findViewById(R.id.btn_collect));
        click(promo.findViewById(R.id.btn_now_buy));
        assertNull(field(promo, "popSelectGoods"));
    }

    @Test
    public void failedCollectCallsAreTold() {
        login("13800000008");
        // Good 1 is collected first so its next tap is a cancel, while good 2's is a collect; both
        // routes are broken, so each tap fails.
        GoodDetailActivity collected = open(GoodDetailActivity.class, "1", 0);
        click(collected.findViewById(R.id.btn_collect));
        waitUntil(() -> collectText(collected).equals("已收藏"));
        shop.breakRoute("goods/collect_delete");
        shop.breakRoute("goods/collect");
        // Clearing the toast before each tap makes failed() see only that tap's message.
        for (Activity p : new Activity[] {collected, open(GoodDetailActivity.class, "2", 0)}) {
            ShadowToast.reset();
            click(p.findViewById(R.id.btn_collect));   // cancel, collect
            failed();
        }
    }

    @Test
    public void favouritesAndHistoryTellAFailedCall() {
        login("13800000006");
        GoodDetailActivity page = open(GoodDetailActivity.class, "1", 0);   // viewed: in the history
        click(page.findViewById(R.id.btn_collect));
        waitUntil(() -> collectText(page).equals("已收藏"));
        CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView rows = favourites.findViewById(R.id.recycler_view);
        waitUntil(() -> titles(rows).size() == 1);
        shop.breakRoute("goods/clear_favorites_view");   // the delete
        click(favourites.findViewById(R.id.tv_edit));
        // Selecting all rows makes the delete send a request instead of the nothing-selected
        // prompt.
        click(favourites.findViewById(R.id.cbox_all));
        click(favourites.findViewById(R.id.tv_delete));
        failed();

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitUntil(() -> titles(history.findViewById(R.id.recyclerView)).size() == 1);
        shop.breakRoute("goods/clear_invalid");   // the clear
        ShadowToast.reset();
        click(history.findViewById(R.id.tv_edit));
        failed();
        // The failed clear leaves the history row; breaking the list route makes the
        // pull-to-refresh reload fail as well.
        shop.breakRoute("goods/favorites_view");
        ShadowToast.reset();
        pull(history.findViewById(R.id.refreshLayout));
        failed();
        // The spinner must stop even when the refresh call fails.
        assertFalse(((SwipeRefreshLayout) history.findViewById(R.id.refreshLayout)).isRefreshing());
    }
}
