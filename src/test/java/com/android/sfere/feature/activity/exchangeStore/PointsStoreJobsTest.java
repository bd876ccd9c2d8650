/*
 * Covers the points features: the balance and its paged history, the exchange store, exchanging
 * points for goods, and the exchange orders through shipping, receipt, review and deletion. Setup
 * calls go to the shop's routes over HTTP through `post`, the way another device of the same user
 * would make them, so the screens then find an order they did not create. `anExchangeOrder` builds
 * a 300-point user with an address and an exchange of goods 1, and `aReceivedOrder` takes that
 * order on to received. `row` lays out a RecyclerView so that off-screen positions get view
 * holders, which is also how a load-more page is asked for. Checks read the user's points and last
 * exchange back from the shop.
 */
package com.android.sfere.feature.activity.exchangeStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.exchangeStore.appraise.ExchangeOrderAppraiseActivity;
import com.android.sfere.feature.activity.exchangeStore.detail.ExchangeGoodDetailActivity;
import com.android.sfere.feature.activity.exchangeStore.history.ExchangeHistoryActivity;
import com.android.sfere.feature.activity.exchangeStore.order.ExchangeGoodOrderActivity;
import com.android.sfere.feature.activity.exchangeStore.orderDetail.ExchangeOrderDetailActivity;
import com.android.sfere.feature.activity.intenger.IntengerActivity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.net.req.PageReq;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.welmenix.user.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import stub.server.ExchangeStore;

/** The points jobs J55-J63: balance and history, the exchange store, exchange orders and their reviews. */
public class PointsStoreJobsTest extends JobTest {
    /**
     * Mobile number of the test user, keying the points, addresses and exchanges at the shop.
     */
    private static final String MOBILE = "13800138000";

    /** A call to the stand-in as another device of the user would make it; the response's Data. */
    private static JsonObject post(String token, String path, String json) throws Exception {
        // Setting `setDoOutput(true)` makes the connection send a POST with the JSON body to the
        // same base URL the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL(shop.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject r = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any ReturnCode other than 200 fails the test with the whole response as the message.
        assertEquals(r.toString(), "200", r.get("ReturnCode").getAsString());
        // Data that is not an object gives null, so callers only read fields from routes that
        // answer with one.
        return r.get("Data").isJsonObject() ? r.getAsJsonObject("Data") : null;
    }

