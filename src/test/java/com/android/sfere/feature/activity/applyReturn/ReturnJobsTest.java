/*
 * Drives the after-sale screens (refund only, return and refund, progress, cancel) under
 * Robolectric and checks each step against the shop server object `shop`. Orders are made straight
 * at the shop by `paid`, then the test walks the app's screens or posts a request itself through
 * `refund` when only the later screens matter. `state` reads the newest order back as a status and
 * refund-status pair, so each job ends by comparing what the screens did with what the shop
 * recorded. Every test logs in as `ME` first, because `paid`, `state` and the shop's order lookups
 * are all keyed by that mobile number.
 */
package com.android.sfere.feature.activity.applyReturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.adapter.OrderAdapter;
import com.android.sfere.feature.activity.ShowImgActivity;
import com.android.sfere.feature.activity.order.OrderListActivity;
import com.android.sfere.feature.activity.order.detail.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import stub.server.ShopStore;

/** After-sale (J48-J51): a refund or a return asked for from my orders, its progress, and cancelling it. */
public class ReturnJobsTest extends JobTest {
    /**
     * Mobile number every test logs in with; `shop.lastOrder(ME)` and `placeOrder(ME, ...)` find
     * only this user's orders through it.
     */
    private static final String ME = "13800000048";

    /** An order of goods 4 (¥1999 and ¥10 freight) with the ¥10-off coupon, paid (¥1999.00), and shipped if asked. */
    private static long paid(boolean shipped) {
        // `grantCoupon` hands back the coupon that `placeOrder` applies to goods "4", so the ¥10
        // off is already on the order the screens later show (¥1999 − ¥10 = ¥1989).
        long id = shop.placeOrder(ME, shop.grantCoupon(ME, "1"), "4");
        // The payment notice takes the new order to paid; the checkout tests show such a notice
        // moving status from 1 to 2.
        shop.paymentNotice(id);
        // Only a shipped order makes the app offer return-and-refund with its logistics fields and
        // take the freight off as well (j49, j50).
        if (shipped) shop.ship(id, "顺丰速运", "SF1");
        return id;
    }

    /** The newest order's status and RefundStatus at the shop. */
    private static List<Integer> state() {
        // Both fields are read under the shop's monitor, so the pair comes from one moment for any
        // code that locks the same object while the screens' requests are served.
        synchronized (shop) {
            ShopStore.Order o = shop.lastOrder(ME);
            // For example [5, 1] after a refund-only request, [5, 2] after a return, and [2, -1]
            // once a refused request is cancelled.
            return Arrays.asList(o.status, o.refundStatus);
        }
    }

    /** The user asks for an after-sale service through the route, as ReturnMoneyActivity does. */
    private static void refund(String token, long orderId, String type, String photos) throws IOException {
        // Posts straight to the refund route with the login token, so j50 and j51 get a request in
        // place without walking the forms.
        HttpURLConnection c = (HttpURLConnection) new URL(shop.baseUrl() + "order/refund").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setDoOutput(true);
        // OrderId is sent as a quoted number and Type as "0" or "1" (j51 refund only, j50 return
        // and refund); the fixed LogisticsNumber "SF9" is what j50 later finds on the progress
        // screen.
        c.getOutputStream().write(String.format("{\"OrderId\":\"%d\",\"Type\":\"%s\",\"Reasons\":\"坏了\",\"LogisticsCode\":\"SF\","
                + "\"LogisticsNumber\":\"SF9\",\"Photo\":\"%s\"}", orderId, type, photos).getBytes(StandardCharsets.UTF_8));
        // Reading the body sends the request; an HTTP error status makes `getInputStream` throw,
        // and a 200 reply still has to carry ReturnCode 200 in its JSON.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"ReturnCode\":\"200\""));
    }

