/*
 * Drives the order screens against the stub shop for one buyer. Each test brings orders into given
 * states, either through the shop's own calls or through at(). It then opens the list or the
 * detail and checks the status text, the visible action buttons and what the shop holds
 * afterwards. shown() reports buttons in BUTTONS order, so every expected list must follow that
 * order. status() and at() both act on the buyer's newest order under the shop's lock, so at()
 * must come right after the placeOrder it is meant to change. The review tests build on
 * received(), which brings an order to status 4 before any screen opens.
 */
package com.android.sfere.feature.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.appraise.AppraiseListOrderActivity;
import com.android.sfere.feature.activity.appraise.AppraiseOrderActivity;
import com.android.sfere.feature.activity.appraise.AppraiseSucActivity;
import com.android.sfere.feature.activity.order.detail.OrderDetailActivity;
import com.android.sfere.view.PayChoosePop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.ShopStore;

/** My orders and what follows a purchase (J36-J44): the order list and detail, and the reviews they lead to. */
public class OrderJobsTest extends JobTest {
    /**
     * Every test logs in with this mobile and places its orders under it, so lastOrder(ME) is the
     * order the test placed most recently.
     */
    private static final String ME = "13800000036";
    /**
     * Fixes the order in which shown() reports buttons. Each expected list is a subsequence of
     * this array; for example, a shipped row gives apply_return, wuLiu, confirm.
     */
    private static final int[] BUTTONS = {R.id.btn_cancel, R.id.btn_pay, R.id.btn_remind, R.id.btn_apply_return, R.id.btn_wuLiu,
            R.id.btn_confirm, R.id.btn_comment, R.id.btn_cancel_refund, R.id.btn_after_sale, R.id.btn_look_eve, R.id.btn_delete};

