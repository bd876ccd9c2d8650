/*
 * Exercises paying for an order that was left unpaid: through the pay sheet on the list's 待付款 tab,
 * through the sheet on the detail, and offline by uploading a voucher image. Each test starts with
 * one unpaid order placed under ME. The Alipay answer is set through PayTask.resultStatus. The
 * shop counts an order as paid (status 2) only on paymentNotice or an accepted voucher, never on
 * the app's own success. Tests that register this class on the default EventBus collect subscriber
 * exceptions in thrown and require it to stay empty.
 */
package com.android.sfere.feature.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.event.PaySucEvent;
import com.android.sfere.feature.activity.PayGoodSucActivity;
import com.android.sfere.feature.activity.order.detail.OrderDetailActivity;
import com.android.sfere.feature.activity.voucher.UpVoucherActivity;
import com.android.sfere.view.PayChoosePop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.bean.ImageItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** J46 pay a pending order later from the list and from the detail, J47 pay offline with a voucher. */
public class PayLaterJobsTest extends JobTest {
    private static final String ME = "13800000001";
    /**
     * Id of the unpaid order that placeAnOrder() makes before each test.
     */
    private long orderId;
    /**
     * Filled by on(). EventBus posts a SubscriberExceptionEvent when a subscriber throws, so any
     * entry here means a screen's event handler failed.
     */
    private final List<SubscriberExceptionEvent> thrown = new ArrayList<>();

    @Subscribe
    public void on(SubscriberExceptionEvent e) {
        thrown.add(e);
    }

    @Before
    public void placeAnOrder() {
        login(ME);
        orderId = shop.placeOrder(ME, 141, 2);
    }

    private OrderDetailActivity detail() {
        // Passes the id as a String extra, waits until the pay button shows, then taps it so the
        // sheet is open for pay().
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", String.valueOf(orderId))).setup().get();
        waitUntil(() -> d.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE);
        click(d.findViewById(R.id.btn_pay));
        return d;
    }

    /** Taps the pay sheet's choice (0: the one shown checked), then its pay button, and waits for the toast. */
    private static void pay(Object screen, int choice, String toast) {
        // Both the list tab and the detail keep their sheet in a field named payChoosePop, which
        // lets this one helper serve both screens.
        View sheet = ((PayChoosePop) field(screen, "payChoosePop")).getContentView();
        // Cleared first so that an earlier toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        if (choice != 0) click(sheet.findViewById(choice));
        click(sheet.findViewById(R.id.btn_pay));
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paysAPendingOrderFromTheListAndFromTheDetail() {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra(OrderListActivity.STATE, "待付款")).setup().get();
        ViewPager pager = list.findViewById(R.id.viewpager);
        row(pager, 0);
        // Tab 1 is the 待付款 fragment; its first row's pay button opens that fragment's own sheet.
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        waitUntil(() -> tab.getView() != null && row(tab.getView().findViewById(R.id.recyclerview), 0) != null);
        click(row(tab.getView().findViewById(R.id.recyclerview), 0).findViewById(R.id.btn_pay));
        pay(tab, 0, "支付失败");   // Alipay, as shown; its answer: not paid
        // A failed Alipay answer leaves the order at status 1.
        assertEquals(1, shop.lastOrder(ME).status);

        OrderDetailActivity detail = detail();
        pay(detail, 0, "支付失败");
        assertEquals(1, shop.lastOrder(ME).status);
        PayTask.resultStatus = "9000";
        click(detail.findViewById(R.id.btn_pay));
        // Picks ck_alipay explicitly. The sheet closes on success, yet the status moves to 2 only
        // when the shop gets the notice.
        pay(detail, R.id.ck_alipay, "支付成功");
        assertFalse(((PayChoosePop) field(detail, "payChoosePop")).isShowing());
        shop.paymentNotice(orderId);
        assertEquals(2, shop.lastOrder(ME).status);
    }

    /** The rows the order list's tab holds. */
    private static int count(ViewPager pager, int tab) {
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return ((BaseQuickAdapter<?>) ((RecyclerView) page.findViewById(R.id.recyclerview)).getAdapter()).getData().size();
    }