    @Test
    public void j48RefundOnly() throws Exception {
        login(ME);
        long id = paid(false);
        // An unshipped paid order sits under the awaiting-shipment tab, whose first row has the
        // apply-return button.
        OrderListActivity orders = open(OrderListActivity.class, OrderListActivity.STATE, "待发货");
        click(rows(orders, 1).getChildAt(0).findViewById(R.id.btn_apply_return));
        ApplyReturnActivity apply = next(orders, ApplyReturnActivity.class);
        // For an order not yet shipped the return-and-refund choice is hidden, leaving refund
        // only.
        assertEquals(View.GONE, apply.findViewById(R.id.tv_return_money_good).getVisibility());
        click(apply.findViewById(R.id.tv_return_money));
        ReturnMoneyActivity form = next(apply, ReturnMoneyActivity.class);
        assertEquals("仅退款", text(form, R.id.tv_type));
        // ¥1999 paid for the goods less the ¥10 coupon gives ¥1989.00.
        assertEquals("¥1989.00", text(form, R.id.tv_much));   // what was paid, less the coupon (again)
        // Submitting with no description is refused by a toast before any request is made.
        click(form.findViewById(R.id.tv_ok));
        toast("请填写退款说明，退处理更快捷.....");
        ((EditText) form.findViewById(R.id.edit_content)).setText("不想要了");
        RecyclerView photos = form.findViewById(R.id.recyclerview_photo);
        click(photos.getChildAt(0));
        // Two picked photos take the photo list to three items; the wait covers the uploads
        // finishing before the form is sent.
        pickPhotos(form, 2);
        waitUntil(() -> photos.getAdapter().getItemCount() == 3);
        click(form.findViewById(R.id.tv_ok));
        toast("申请成功");
        // A successful request finishes both the form and the screen where the kind of service was
        // chosen.
        assertTrue(form.isFinishing() && apply.isFinishing());
        // Order status 5 with refund status 1 marks a refund-only request.
        assertEquals(Arrays.asList(5, 1), state());
        // The list still open behind the form reloads and the order leaves this tab, so no rows
        // remain.
        rows(orders, 0);
        ReturnDetailActivity progress = open(ReturnDetailActivity.class, "orderId", id);
        // Two thumbnails on the progress screen match the two photos sent with the request.
        waitUntil(() -> ((RecyclerView) progress.findViewById(R.id.recyclerview_photo)).getChildCount() == 2);
        assertEquals(Arrays.asList("退款中", "¥1989.00", "不想要了"),
                Arrays.asList(text(progress, R.id.tv_order_state), text(progress, R.id.tv_much), text(progress, R.id.edit_content)));
    }

    @Test
    public void j49ReturnAndRefund() {
        login(ME);
        long id = paid(true);
        OrderDetailActivity order = open(OrderDetailActivity.class, "orderId", id);
        // The detail screen loads asynchronously; its body becoming visible means the order has
        // arrived and the apply button acts on it.
        waitUntil(() -> order.findViewById(R.id.ll_body).getVisibility() == View.VISIBLE);
        click(order.findViewById(R.id.btn_apply_return));
        ApplyReturnActivity apply = next(order, ApplyReturnActivity.class);
        click(apply.findViewById(R.id.tv_return_money_good));
        ReturnMoneyActivity form = next(apply, ReturnMoneyActivity.class);
        // Return and refund shows the logistics section that refund only leaves out.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_wuliu).getVisibility());
        assertEquals("退货退款", text(form, R.id.tv_type));
        // Once shipped the freight is taken off too: ¥1999 − ¥10 coupon − ¥10 freight = ¥1979.00.
        assertEquals("¥1979.00", text(form, R.id.tv_much));   // shipped: less the freight too
        ((EditText) form.findViewById(R.id.edit_content)).setText("坏了");
        // Validation runs in order: description first, then the shipping company, then the
        // tracking number, one toast per missing field.
        click(form.findViewById(R.id.tv_ok));
        toast("请选择物流公司");
        click(form.findViewById(R.id.tv_wuliu));
        // In the picker dialog, child 1 holds the NumberPicker and child 0 the bar whose third
        // child confirms; value 1 picks the second company in the list.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(1);
        click(((ViewGroup) picker.getChildAt(0)).getChildAt(2));
        assertEquals("中通快递", text(form, R.id.tv_wuliu));
        click(form.findViewById(R.id.tv_ok));
        toast("请填写物流单号");
        ((EditText) form.findViewById(R.id.edit_wuliu_num)).setText("ZT123");
        click(form.findViewById(R.id.tv_ok));
        toast("申请成功");
        // Refund status 2 marks return and refund, against 1 for refund only in j48.
        assertEquals(Arrays.asList(5, 2), state());
        // The order detail screen left open underneath refreshes its state label after the
        // request.
        waitUntil(() -> text(order, R.id.tv_order_state).equals("退货中"));
        assertEquals("退货中", text(order, R.id.tv_order_state));
    }