    /**
     * Opens the detail for that id and returns only once ll_body is visible, that is, once the
     * order has been filled in. Button checks made before that could see an empty screen.
     */
    private static OrderDetailActivity detail(long orderId) {
        OrderDetailActivity a = open(OrderDetailActivity.class, "orderId", orderId);
        waitUntil(() -> a.findViewById(R.id.ll_body).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The ids of the action buttons shown in the row or screen part, in BUTTONS order. */
    private static List<Integer> shown(View v) {
        List<Integer> out = new ArrayList<>();
        // A button that is GONE or INVISIBLE is left out. Every id must be found inside v, so v
        // has to hold the whole button bar or findViewById returns null.
        for (int id : BUTTONS) if (v.findViewById(id).getVisibility() == View.VISIBLE) out.add(id);
        return out;
    }

    /** The newest order's status at the shop. */
    private static int status() {
        // Reads under the same lock that at() writes under, so it never sees an order halfway
        // through a change.
        synchronized (shop) {
            return shop.lastOrder(ME).status;
        }
    }

    /** Sets the newest order's status (and whether its goods are reviewed) as the shop's flow would have. */
    private static ShopStore.Order at(int status, int refundStatus) {
        synchronized (shop) {
            ShopStore.Order o = shop.lastOrder(ME);
            o.status = status;
            o.refundStatus = refundStatus;
            // Only status 7 marks every line as reviewed. Any other status clears the flag, so
            // at(4, -1) leaves all goods waiting for review.
            o.lines.forEach(l -> l.evaluated = status == 7);
            return o;
        }
    }

    @Test
    public void j36MyOrdersByStatusTab() {
        login(ME);
        // Places three orders in three states: one left unpaid, one paid, and one paid and
        // shipped. The list shows the newest first, so row 0 is the shipped order and row 2 the
        // unpaid one.
        shop.placeOrder(ME, "2");
        long paid = shop.placeOrder(ME, "3");
        shop.paymentNotice(paid);
        long shipped = shop.placeOrder(ME, "4");
        shop.paymentNotice(shipped);
        shop.ship(shipped, "顺丰速运", "SF100");
        OrderListActivity a = open(OrderListActivity.class, OrderListActivity.STATE, "全部");
        RecyclerView all = rows(a, 3);
        assertEquals("待收货", ((TextView) all.getChildAt(0).findViewById(R.id.tvState)).getText().toString());
        assertEquals(Arrays.asList(R.id.btn_apply_return, R.id.btn_wuLiu, R.id.btn_confirm), shown(all.getChildAt(0)));
        assertEquals(Arrays.asList(R.id.btn_remind, R.id.btn_apply_return), shown(all.getChildAt(1)));
        assertEquals(Arrays.asList(R.id.btn_cancel, R.id.btn_pay), shown(all.getChildAt(2)));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0);
        // Tab 0 is 全部. The dot (child 1 of each tab view) is expected on tabs 1 to 3 and hidden on
        // tabs 4 and 5.
        for (int t = 1; t <= 5; t++) {
            assertEquals("dot of tab " + t, t <= 3, ((ViewGroup) tabs.getChildAt(t)).getChildAt(1).getVisibility() == View.VISIBLE);
        }
        click(tabs.getChildAt(2));
        TextView number = rows(a, 1).getChildAt(0).findViewById(R.id.tvNum);
        // Tab 2 holds only the paid order. Its number ends in the id padded to four digits; for
        // example, id 7 gives a number ending in 0007.
        assertTrue(number.getText().toString().endsWith(String.format("%04d", paid)));
    }

    @Test
    public void eachStatusShowsItsRowButtons() {
        login(ME);
        // Each pair is {status, refundStatus}, which at() applies to the order placed just before
        // it. Since the list is newest first, row 0 is {7,-1}, row 1 {6,-1}, row 2 {5,3}, row 3
        // {5,1} and row 4 {4,-1}.
        int[][] states = {{4, -1}, {5, 1}, {5, 3}, {6, -1}, {7, -1}};
        for (int[] s : states) {
            shop.placeOrder(ME, "14");
            at(s[0], s[1]);
        }
        RecyclerView all = rows(open(OrderListActivity.class, OrderListActivity.STATE, "全部"), states.length);
        assertEquals(Arrays.asList(R.id.btn_wuLiu, R.id.btn_look_eve, R.id.btn_delete), shown(all.getChildAt(0)));
        assertEquals(Arrays.asList(R.id.btn_delete), shown(all.getChildAt(1)));
        assertEquals(Arrays.asList(R.id.btn_after_sale, R.id.btn_delete), shown(all.getChildAt(2)));
        assertEquals(Arrays.asList(R.id.btn_cancel_refund, R.id.btn_after_sale), shown(all.getChildAt(3)));
        assertEquals(Arrays.asList(R.id.btn_wuLiu, R.id.btn_comment, R.id.btn_delete), shown(all.getChildAt(4)));
    }

    @Test
    public void j37OrderDetailWithItsCountdownAndShipment() {
        login(ME);
        long id = shop.placeOrder(ME, "4");
        // While the order is unpaid, the description counts down in minutes and two-digit seconds
        // until the payment times out.
        OrderDetailActivity unpaid = detail(id);
        assertEquals("等待买家付款", text(unpaid, R.id.tv_order_state));
        assertTrue(text(unpaid, R.id.tvDesc), text(unpaid, R.id.tvDesc).matches("还剩\\d+分\\d\\d秒付款超时"));
        assertEquals(Arrays.asList(R.id.btn_cancel, R.id.btn_pay), shown(unpaid.findViewById(R.id.ll_do)));
        shop.setCountdown(id, 0);   // at the countdown's end the screen reloads: the shop has closed the order
        // Moves the clock well past the countdown so that the screen's timer runs out and it asks
        // the shop again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        waitUntil(() -> text(unpaid, R.id.tv_order_state).equals("订单已取消"));
        assertEquals(Arrays.asList(R.id.btn_delete), shown(unpaid.findViewById(R.id.ll_do)));
        id = shop.placeOrder(ME, "4");
        shop.paymentNotice(id);
        shop.ship(id, "顺丰速运", "SF100");
        OrderDetailActivity shipped = detail(id);
        assertEquals("卖家已发货", text(shipped, R.id.tv_order_state));
        assertEquals("【顺丰速运】您的订单已发货，运单号：SF100", text(shipped, R.id.tv_wuliu_content));
        assertEquals("¥2009.00", text(shipped, R.id.tv_all));
        // A paid and shipped order shows the courier line built from the name and waybill given to
        // ship(), plus these three buttons.
        assertEquals(Arrays.asList(R.id.btn_apply_return, R.id.btn_wuLiu, R.id.btn_confirm), shown(shipped.findViewById(R.id.ll_do)));
    }

    @Test
    public void j38CancelAnUnpaidOrder() {
        login(ME);
        shop.placeOrder(ME, "2");
        // Opened on the 待付款 tab, the single unpaid order is row 0. After the cancel, the shop
        // holds status 6 and the tab empties to zero rows.
        OrderListActivity a = open(OrderListActivity.class, OrderListActivity.STATE, "待付款");
        click(rows(a, 1).getChildAt(0).findViewById(R.id.btn_cancel));
        confirm("您确定取消该订单吗？");
        toast("取消订单成功");
        assertEquals(6, status());
        rows(a, 0);
    }

    @Test
    public void j39RemindTheSellerToShip() {
        login(ME);
        long id = shop.placeOrder(ME, "2");
        shop.paymentNotice(id);
        // A paid order that has not shipped is the state whose detail shows the remind button, as
        // row 1 of j36 also shows.
        click(detail(id).findViewById(R.id.btn_remind));
        toast("提醒发货成功");
        synchronized (shop) {
            // A positive remindedAt is the only trace of the reminder that the test checks.
            assertTrue(shop.lastOrder(ME).remindedAt > 0);
        }
    }

    @Test
    public void j40TrackTheShipment() {
        // login returns the token, and the logistics URL must carry it together with the order id.
        String token = login(ME);
        long id = shop.placeOrder(ME, "2");
        shop.paymentNotice(id);
        shop.ship(id, "SF", "SF200");
        OrderListActivity a = open(OrderListActivity.class, OrderListActivity.STATE, "待收货");
        click(rows(a, 1).getChildAt(0).findViewById(R.id.btn_wuLiu));
        // The logistics page opens as another activity that receives its title and url as string
        // extras.
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals("查看物流", h5.getStringExtra("title"));
        assertEquals("https://api.shop.example/html/logistics.html?Platform=1&Authorization=" + token + "&OrderId=" + id,
                h5.getStringExtra("url"));
    }

    @Test
    public void j41ConfirmReceiptOfAShippedOrder() {
        login(ME);
        long id = shop.placeOrder(ME, "2");
        shop.paymentNotice(id);
        shop.ship(id, "顺丰速运", "SF300");
        OrderDetailActivity a = detail(id);
        // Confirming receipt moves the order to status 4. The open detail, without being reopened,
        // switches to 交易成功 with the wuLiu, comment and delete buttons.
        click(a.findViewById(R.id.btn_confirm));
        confirm("您确定收到宝贝了吗？");
        toast("确认收货成功");
        waitUntil(() -> text(a, R.id.tv_order_state).equals("交易成功"));
        assertEquals(4, status());
        assertEquals(Arrays.asList(R.id.btn_wuLiu, R.id.btn_comment, R.id.btn_delete), shown(a.findViewById(R.id.ll_do)));
    }

    @Test
    public void j42DeleteAClosedOrder() {
        login(ME);
        // This earlier order stays untouched, so after the later one is deleted the 全部 tab still
        // has exactly one row.
        shop.placeOrder(ME, "3");
        OrderDetailActivity a = detail(shop.placeOrder(ME, "2"));
        click(a.findViewById(R.id.btn_cancel));
        confirm("您确定取消该订单吗？");
        // The cancel turns the order into a closed one whose only button is delete, as j37 shows
        // for status 6.
        waitUntil(() -> a.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        click(a.findViewById(R.id.btn_delete));
        confirm("您确定删除该订单吗？");
        // Deleting closes the detail; the toast is read after the screen has finished.
        waitUntil(a::isFinishing);
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
        rows(open(OrderListActivity.class, OrderListActivity.STATE, "全部"), 1);
    }

    @Test
    public void theServerRefusesMovesItsStatusDoesNotAllow() {
        login(ME);
        long id = shop.placeOrder(ME, "2");
        View row = rows(open(OrderListActivity.class, OrderListActivity.STATE, "全部"), 1).getChildAt(0);
        PayTask.resultStatus = "9000";   // paid in Alipay; the provider's notice to the shop has not come yet
        try {
            // Pays from the row's own button, choosing Alipay on the sheet. The row then shows
            // confirm even though the shop still holds status 1.
            click(row.findViewById(R.id.btn_pay));
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            click(pop.findViewById(R.id.ck_alipay));
            click(pop.findViewById(R.id.btn_pay));
            waitUntil(() -> row.findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE);
        } finally {
            // Restores the failing Alipay answer even if the wait above times out, so later tests
            // start from a payment that fails.
            PayTask.resultStatus = "4000";
        }
        assertEquals("待收货", ((TextView) row.findViewById(R.id.tvState)).getText().toString());   // the tab's own patch
        // The shop refuses receipt of an order it still holds as unpaid and replies that the
        // seller has not shipped.
        click(row.findViewById(R.id.btn_confirm));
        confirm("您确定收到宝贝了吗？");
        toast("卖家还未发货");
        // The detail opens while the shop still holds status 1, so it shows cancel. The notice
        // then makes the order paid (status 2) behind the open screen, so the shop refuses the
        // cancel and the status stays 2.
        OrderDetailActivity d = detail(id);
        shop.paymentNotice(id);
        click(d.findViewById(R.id.btn_cancel));
        confirm("您确定取消该订单吗？");
        toast("订单已付款，不能取消");
        assertEquals(2, status());
    }

    @Test
    public void theDetailAndTheListSayWhenTheShopBreaksDown() {
        login(ME);
        shop.placeOrder(ME, "2");
        // From here on, every order action's route fails. Each step opens a fresh detail with the
        // newest order moved to the status whose screen shows that step's button.
        for (String r : new String[]{"order/cancel", "order/pay", "order/remind", "order/receiving", "order/delete", "order/refund_cancel"}) {
            shop.breakRoute(r);
        }
        // Each step is {status, button, confirm text}. A null text means the tap opens no confirm
        // dialog: pay opens the pay sheet, and remind acts at once.
        Object[][] steps = {{1, R.id.btn_cancel, "您确定取消该订单吗？"}, {1, R.id.btn_pay, null}, {2, R.id.btn_remind, null},
                {3, R.id.btn_confirm, "您确定收到宝贝了吗？"}, {4, R.id.btn_delete, "您确定删除该订单吗？"}, {5, R.id.btn_cancel_refund, "您确定取消售后服务吗？"}};
        for (Object[] step : steps) {
            // At status 5, refundStatus 1 is needed for cancel_refund to show, as row 3 of
            // eachStatusShowsItsRowButtons has it; every other step uses -1.
            OrderDetailActivity d = detail(at((int) step[0], (int) step[0] == 5 ? 1 : -1).id);
            // Cleared before each tap so that failed() looks only at this step's toast, not one
            // left over from the previous step.
            ShadowToast.reset();
            click(d.findViewById((int) step[1]));
            if (step[2] != null) confirm((String) step[2]);
            else if ((int) step[1] == R.id.btn_pay) click(((PayChoosePop) field(d, "payChoosePop")).getContentView().findViewById(R.id.btn_pay));
            failed();
        }
        OrderListActivity list = open(OrderListActivity.class, OrderListActivity.STATE, "全部");
        rows(list, 1);
        // With the detail and list routes broken, a fresh detail fails to load. So does a
        // pull-to-refresh on the list that already shows one row.
        shop.breakRoute("order/info");
        shop.breakRoute("order/index");
        ShadowToast.reset();
        open(OrderDetailActivity.class, "orderId", shop.lastOrder(ME).id);
        failed();
        ShadowToast.reset();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) rows(list, 1).getParent();
        pull(refresh);
        failed();
        // The refresh spinner must stop after the failure.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aNewCountdownWhenTheShopStillWaitsForThePayment() {
        login(ME);
        long id = shop.placeOrder(ME, "4");
        OrderDetailActivity a = detail(id);
        shop.setCountdown(id, 100);   // the phone's clock ran ahead of the shop's
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        // After 30 minutes the screen's own countdown ends and it asks the shop, which answers
        // with 100 seconds left, shown as 1分40秒. The pattern accepts 1分30 to 1分49, so a few
        // seconds passing before the check still match.
        waitUntil(() -> text(a, R.id.tvDesc).startsWith("还剩1分"));
        assertTrue(text(a, R.id.tvDesc), text(a, R.id.tvDesc).matches("还剩1分[34]\\d秒付款超时"));
    }

    @Test
    public void theListLoadsItsSecondPage() {
        login(ME);
        // Eleven orders are one more than the first page: the list first shows 10 rows, then 11
        // once page 2 arrives.
        for (int i = 0; i < 11; i++) shop.placeOrder(ME, "11");
        OrderListActivity a = open(OrderListActivity.class, OrderListActivity.STATE, "全部");
        rows(a, 10);   // laid out, its loading row asks for page 2
        rows(a, 11);
    }

    /** An order of those goods, received: waiting for its review (status 4). */
    private static long received(String... goods) {
        long id = shop.placeOrder(ME, goods);
        shop.paymentNotice(id);
        shop.ship(id, "顺丰速运", "SF1");
        // Overrides the status the shop reached after shipping. at() also leaves every line
        // unreviewed, so each good still offers its comment button.
        at(4, -1);
        return id;
    }

    /** Writes the review and sends it; returns the success screen. */
    private static AppraiseSucActivity review(AppraiseOrderActivity a, String content) {
        ((EditText) a.findViewById(R.id.edit_appraise)).setText(content);
        click(a.findViewById(R.id.btn_send));
        // The review screen closes after a successful send; the wait for that comes before asking
        // for the screen it started.
        waitUntil(a::isFinishing);
        return next(a, AppraiseSucActivity.class);
    }

    @Test
    public void j43ReviewTheOneGoodWithStarsAndPhotos() throws Exception {
        login(ME);
        OrderDetailActivity detail = detail(received("2"));
        click(detail.findViewById(R.id.btn_comment));
        AppraiseOrderActivity a = next(detail, AppraiseOrderActivity.class);
        // Sending with no text is refused with a toast asking for a comment.
        click(a.findViewById(R.id.btn_send));
        assertEquals("留下您的评论吧。。。", ShadowToast.getTextOfLatestToast());
        EditText edit = a.findViewById(R.id.edit_appraise);
        // Types 250 characters; the counter stops at 200/200.
        edit.setText(new String(new char[250]).replace('\0', '好'));
        assertEquals("200/200", text(a, R.id.tv_num));
        // Child 3 is the fourth star, which the shop later holds as score 4.
        click(((ViewGroup) a.findViewById(R.id.ratingbar)).getChildAt(3));
        // Tapping the first cell of the photo grid starts the picker. After two photos are picked,
        // the grid's adapter holds 3 items.
        click(((RecyclerView) a.findViewById(R.id.recyclerview)).getChildAt(0));
        pickPhotos(a, 2);
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 3);
        // The sent text replaces the 250 characters. The success screen reports 10 points, and the
        // shop holds this content, score 4 and two photos.
        assertEquals("评价成功，恭喜您获得\n10枚积分", text(review(a, "测得准，做工好"), R.id.tv_content));
        ShopStore.Evaluation e = shop.evaluations(ME).get(0);
        assertEquals(Arrays.asList("测得准，做工好", 4, 2), Arrays.asList(e.content, e.score, e.photos.size()));
        assertEquals(10, shop.findUser(ME).jifen);
        // the outcome reaches the order's detail: finished, with its review to view
        waitUntil(() -> text(detail, R.id.tv_order_state).equals("交易完成"));
        assertEquals(Arrays.asList(R.id.btn_wuLiu, R.id.btn_look_eve, R.id.btn_delete), shown(detail.findViewById(R.id.ll_do)));
    }