    @Test
    public void aPaymentMovesThatOrderAloneAndOnlyOnceItIsPaid() {
        // One order is paid, so it sits on tab 2 (待发货). The next order and the one from
        // placeAnOrder() are unpaid, so the 待付款 tab opens with 2 rows.
        long waiting = shop.placeOrder(ME, 141, 1);
        shop.paymentNotice(waiting);   // paid: on the tab beside, 待发货
        shop.placeOrder(ME, 141, 1);
        EventBus.getDefault().register(this);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra(OrderListActivity.STATE, "待付款")).setup().get();
        ViewPager pager = list.findViewById(R.id.viewpager);
        RecyclerView unpaid = rows(list, 2);
        waitUntil(() -> count(pager, 2) == 1);
        PayTask.resultStatus = "9000";
        click(unpaid.getChildAt(0).findViewById(R.id.btn_pay));
        pay(((FragmentPagerAdapter) pager.getAdapter()).getItem(1), 0, "支付成功");
        // Paying the top row removes it, leaving 1 unpaid row.
        rows(list, 1);
        click(unpaid.getChildAt(0));
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.btn_pay));
        PayTask.resultStatus = "4000";
        pay(detail, 0, "支付失败");
        // A failed payment keeps the sheet open and leaves the 待付款 tab at 1 row.
        assertTrue(((PayChoosePop) field(detail, "payChoosePop")).isShowing());
        assertEquals(1, count(pager, 1));
        PayTask.resultStatus = "9000";
        pay(detail, 0, "支付成功");
        // The second success empties the 待付款 tab. Tab 2 still counts 1, because no paymentNotice
        // came for either order paid in the app.
        rows(list, 0);
        assertEquals(1, count(pager, 2));
        assertEquals(0, thrown.size());
    }

    @Test
    public void aPaymentOfAnotherOrderReachesAnOpenDetail() {
        EventBus.getDefault().register(this);
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", String.valueOf(orderId))).setup().get();
        waitUntil(() -> d.findViewById(R.id.ll_body).getVisibility() == View.VISIBLE);
        EventBus.getDefault().post(new PaySucEvent());   // as the voucher screen of another order does
        // The open detail must take the event without any subscriber throwing.
        assertEquals(0, thrown.size());
    }

    @Test
    public void paysOfflineByUploadingAVoucher() throws Exception {
        OrderDetailActivity detail = detail();
        View sheet = ((PayChoosePop) field(detail, "payChoosePop")).getContentView();
        // Choosing offline leads to the voucher screen instead of Alipay.
        click(sheet.findViewById(R.id.ck_offline));
        click(sheet.findViewById(R.id.btn_pay));
        UpVoucherActivity voucher = next(detail, UpVoucherActivity.class);
        // Uploading before any image is picked is refused with a toast.
        click(voucher.findViewById(R.id.tv_up));
        assertEquals("请您上传支付凭证", ShadowToast.getTextOfLatestToast());
        pickVoucher(voucher);
        click(voucher.findViewById(R.id.tv_up));
        Intent suc = next(voucher, PayGoodSucActivity.class).getIntent();
        assertEquals("order", suc.getStringExtra("from"));
        // The order reaches status 2 without a paymentNotice: the accepted voucher alone moves it,
        // and the shop keeps a .jpg name for the uploaded file.
        assertEquals(2, shop.lastOrder(ME).status);
        assertTrue(shop.lastOrder(ME).paymentVoucher.endsWith(".jpg"));
    }

    @Test
    public void aFailedVoucherUploadOrPaymentIsTold() throws Exception {
        UpVoucherActivity voucher = open(UpVoucherActivity.class, "orderId", orderId);
        pickVoucher(voucher);
        // payment_voucher is broken first, so the image upload still succeeds and the voucher
        // request fails. Breaking upload/files next makes the upload itself fail. Both cases must
        // end in the failure message and leave the order at status 1.
        for (String route : new String[] {"order/payment_voucher", "upload/files"}) {
            shop.breakRoute(route);
            ShadowToast.reset();
            click(voucher.findViewById(R.id.tv_up));
            failed();
        }
        assertEquals(1, shop.lastOrder(ME).status);
    }

    private static void pickVoucher(UpVoucherActivity voucher) throws Exception {
        click(voucher.findViewById(R.id.iv_choose_image));
        Intent picker = shadowOf(voucher).getNextStartedActivity();
        ImageItem photo = new ImageItem();
        // Writes a real 40x30 JPEG file, so the screen works on an actual image file.
        photo.path = File.createTempFile("voucher", ".jpg").getPath();   // a photo on the phone
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.path));
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(photo);
        // Hands the image back as the picker's result, under request code 1004 with the list in
        // extra_result_items.
        shadowOf(voucher).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
    }
}
