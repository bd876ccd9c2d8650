/*
 * Before each test, seeds the shop cart of one user with three goods, empties the stock of sku 71
 * so its line is invalid, and opens CartActivity until the title counts three lines. Tests work
 * the select-all box, per-row boxes and quantity buttons, and the tv_setting toggle. That toggle
 * turns the tv_clearing button from checkout into removal behind a confirm dialog. Screen texts
 * and totals are compared with the shop's own cart. The last two tests break routes or stop the
 * server to require failure toasts, a stopped spinner and a no-network panel that hides again.
 */
package com.android.sfere.feature.fragment.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.bean.Confirmbean;
import com.android.sfere.feature.activity.confirm.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ShopServer;

/** J29 the cart and its quantities, J30 remove goods, J31 check out the chosen lines. */
public class CartJobsTest extends JobTest {
    /**
     * The phone number that logs in and owns the cart.
     */
    private static final String ME = "13800000001";
    private CartActivity cart;
    private RecyclerView list;

    /** Rows, newest first: B1 基础版 (no stock: invalid), A1 6A x2, 测试线 x1. */
    @Before
    public void openTheCart() {
        login(ME);
        // Added in the order 141, 11, 71 and shown newest first, so row 0 is sku 71, row 1 is sku
        // 11 and row 2 is sku 141.
        shop.addToCart(ME, 141, 1);
        shop.addToCart(ME, 11, 2);
        shop.addToCart(ME, 71, 1);
        shop.setStock(71, 0);
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Waiting on the title ensures the load reply is applied before any row is read.
        waitUntil(() -> text(R.id.tv_title).equals("购物车(3)"));
        list = cart.findViewById(R.id.recycler_view);
    }