    @Test
    public void j43ReviewEachOfSeveralGoods() {
        login(ME);
        // With two goods, the comment button leads to a per-good list instead of straight to the
        // review screen.
        long id = received("2", "3");
        OrderDetailActivity detail = detail(id);
        click(detail.findViewById(R.id.btn_comment));
        AppraiseListOrderActivity list = next(detail, AppraiseListOrderActivity.class);
        assertEquals(String.valueOf(id), list.getIntent().getStringExtra("orderId"));   // the reviews and their pages name it
        for (int i = 0; i < 2; i++) {
            View line = rows(list, 2).getChildAt(i);
            click(line.findViewById(R.id.btn_comment));
            review(next(list, AppraiseOrderActivity.class), "第" + i + "件很好");
            waitUntil(() -> line.findViewById(R.id.btn_look_eve).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, line.findViewById(R.id.btn_comment).getVisibility());
            // The order stays at status 4 while one good is unreviewed and becomes 7 after the
            // second review. Each review earns 10 points, 20 in all.
            assertEquals(i == 0 ? 4 : 7, status());
        }
        assertEquals(20, shop.findUser(ME).jifen);
    }

    @Test
    public void j44ViewMyReview() {
        String token = login(ME);
        received("14", "12");
        // at() acts on the newest order, so it must follow each received() call. two is the order
        // with two goods, and one is the single-good order placed after it.
        ShopStore.Order two = at(7, -1);
        received("2");
        ShopStore.Order one = at(7, -1);
        OrderListActivity orders = open(OrderListActivity.class, OrderListActivity.STATE, "全部");
        String page = "https://api.shop.example/html/look_eva.html?Platform=2&Authorization=" + token + "&OrderId=";
        click(rows(orders, 2).getChildAt(0).findViewById(R.id.btn_look_eve));
        // Since the list is newest first, row 0 is the single-good order. Its look_eve opens the
        // web page for its only line.
        assertEquals(page + one.id + "&OrderInfoId=" + one.lines.get(0).id, shadowOf(orders).getNextStartedActivity().getStringExtra("url"));
        // The two-good order opens the per-good list instead, and row 1 of that list opens the
        // page for lines.get(1).
        click(rows(orders, 2).getChildAt(1).findViewById(R.id.btn_look_eve));
        AppraiseListOrderActivity list = next(orders, AppraiseListOrderActivity.class);
        click(rows(list, 2).getChildAt(1).findViewById(R.id.btn_look_eve));
        assertEquals(page + two.id + "&OrderInfoId=" + two.lines.get(1).id, shadowOf(list).getNextStartedActivity().getStringExtra("url"));
    }
}