    private static void addAddress(String token) throws Exception {
        // The address is sent with province, city and area codes as the address form would post
        // them.
        post(token, "user/address_add", "{\"Receive\":\"张三\",\"Mobile\":\"13900139000\",\"Province\":\"110000\","
                + "\"City\":\"110100\",\"Area\":\"110105\",\"Address\":\"建国路1号\"}");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup()` creates, starts and resumes the screen, so its loading calls are already made
        // on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int items(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        // Counts the adapter's items, loading or footer rows included, unlike
        // `list(...).getData()`.
        return r.getAdapter().getItemCount();
    }

    private static BaseQuickAdapter<?> list(Activity a, int id) {
        return (BaseQuickAdapter<?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    private static RecyclerView.ViewHolder row(Activity a, int id, int position) {
        RecyclerView r = a.findViewById(id);
        // Without a measure and a layout the RecyclerView binds no holders and
        // `findViewHolderForAdapterPosition` gives null; the 4000-pixel height lets lower
        // positions bind too.
        r.measure(0, 0);
        r.layout(0, 0, 1080, 4000);
        return r.findViewHolderForAdapterPosition(position);
    }

    /** A user with 300 points, an address and an exchange of goods 1 (200 points) from another device: its id. */
    private static String anExchangeOrder() throws Exception {
        String token = login(MOBILE);
        shop.addJifen(MOBILE, 300, "每日签到");
        addAddress(token);
        // The confirm route returns the user's default address id, which the exchange call needs;
        // goods 1 costs 200 of the 300 points, leaving 100.
        String addressId = post(token, "jifen/confirm", "{\"GoodsId\":\"1\"}").get("AddressId").getAsString();
        return post(token, "jifen/exchange", "{\"GoodsId\":\"1\",\"AddressId\":\"" + addressId + "\"}")
                .get("OrderId").getAsString();
    }

    private static ExchangeOrderDetailActivity orderScreen(String orderId) {
        ExchangeOrderDetailActivity d = open(ExchangeOrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        // The order number is filled only once the detail has loaded, so an empty value means the
        // screen is still waiting.
        waitUntil(() -> !text(d, R.id.tvNum).isEmpty());
        return d;
    }

    /** An order received by the user (state 3, 待评价). */
    private static String aReceivedOrder() throws Exception {
        String orderId = anExchangeOrder();
        shop.shipExchange(orderId, "顺丰速运", "SF100200300");
        // Receipt is confirmed with the token the app stored at login, moving the order to
        // awaiting review (state 3).
        post(UserInfoManager.getInstance().getToken(), "jifen/receiving", "{\"OrderId\":\"" + orderId + "\"}");
        return orderId;
    }

    @Test
    public void j55ThePointsPageShowsTheBalanceAndHistory() {
        login(MOBILE);
        // Twelve sign-ins of 10 points give 120, more than the first history page holds.
        for (int day = 1; day <= 12; day++) shop.addJifen(MOBILE, 10, "每日签到");
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.rb_mine));
        TextView num = main.findViewById(R.id.tv_num);
        waitUntil(() -> num.getText().toString().equals("我的积分：120"));
        assertEquals("我的积分：120", num.getText().toString());
        click(main.findViewById(R.id.ll_integer));
        IntengerActivity points = next(main, IntengerActivity.class);
        BaseQuickAdapter<?> history = list(points, R.id.recyclerview);
        // The first history page holds 10 of the 12 entries.
        waitUntil(() -> text(points, R.id.tv_much).equals("120") && history.getData().size() == 10);
        assertEquals("120", text(points, R.id.tv_much));
        // Position 10 is one past the loaded entries; binding it asks for page 2, which brings the
        // list to 12.
        row(points, R.id.recyclerview, 10); // the end of the list asks for the next page
        waitUntil(() -> history.getData().size() == 12);
        assertEquals(12, history.getData().size());
        click(points.findViewById(R.id.tv_explain));
        // The explanation link opens a web page whose url extra ends in the about page for Id 30.
        assertTrue(shadowOf(points).getNextStartedActivity().getStringExtra("url").endsWith("html/about.html?Id=30"));
    }

    @Test
    public void j56TheStoreShowsItsGoods() {
        login(MOBILE);
        ExchangeStoreActivity store = open(ExchangeStoreActivity.class, new Intent().putExtra("integer", "0"));
        // The store shows 3 hot goods and 6 others.
        waitUntil(() -> items(store, R.id.recyclerview_hot) == 3 && items(store, R.id.recyclerview_other) == 6);
        assertEquals(3, items(store, R.id.recyclerview_hot));
        assertEquals(6, items(store, R.id.recyclerview_other));
    }

    @Test
    public void j57AnExchangeGoodCanBeShared() {
        ExchangeGoodDetailActivity detail = open(ExchangeGoodDetailActivity.class, new Intent().putExtra("id", "2"));
        // The click is repeated inside the wait because the share pop only shows once the goods
        // detail has loaded.
        waitUntil(() -> {
            click(detail.findViewById(R.id.iv_share));
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void j58ExchangingPointsForAGood() throws Exception {
        String token = login(MOBILE);
        // 300 points and an address let the exchange go through and fill the order screen's
        // receiver name.
        shop.addJifen(MOBILE, 300, "每日签到");
        addAddress(token);
        IntengerActivity points = open(IntengerActivity.class, new Intent());
        waitUntil(() -> text(points, R.id.tv_much).equals("300"));
        click(points.findViewById(R.id.tv_exchange_store));
        ExchangeStoreActivity store = next(points, ExchangeStoreActivity.class);
        waitUntil(() -> items(store, R.id.recyclerview_hot) == 3);
        // The first hot good is goods 1, priced at 200 points.
        click(row(store, R.id.recyclerview_hot, 0).itemView);
        ExchangeGoodDetailActivity detail = next(store, ExchangeGoodDetailActivity.class);
        click(detail.findViewById(R.id.tv_bottom));
        ExchangeGoodOrderActivity order = next(detail, ExchangeGoodOrderActivity.class);
        assertEquals("张三", text(order, R.id.name));
        assertEquals("200积分", text(order, R.id.tv_intenger));
        click(order.findViewById(R.id.tv_exchange));
        // The success screen is started after the exchange call returns, so waiting for it also
        // waits for the toast.
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        ExchangeGoodSucActivity done = next(order, ExchangeGoodSucActivity.class);
        click(done.findViewById(R.id.tv_exchange));
        // The success screen's button finishes it and the order and detail screens, back to the
        // store.
        assertTrue(done.isFinishing() && order.isFinishing() && detail.isFinishing());
        // 300 − 200 = 100 points at the shop, and the store and points screens still open both
        // refresh to 100.
        assertEquals(100, shop.findUser(MOBILE).jifen);
        assertEquals("100", text(store, R.id.tv_much));
        assertEquals("100", text(points, R.id.tv_much));
        AdapterViewFlipper flipper = store.findViewById(R.id.adapterflipper);
        waitUntil(() -> flipper.getAdapter() != null && flipper.getAdapter().getCount() == 1);
        // The record masks the middle four digits of the mobile: 13800138000 becomes 138****8000.
        assertEquals("138****8000 兑换了 Sfere 定制保温杯 x1",
                ((TextView) flipper.getAdapter().getView(0, null, flipper)).getText().toString());
    }

    @Test
    public void j59TheExchangeRecords() throws Exception {
        String orderId = anExchangeOrder();
        // The store is opened with 100 points passed in, matching the balance left after the
        // order.
        ExchangeStoreActivity store = open(ExchangeStoreActivity.class, new Intent().putExtra("integer", "100"));
        click(store.findViewById(R.id.tv_history));
        ExchangeHistoryActivity records = next(store, ExchangeHistoryActivity.class);
        waitUntil(() -> list(records, R.id.recycler).getData().size() == 1);
        View first = row(records, R.id.recycler, 0).itemView;
        assertEquals("待发货", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
        // The record shows the 200 points spent as -200.
        assertEquals("-200", ((TextView) first.findViewById(R.id.tv_much)).getText().toString());
        click(first);
        // Tapping a record opens the order detail for that order id.
        assertEquals(orderId, shadowOf(records).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void j60AnExchangeOrderAndItsShipment() throws Exception {
        String orderId = anExchangeOrder();
        // `orderScreen` opens a new detail screen each time, so every state is read from a fresh
        // load.
        assertEquals("待发货", text(orderScreen(orderId), R.id.tvState));
        shop.shipExchange(orderId, "顺丰速运", "SF100200300");
        ExchangeOrderDetailActivity d = orderScreen(orderId);
        assertEquals("待收货", text(d, R.id.tvState));
        assertTrue(text(d, R.id.tv_wuliu_content).contains("SF100200300"));
        click(d.findViewById(R.id.btnWuLiu));
        // The logistics page is opened with the user's token and the order id in its URL.
        assertTrue(shadowOf(d).getNextStartedActivity().getStringExtra("url").endsWith("logistics_integral.html?Platform=2&Authorization="
                + UserInfoManager.getInstance().getToken() + "&OrderId=" + orderId));
    }

    @Test
    public void j61RemindShippingThenConfirmReceipt() throws Exception {
        String orderId = anExchangeOrder();
        ExchangeOrderDetailActivity d = orderScreen(orderId);
        // The reminder is sent before shipping; once shipped the reminder button is hidden.
        click(d.findViewById(R.id.btnRemind));
        waitUntil(() -> "提醒发货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提醒发货成功", ShadowToast.getTextOfLatestToast());
        shop.shipExchange(orderId, "顺丰速运", "SF100200300");
        ExchangeOrderDetailActivity shipped = orderScreen(orderId);
        assertEquals(View.GONE, shipped.findViewById(R.id.btnRemind).getVisibility());
        click(shipped.findViewById(R.id.btnConfirm));
        // Confirming receipt updates the state on the same screen, without reopening it.
        waitUntil(() -> text(shipped, R.id.tvState).equals("待评价"));
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待评价", text(shipped, R.id.tvState));
    }

    @Test
    public void j62DeleteAnExchangeOrder() throws Exception {
        String orderId = aReceivedOrder();
        // The history list is opened first and kept so that deleting from the detail screen can be
        // seen to empty it.
        ExchangeHistoryActivity records = open(ExchangeHistoryActivity.class, new Intent());
        BaseQuickAdapter<?> shown = list(records, R.id.recycler);
        waitUntil(() -> shown.getData().size() == 1);
        ExchangeOrderDetailActivity d = orderScreen(orderId);
        click(d.findViewById(R.id.btnDelete));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定删除该订单吗?", shadowOf(ask).getMessage().toString());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Deleting finishes the detail screen and refreshes the history list to nothing.
        waitUntil(() -> d.isFinishing() && shown.getData().isEmpty());
        assertEquals("订单删除成功", ShadowToast.getTextOfLatestToast());
        // At the shop the exchange is only flagged deleted, so `lastExchange` still finds it.
        assertTrue(shown.getData().isEmpty() && shop.lastExchange(MOBILE).deleted);
    }

    @Test
    public void j63ReviewAnExchangedGoodAndViewTheReview() throws Exception {
        String orderId = aReceivedOrder();
        ExchangeOrderDetailActivity d = orderScreen(orderId);
        click(d.findViewById(R.id.btnComment));
        ExchangeOrderAppraiseActivity review = next(d, ExchangeOrderAppraiseActivity.class);
        // The first cell starts the image picker; its answer is fed back by `receiveResult` with
        // the picker's result code and items.
        click(row(review, R.id.recyclerview, 0).itemView);
        File photo = File.createTempFile("photo", ".png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // A real 40×40 PNG is written so the upload has an image file to send.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>(Collections.singletonList(item));
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        // After one photo is picked the list holds two items.
        waitUntil(() -> items(review, R.id.recyclerview) == 2);
        // The fourth star gives the score of 4 found on the saved review.
        click(((ViewGroup) review.findViewById(R.id.ratingbar)).getChildAt(3));
        ((EditText) review.findViewById(R.id.edit_appraise)).setText("做工不错");
        click(review.findViewById(R.id.btn_send));
        waitUntil(review::isFinishing);
        assertEquals("感谢您的评价！", ShadowToast.getTextOfLatestToast());
        ExchangeStore.Review r = shop.lastExchange(MOBILE).review;
        assertEquals(4, r.score);
        assertEquals("做工不错", r.content);
        assertEquals(1, r.photos.size());
        // After the review the detail shows the view-review button and the ended state.
        waitUntil(() -> d.findViewById(R.id.btnLookEve).getVisibility() == View.VISIBLE);
        assertEquals("已结束", text(d, R.id.tvState));
        click(d.findViewById(R.id.btnLookEve));
        assertTrue(shadowOf(d).getNextStartedActivity().getStringExtra("url").contains("look_eva_integral.html?Platform=2&Authorization="));
    }

    @Test
    public void theServerRefusesWhatThePointsOrTheStockCannotCover() {
        login(MOBILE);
        shop.addJifen(MOBILE, 100, "每日签到");
        // Goods 1 needs 200 points against the 100 held; goods 3 is out of stock; each message
        // comes from the server's refusal.
        String[][] cases = {{"1", "积分不足，兑换需要200积分，您当前有100积分"}, {"3", "该商品已兑完"}};
        for (String[] c : cases) {
            ExchangeGoodDetailActivity detail = open(ExchangeGoodDetailActivity.class, new Intent().putExtra("id", c[0]));
            click(detail.findViewById(R.id.tv_bottom));
            waitUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
        // Neither refusal takes any points.
        assertEquals(100, shop.findUser(MOBILE).jifen);
    }

    @Test
    public void withoutAnAddressTheExchangeAsksForOne() {
        login(MOBILE);
        shop.addJifen(MOBILE, 300, "每日签到");
        ExchangeGoodDetailActivity detail = open(ExchangeGoodDetailActivity.class, new Intent().putExtra("id", "1"));
        click(detail.findViewById(R.id.tv_bottom));
        ExchangeGoodOrderActivity order = next(detail, ExchangeGoodOrderActivity.class);
        // With no address the order screen shows the add-address prompt, and exchanging is refused
        // on the screen: no points taken and no exchange made.
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_add_address).getVisibility());
        click(order.findViewById(R.id.tv_exchange));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(300, shop.findUser(MOBILE).jifen);
        assertNull(shop.lastExchange(MOBILE));
    }

    @Test
    public void eachPointsRequestThatFailsOutrightSaysSo() throws Exception {
        String orderId = aReceivedOrder();
        // Twelve entries of 10 points give the history a second page to ask for.
        for (int day = 1; day <= 12; day++) shop.addJifen(MOBILE, 10, "每日签到");
        IntengerActivity points = open(IntengerActivity.class, new Intent());
        waitUntil(() -> list(points, R.id.recyclerview).getData().size() == 10);
        ExchangeOrderDetailActivity d = orderScreen(orderId);
        // Every loading dialog must be closed before the routes are broken, so a failure below
        // cannot be confused with a load still running.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse("no loading left", shown.isShowing());
        click(d.findViewById(R.id.btnComment));
        ExchangeOrderAppraiseActivity review = next(d, ExchangeOrderAppraiseActivity.class);
        // The routes are broken only after every screen has loaded, so only the later calls fail.
        for (String route : new String[]{"user/jifen_list", "jifen/confirm", "upload/batch", "jifen/evaluate"}) {
            shop.breakRoute(route);
        }
        ShadowToast.reset();
        row(points, R.id.recyclerview, 10);   // the loading row asks for page 2
        failed();
        // After the failed page-2 load the request's page number is still 1.
        assertEquals(1, JobTest.<PageReq>field(points, "req").getPageNo());
        ShadowToast.reset();
        // The exchange button calls the confirm route, which is broken.
        click(open(ExchangeGoodDetailActivity.class, new Intent().putExtra("id", "1")).findViewById(R.id.tv_bottom));
        failed();
        click(row(review, R.id.recyclerview, 0).itemView);
        ImageItem item = new ImageItem();
        item.path = File.createTempFile("photo", ".png").getPath();
        try (OutputStream out = new FileOutputStream(item.path)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowToast.reset();
        // Picking a photo starts the upload, which fails on the broken batch upload route.
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(item))));
        failed();
        ((EditText) review.findViewById(R.id.edit_appraise)).setText("做工不错");
        ShadowToast.reset();
        click(review.findViewById(R.id.btn_send));
        // Sending the review fails on the broken evaluate route.
        failed();
    }
}
