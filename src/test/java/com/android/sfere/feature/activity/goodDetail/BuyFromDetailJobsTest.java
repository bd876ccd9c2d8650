/*
 * Drives the goods detail screen's spec pop-up against the shop to check adding to the cart,
 * buying now and the stock limits. Each test logs in one fixed user, opens a good's detail screen,
 * waits for its detail, and taps one of the two bottom buttons; pop returns the pop-up's view, and
 * later taps go through it. The shop's cart for that user is then read back to check what was
 * stored.
 */
package com.android.sfere.feature.activity.goodDetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.bean.Confirmbean;
import com.android.sfere.feature.activity.confirm.ConfirmOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J28 add a good to the cart with a spec and a quantity, J32 buy it now; the stock bounds. */
public class BuyFromDetailJobsTest extends JobTest {
    private static final String ME = "13800000001";
    /**
     * Set by each pop call, so after a second call it holds the newest detail screen; the buy-now
     * test finds the confirm screen through it.
     */
    private GoodDetailActivity detail;

    /** The goods page of a good, its spec pop opened by one of its two buttons. */
    private View pop(String goodId, int button) {
        // Logging in first sends the cart and buy calls as this user, whose cart the asserts then
        // read.
        login(ME);
        detail = Robolectric.buildActivity(GoodDetailActivity.class, new Intent().putExtra("goodId", goodId)).setup().get();
        // The bottom buttons need the loaded detail held in bean, so the tap waits until that
        // field is set.
        waitUntil(() -> field(detail, "bean") != null);
        click(detail.findViewById(button));
        // The pop-up is reached through the screen's popSelectGoods field and that object's own
        // view field.
        return field(field(detail, "popSelectGoods"), "view");
    }

    @Test
    public void addsTheChosenSpecAndQuantityToTheCart() {
        View pop = pop("1", R.id.btn_add_cart);
        click(row(pop.findViewById(R.id.recycler), 1));   // 10A 增强版 has no stock: it stays unchosen
        assertEquals("库存12件", ((TextView) pop.findViewById(R.id.tv_stock)).getText().toString());
        // Two plus taps raise the quantity from 1 to 3, the number checked in the cart below;
        // skuId 11 is the spec chosen by the row tap.
        click(pop.findViewById(R.id.tv_goods_add));
        click(pop.findViewById(R.id.tv_goods_add));
        click(pop.findViewById(R.id.btn_add_cart));
        // The add call answers asynchronously, so its toast is awaited before the cart is read.
        waitUntil(() -> "成功添加购物车！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功添加购物车！", ShadowToast.getTextOfLatestToast());
        assertEquals(11, shop.cart(ME).get(0).skuId);
        assertEquals(3, shop.cart(ME).get(0).number);
    }

    @Test
    public void buysAGoodNowIntoTheConfirmScreen() {
        View pop = pop("4", R.id.btn_now_buy);
        assertEquals(View.GONE, pop.findViewById(R.id.btn_now_buy).getVisibility());   // one button, 确定
        assertEquals("确定", ((TextView) pop.findViewById(R.id.btn_add_cart)).getText().toString());
        click(pop.findViewById(R.id.tv_goods_add));
        click(pop.findViewById(R.id.btn_add_cart));
        // The confirm screen gets the order as extras: a type string and a serialized Confirmbean
        // with the totals.
        Intent confirm = next(detail, ConfirmOrderActivity.class).getIntent();
        assertEquals("2", confirm.getStringExtra("type"));
        Confirmbean info = (Confirmbean) confirm.getSerializableExtra("info");
        // One plus tap makes the quantity 2, so the goods amount of 3998.0 is 2 × 1999.0; buying
        // now leaves the cart empty.
        assertEquals(3998.0, info.getGoodsAmount(), 0.001);
        assertEquals(10.0, info.getFreightAmount(), 0.001);
        assertEquals(0, shop.cart(ME).size());
    }

    @Test
    public void theStockBoundsTheQuantity() {
        View pop = pop("10", R.id.btn_add_cart);   // B4: 2 in stock, 1 of them in the cart
        // The cart line is added straight through the shop after the pop-up opened, so only the
        // add call sees the total of 1 + 2.
        shop.addToCart(ME, 101, 1);
        // Three plus taps from 1 would reach 4 but stop at the stock of 2, and the over-tap toasts
        // the remaining stock.
        for (int i = 0; i < 3; i++) click(pop.findViewById(R.id.tv_goods_add));
        assertEquals("目前剩余库存：2", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) pop.findViewById(R.id.tv_goods_num)).getText().toString());
        click(pop.findViewById(R.id.btn_add_cart));   // 1 in the cart + 2 > 2
        waitUntil(() -> "库存不足，目前剩余库存：2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("库存不足，目前剩余库存：2", ShadowToast.getTextOfLatestToast());
        // The refused add leaves the earlier cart line at quantity 1.
        assertEquals(1, shop.cart(ME).get(0).number);

        // Choosing row 1 here selects the spec with 3 in stock, so four plus taps from 1 stop at
        // 3.
        View specs = pop("7", R.id.btn_add_cart);   // B1: 基础版 5 and 专业版 3 in stock
        click(row(specs.findViewById(R.id.recycler), 1));
        for (int i = 0; i < 4; i++) click(specs.findViewById(R.id.tv_goods_add));
        assertEquals("目前剩余库存：3", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) specs.findViewById(R.id.tv_goods_num)).getText().toString());
    }

    @Test
    public void failedAddingAndBuyingAreTold() {
        // Both routes are broken up front so the add and the buy-now confirm each fail.
        shop.breakRoute("shoppingCart/add_goods_to_cart");
        shop.breakRoute("order/confirm");
        View pop = pop("4", R.id.btn_add_cart);
        click(pop.findViewById(R.id.btn_add_cart));
        failed();
        // Clearing the toast lets the second failed() see only the buy path's message.
        ShadowToast.reset();
        // After buy now, the pop-up's confirm button is expected to go through order/confirm,
        // which is broken.
        click(detail.findViewById(R.id.btn_now_buy));
        click(pop.findViewById(R.id.btn_add_cart));
        failed();
    }
}