    /** A text of the screen outside the rows (which have ids of the same names). */
    private String text(int id) {
        // A row's tv_much could be found first in the whole window, so tv_much is looked up inside
        // rl; other ids come from the decor view.
        View in = id == R.id.tv_much ? cart.findViewById(R.id.rl) : cart.getWindow().getDecorView();
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private void tap(int row, int id) {
        click(row(list, row).findViewById(id));
    }

    @Test
    public void selectsTheValidLinesAndChangesQuantities() {
        click(cart.findViewById(R.id.cbox_all));
        assertEquals("结算(2)", text(R.id.tv_clearing));
        // Select-all counts only the two valid lines, rows 1 and 2, for 6057.00.
        assertEquals("¥6057.00", text(R.id.tv_much));
        click(cart.findViewById(R.id.tv_setting));
        tap(1, R.id.tv_add);
        // Row 1 goes from 2 to 3 and the total rises by 2999.00, the price of one more unit, from
        // 6057.00 to 9056.00.
        waitUntil(() -> text(R.id.tv_much).equals("¥9056.00"));
        assertEquals(3, shop.cart(ME).get(1).number);
        // Stock equal to the current quantity 3 makes the next add a refusal, and the shop keeps
        // 3.
        shop.setStock(11, 3);   // the stock bounds the quantity
        tap(1, R.id.tv_add);
        waitUntil(() -> "库存不足，目前剩余库存：3".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, shop.cart(ME).get(1).number);
        // Row 2 holds quantity 1, the floor, so minus only shows a toast.
        tap(2, R.id.tv_reduce);
        assertEquals("亲，不能再少了哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removesTheChosenLinesAfterTheConfirmDialog() {
        click(cart.findViewById(R.id.tv_setting));
        click(cart.findViewById(R.id.tv_clearing));
        assertEquals("请选择您要清除的宝贝!", ShadowToast.getTextOfLatestToast());
        // Choosing rows 0 and 2 leaves only sku 11 once they are removed.
        tap(0, R.id.cbox);
        tap(2, R.id.cbox);
        assertEquals("移除购物车(2)", text(R.id.tv_clearing));
        click(cart.findViewById(R.id.tv_clearing));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除这些宝贝吗?", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntil(() -> text(R.id.tv_title).equals("购物车(1)"));
        assertEquals(1, shop.cart(ME).size());
        assertEquals(11, shop.cart(ME).get(0).skuId);
    }

    @Test
    public void checksOutTheChosenLines() {
        click(cart.findViewById(R.id.tv_clearing));
        assertEquals("请选择您要购买的宝贝!", ShadowToast.getTextOfLatestToast());
        // Rows 1 and 2 are the valid lines, which is why the order carries two goods worth 6057.0.
        tap(1, R.id.cbox);
        tap(2, R.id.cbox);
        click(cart.findViewById(R.id.tv_clearing));
        Intent confirm = next(cart, ConfirmOrderActivity.class).getIntent();
        assertEquals("1", confirm.getStringExtra("type"));
        Confirmbean info = (Confirmbean) confirm.getSerializableExtra("info");
        assertEquals(2, info.getGoods().size());
        assertEquals(6057.0, info.getGoodsAmount(), 0.001);
        assertEquals(8.0, info.getFreightAmount(), 0.001);
    }

    @Test
    public void anInvalidLineStopsTheCheckout() {
        // Mixing the invalid row 0 with a valid line must block checkout with a toast.
        tap(0, R.id.cbox);   // B1 基础版: no stock
        tap(1, R.id.cbox);
        click(cart.findViewById(R.id.tv_clearing));
        assertEquals("请勿勾选失效商品!", ShadowToast.getTextOfLatestToast());
        // Drains the main looper first, so a delayed start would be caught by the null check.
        idleMainLooper();
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void aRecreatedCartHoldsOneCart() {
        // recreate() rebuilds the activity as on a configuration change; the restored fragment
        // must not be joined by a second CartFragment.
        CartActivity again = Robolectric.buildActivity(CartActivity.class).setup().recreate().get();
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CartFragment).count());
    }

    @Test
    public void failedCallsAreToldAndTheSpinnerStops() {
        // All four routes are broken up front, so the checkout, quantity edit, removal and reload
        // below each fail in turn.
        for (String route : new String[] {"order/confirm", "shoppingCart/edit_cart", "shoppingCart/delete_goods_from_cart", "shoppingCart/my_shopping_cart"}) {
            shop.breakRoute(route);
        }
        tap(1, R.id.cbox);
        click(cart.findViewById(R.id.tv_clearing));
        failed();
        // Clears recorded toasts so each failed() check sees only the step that follows.
        ShadowToast.reset();
        click(cart.findViewById(R.id.tv_setting));
        tap(1, R.id.tv_add);
        failed();
        ShadowToast.reset();
        click(cart.findViewById(R.id.tv_clearing));
        // The row chosen before the toggle stays chosen, so the confirm dialog appears rather than
        // the choose-first toast.
        confirm("确定要删除这些宝贝吗?");
        failed();
        ShadowToast.reset();
        SwipeRefreshLayout spinner = cart.findViewById(R.id.refreshLayout);
        pull(spinner);
        failed();
        // The spinner must stop even when the reload fails.
        assertFalse(spinner.isRefreshing());
    }

    @Test
    public void theNoNetworkPanelGoesWhenTheCartLoadsAgain() {
        shop.stop();
        shop = null;   // the next test starts it again, should this one stop before it does
        pull(cart.findViewById(R.id.refreshLayout));
        View panel = cart.findViewById(R.id.relat_no_network);
        waitUntil(panel::isShown);
        assertEquals(View.VISIBLE, panel.getVisibility());
        shop = ShopServer.start(ShopServer.configuredPort());
        // Logs in again against the restarted server before the retry.
        login(ME);
        click(cart.findViewById(R.id.tv_ref));
        // The title without a count shows the reload succeeded, and then the panel must be gone.
        waitUntil(() -> text(R.id.tv_title).equals("购物车"));
        assertEquals(View.GONE, panel.getVisibility());
    }
}
