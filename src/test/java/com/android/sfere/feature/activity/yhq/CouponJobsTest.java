/*
 * Exercises the coupon screens against the shop, with one phone number as the signed-in owner of
 * every coupon. Collecting is first tried signed out, which goes to login with a "from" extra.
 * Signed in, a coupon granted on the server after the list loaded is still offered and must get
 * the shop's refusal, and a reloaded list shows both taken coupons disabled. My coupons are
 * checked tab by tab, and a reused row is rebound to check its colours. Broken routes must each
 * raise a failure toast. ShoppingEvent posts reach the test's own subscriber and are kept in a
 * list.
 */
package com.android.sfere.feature.activity.yhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.adapter.YHQAdapter;
import com.android.sfere.event.ShoppingEvent;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Coupons (J52, J53): collecting them in the coupon centre, and my coupons by state. */
public class CouponJobsTest extends JobTest {
    private static final String ME = "13800000052";
    /**
     * Filled by on() only after the test registers itself with the default EventBus.
     */
    private final List<ShoppingEvent> shopping = new ArrayList<>();

    @Subscribe
    public void on(ShoppingEvent event) {
        shopping.add(event);
    }

    /**
     * Renders a row's action button as its text plus " (off)" when disabled, so three rows compare
     * as one string.
     */
    private static String button(RecyclerView list, int row) {
        TextView b = list.getChildAt(row).findViewById(R.id.tv_user);
        return b.getText() + (b.isEnabled() ? "" : " (off)");
    }

    @Test
    public void j52CollectCoupons() {
        YHQGetActivity anonymous = Robolectric.buildActivity(YHQGetActivity.class).setup().get();
        click(rows(anonymous, 3).getChildAt(0).findViewById(R.id.tv_user));
        Intent signIn = shadowOf(anonymous).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("getYHQ", signIn.getStringExtra("from"));
        login(ME);
        YHQGetActivity a = Robolectric.buildActivity(YHQGetActivity.class).setup().get();
        RecyclerView list = rows(a, 3);
        click(list.getChildAt(0).findViewById(R.id.tv_user));
        toast("领取成功！");
        // The list was loaded before this grant, so row 1 still offers the coupon and the tap must
        // get the shop's already-received reply.
        shop.grantCoupon(ME, "2");   // received meanwhile elsewhere, still offered on this screen
        click(list.getChildAt(1).findViewById(R.id.tv_user));
        toast("您已领取过该优惠券");
        RecyclerView again = rows(Robolectric.buildActivity(YHQGetActivity.class).setup().get(), 3);
        // A fresh screen reloads from the shop: rows 0 and 1 are received and disabled, and row 2
        // is still offered.
        assertEquals("已领取 (off),已领取 (off),领取", button(again, 0) + "," + button(again, 1) + "," + button(again, 2));
    }

    @Test
    public void j53MyCouponsByState() {
        login(ME);
        shop.grantCoupon(ME, "1");
        // The value grantCoupon returns is handed to placeOrder, so coupon 3 counts as spent.
        shop.placeOrder(ME, shop.grantCoupon(ME, "3"), "14");   // used on an order
        shop.grantCoupon(ME, "4");   // ended yesterday
        YHQActivity a = Robolectric.buildActivity(YHQActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0);
        String[] titles = {"满100减10", "无门槛5元券", "过期的满200减20"};
        // Tabs are clicked from last to first, each showing one row; only tab 0's row shows a use
        // button. The loop ends on tab 0, which the tap below relies on.
        for (int t = 2; t >= 0; t--) {
            click(tabs.getChildAt(t));
            View row = rows(a, 1).getChildAt(0);
            assertEquals(titles[t], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(t == 0, row.findViewById(R.id.tv_user).getVisibility() == View.VISIBLE);
        }
        // Registered only now, so the list counts just the event from the use button.
        EventBus.getDefault().register(this);
        click(rows(a, 1).getChildAt(0).findViewById(R.id.tv_user));
        assertTrue(a.isFinishing());
        assertEquals(1, shopping.size());   // the main screen goes to its home tab
    }

    @Test
    public void aUsableCouponInARowThatWasGreyIsNotGrey() {
        login(ME);
        shop.grantCoupon(ME, "1");   // 满100减10
        shop.grantCoupon(ME, "2");   // 满5000减300: over the amount, grey
        ChooseYHQActivity a = Robolectric.buildActivity(ChooseYHQActivity.class, new Intent().putExtra("much", 2066.0)).setup().get();
        RecyclerView list = rows(a, 2);
        YHQAdapter adapter = (YHQAdapter) list.getAdapter();
        // The first two items are the two coupons; the one whose status is 0 is the grey row,
        // index 0 if it is first and 1 otherwise.
        int grey = adapter.getData().get(0).getStatus() == 0 ? 0 : 1;
        BaseViewHolder row = (BaseViewHolder) list.getChildViewHolder(list.getChildAt(grey));
        // Binds the other, usable coupon into the grey row's holder, as a recycled view would be.
        // The title must come back to the normal colour and the tag image must be cleared rather
        // than kept.
        adapter.onBindViewHolder(row, 1 - grey);   // the row reused for the usable coupon
        assertEquals(0xff333333, ((TextView) row.itemView.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertNull(((ImageView) row.itemView.findViewById(R.id.iv_tag)).getDrawable());
    }

    @Test
    public void theCouponScreensSayWhenTheShopBreaksDown() {
        login(ME);
        RecyclerView offered = rows(Robolectric.buildActivity(YHQGetActivity.class).setup().get(), 3);
        shop.breakRoute("coupon/receive");
        shop.breakRoute("coupon/coupon_list");
        shop.breakRoute("user/my_coupon");
        click(offered.getChildAt(0).findViewById(R.id.tv_user));
        failed();
        ShadowToast.reset();
        // The list route is broken now, so merely opening the screen must report the failure.
        Robolectric.buildActivity(YHQGetActivity.class).setup();
        failed();
        ShadowToast.reset();
        Robolectric.buildActivity(YHQActivity.class).setup();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);   // the tab shown and the one beside it
        failed();
    }
}