    @Test
    public void j50AfterSaleProgress() throws IOException {
        String token = login(ME);
        long id = paid(true);
        // Type "1" with two photo paths sets up a return-and-refund request with two images for
        // the progress screen to show.
        refund(token, id, "1", "seed/goods_1.png, seed/goods_2.png");
        // The after-sale tab lists orders with an open request; its row carries the after-sale
        // button.
        OrderListActivity orders = open(OrderListActivity.class, OrderListActivity.STATE, "售后");
        click(rows(orders, 1).getChildAt(0).findViewById(R.id.btn_after_sale));
        ReturnDetailActivity a = next(orders, ReturnDetailActivity.class);
        RecyclerView photos = a.findViewById(R.id.recyclerview_photo);
        waitUntil(() -> photos.getChildCount() == 2);
        // The type, amount (¥1979.00 as in j49) and logistics all come from the request posted
        // above; the company code "SF" is shown as a name.
        assertEquals(Arrays.asList("退货中", "退货退款", "¥1979.00", "顺丰速运", "SF9"), Arrays.asList(text(a, R.id.tv_order_state),
                text(a, R.id.tv_type), text(a, R.id.tv_much), text(a, R.id.tv_wuliu), text(a, R.id.edit_wuliu_num)));
        // Tapping the second thumbnail opens the viewer at index 1 with the full list of image
        // URLs, each resolved under /files/.
        click(photos.getChildAt(1));
        ShowImgActivity viewer = next(a, ShowImgActivity.class);
        assertEquals(1, viewer.getIntent().getIntExtra("index", 0));
        assertTrue(viewer.getIntent().getStringArrayListExtra("imgs").get(1).endsWith("/files/seed/goods_2.png"));
        // The shop approves the request, and a freshly opened progress screen shows the finished
        // state.
        shop.reviewRefund(id, true);
        ReturnDetailActivity done = open(ReturnDetailActivity.class, "orderId", id);
        waitUntil(() -> text(done, R.id.tv_order_state).equals("退货成功"));
        assertEquals("退货成功", text(done, R.id.tv_order_state));
    }

    @Test
    public void j51CancelARefusedAfterSaleRequest() throws IOException {
        String token = login(ME);
        long id = paid(false);
        // Type "0" with no photos is a refund-only request, which the shop then refuses.
        refund(token, id, "0", "");
        shop.reviewRefund(id, false);
        // The cancel button is looked for in the all-orders tab.
        OrderListActivity orders = open(OrderListActivity.class, OrderListActivity.STATE, "全部");
        RecyclerView list = rows(orders, 1);
        click(list.getChildAt(0).findViewById(R.id.btn_cancel_refund));
        confirm("您确定取消售后服务吗？");
        toast("取消售后成功");
        // Cancelling sends the order back to status 2 (paid) with refund status -1.
        assertEquals(Arrays.asList(2, -1), state());
        // The list's own data for the row is updated to status 2 without reopening the screen.
        waitUntil(() -> ((OrderAdapter) list.getAdapter()).getData().get(0).getOrderStatus() == 2);
        assertEquals(2, ((OrderAdapter) list.getAdapter()).getData().get(0).getOrderStatus());
    }

    @Test
    public void theAfterSaleScreensSayWhenTheShopBreaksDown() throws IOException {
        login(ME);
        long id = paid(false);
        // All three routes are broken before the form opens, because the form asks for the
        // shipping companies as soon as it is created.
        for (String r : new String[]{"common/shipcompany", "upload/batch", "order/refund"}) shop.breakRoute(r);
        // The form is built straight from the extras it needs (type "1", amount, order id as a
        // string), skipping the order screens.
        ReturnMoneyActivity form = Robolectric.buildActivity(ReturnMoneyActivity.class, new Intent().putExtra("type", "1")
                .putExtra("much", "1989.00").putExtra("orderId", String.valueOf(id))).setup().get();
        failed();   // the shipping companies
        // Clearing the toasts after each check leaves the next `failed()` to see only the next
        // call's message.
        ShadowToast.reset();
        click(((RecyclerView) form.findViewById(R.id.recyclerview_photo)).getChildAt(0));
        pickPhotos(form, 1);
        failed();   // the photo's upload
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.edit_content)).setText("不想要了");
        click(form.findViewById(R.id.tv_ok));
        failed();   // the request
        ShadowToast.reset();
        open(ReturnDetailActivity.class, "orderId", id);
        failed();   // its progress
    }
}
