/*
 * Runs the checkout from cart to payment under Robolectric against the shop object: `checkout`
 * seeds two cart lines at the shop, opens the cart, selects all and settles to reach the confirm
 * screen. Tests then walk the address, invoice and coupon screens, handing each result back with
 * `answer` because Robolectric does not deliver activity results by itself. The payment choice pop
 * is held in the confirm screen's private `payChoosePop` field and read by reflection, and its
 * appearance marks that the order was submitted. Final checks read the shop's last order, whose
 * money fields are in cents.
 */
package com.android.sfere.feature.activity.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.PayGoodSucActivity;
import com.android.sfere.feature.activity.address.AddressActivity;
import com.android.sfere.feature.activity.address.EditAddressActivity;
import com.android.sfere.feature.activity.invoice.InvoiceActivity;
import com.android.sfere.feature.activity.order.detail.OrderDetailActivity;
import com.android.sfere.feature.activity.yhq.ChooseYHQActivity;
import com.android.sfere.feature.fragment.cart.CartActivity;
import com.android.sfere.view.PayChoosePop;
import com.android.sfere.wxapi.WXPayEntryActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ShopStore;

/** J33 confirm and submit, J34 addresses, J35 invoice, J54 coupon at checkout, J45 pay the new order. */
public class CheckoutJobsTest extends JobTest {
    /**
     * Mobile number of the logged-in user; the cart, addresses, coupons and orders set up or read
     * at the shop are all keyed by it.
     */
    private static final String ME = "13800000001";

    /**
     * Every test starts logged in, since the cart and confirm screens ask the shop for this user's
     * data.
     */
    @Before
    public void logIn() {
        login(ME);
    }

    /** 测试仪 A4 (1999.00 + 10.00 freight) and 测试线 (59.00 + 8.00) checked out from the cart. */
    private ConfirmOrderActivity checkout(boolean hasAddress) {
        // The address is optional so that a test can reach the confirm screen with none and see
        // the order refused.
        if (hasAddress) shop.addAddress(ME, "张三", "长安街1号");
        shop.addToCart(ME, 41, 1);
        shop.addToCart(ME, 141, 1);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Select-all is only clicked once the title counts both lines, so the selection covers the
        // two seeded lines rather than an empty list.
        waitUntil(() -> text(cart, R.id.tv_title).equals("购物车(2)"));
        click(cart.findViewById(R.id.cbox_all));
        click(cart.findViewById(R.id.tv_clearing));
        return next(cart, ConfirmOrderActivity.class);
    }

    /**
     * Reads a TextView inside any View, so rows of a list can be read as well as whole screens.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Finishes a screen opened for a result and hands its answer to the one that asked. */
    private static void answer(Activity from, Activity to) {
        // Waits until the answering screen has finished, then hands its result code and intent to
        // the asking screen with the original request intent.
        waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static View popButton(Activity screen, int id) {
        // The pop's buttons live in its own content view, not in the screen's layout, so they are
        // found through the pop held in `payChoosePop`.
        return ((PayChoosePop) field(screen, "payChoosePop")).getContentView().findViewById(id);
    }

    @Test
    public void submitsTheOrderAtStatus1AndEmptiesTheBoughtLines() {
        ConfirmOrderActivity confirm = checkout(true);
        // This line is added after checkout began, so it is not among the bought lines and must
        // survive the order.
        long kept = shop.addToCart(ME, 121, 1);
        // 1999.00 + 10.00 + 59.00 + 8.00 = 2076.0 for goods and freight.
        assertEquals("¥2076.0", text(confirm, R.id.tvGoodsAmount));
        // With no coupon granted the coupon row is disabled.
        assertFalse(confirm.findViewById(R.id.ll_yhq).isEnabled());   // no coupon to use
        ((EditText) confirm.findViewById(R.id.editMemo)).setText("工作日送货");
        click(confirm.findViewById(R.id.btn_commit));
        // The pop is only created after the buy call returns, so waiting for the field waits for
        // the order to exist.
        waitUntil(() -> field(confirm, "payChoosePop") != null);
        assertTrue(((PayChoosePop) field(confirm, "payChoosePop")).isShowing());
        ShopStore.Order o = shop.lastOrder(ME);
        assertEquals(1, o.status);
        // The pay fee is kept in cents: ¥2076.00 becomes 207600.
        assertEquals(207600, o.payFee);
        assertEquals("工作日送货", o.memo);
        // The deadline is in seconds, so the current time is divided by 1000 to compare; it must
        // lie in the future.
        assertTrue(o.payDeadline > System.currentTimeMillis() / 1000);
        // Only the line added after checkout is left in the cart; both bought lines are gone.
        assertEquals(1, shop.cart(ME).size());
        assertEquals(kept, shop.cart(ME).get(0).id);
    }

    @Test
    public void anOrderWithNoAddressIsRefused() {
        ConfirmOrderActivity confirm = checkout(false);
        click(confirm.findViewById(R.id.btn_commit));
        // The missing address is caught on the screen: a toast and no order at the shop.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shop.lastOrder(ME));
    }

    @Test
    public void addsSetsDefaultDeletesAndPicksAnAddress() {
        ConfirmOrderActivity confirm = checkout(true);
        click(confirm.findViewById(R.id.fl_address));
        AddressActivity list = next(confirm, AddressActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        click(list.findViewById(R.id.btn_add));
        EditAddressActivity edit = next(list, EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.edit_phone)).setText("13900000002");
        ((EditText) edit.findViewById(R.id.edit_address)).setText("建国路8号");
        // The screen's `isLoaded` flag is waited on so the area picker has its data before it is
        // opened.
        waitUntil(() -> field(edit, "isLoaded"));
        click(edit.findViewById(R.id.tv_area));
        ViewGroup picker = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        // Confirming the picker without scrolling takes its first entries, which gives the region
        // text asserted below.
        click(((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2));   // 确定
        click(edit.findViewById(R.id.btn_save));
        // Saving finishes the edit screen; its result makes the address list reload to two rows.
        answer(edit, list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("北京市 北京市 东城区 建国路8号", text(row(rows, 1), R.id.address));
        // Making the new address the default moves it to the top, so row 0 then carries the new
        // name.
        click(row(rows, 1).findViewById(R.id.defaultt));
        waitUntil(() -> text(row(rows, 0), R.id.name).equals("李四"));
        // Row 1 is now the older address; deleting it needs the dialog's positive button.
        click(row(rows, 1).findViewById(R.id.tv_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Tapping a row picks that address and finishes the list, whose answer fills the confirm
        // screen.
        click(row(rows, 0));
        answer(list, confirm);
        assertEquals("北京市 北京市 东城区 建国路8号", text(confirm, R.id.tv_address_detail));
        click(confirm.findViewById(R.id.btn_commit));
        waitUntil(() -> shop.lastOrder(ME) != null);
        // The order takes its contact from the picked address, not from the one set up by
        // `checkout`.
        assertEquals("李四", shop.lastOrder(ME).contact);
    }

    @Test
    public void fillsInTheInvoiceAndShowsItOnTheOrder() {
        ConfirmOrderActivity confirm = checkout(true);
        ((Switch) confirm.findViewById(R.id.switchs)).setChecked(true);
        click(confirm.findViewById(R.id.ll_add_invoice));
        InvoiceActivity invoice = next(confirm, InvoiceActivity.class);
        // Saving is checked field by field: title first, then the taxpayer number for a company,
        // then the bank for a VAT invoice.
        click(invoice.findViewById(R.id.btn_ok));
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.edit_taitou)).setText("示例科技有限公司");
        click(invoice.findViewById(R.id.rb_enterprise));
        click(invoice.findViewById(R.id.btn_ok));
        assertEquals("请输入纳税人识别号", ShadowToast.getTextOfLatestToast());
        click(invoice.findViewById(R.id.rb_add));   // VAT: the company's bank details too
        ((EditText) invoice.findViewById(R.id.edit_shuihao)).setText("91110000000000000X");
        click(invoice.findViewById(R.id.btn_ok));
        assertEquals("请输入开户行", ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.edit_bank)).setText("示例银行");
        ((EditText) invoice.findViewById(R.id.edit_num)).setText("6222000000000000");
        ((EditText) invoice.findViewById(R.id.edit_phone)).setText("01088888888");
        click(invoice.findViewById(R.id.btn_ok));
        waitUntil(invoice::isFinishing);
        assertEquals("发票信息保存成功", ShadowToast.getTextOfLatestToast());
        click(confirm.findViewById(R.id.btn_commit));
        waitUntil(() -> shop.lastOrder(ME) != null);
        // The order id is passed as a string extra, the form the detail screen reads.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", String.valueOf(shop.lastOrder(ME).id))).setup().get();
        waitUntil(() -> text(detail, R.id.tv_invoice).equals("企业"));
        click(detail.findViewById(R.id.ll_invoice));
        InvoiceActivity shown = next(detail, InvoiceActivity.class);
        assertEquals("示例银行", text(shown, R.id.edit_bank));
        // Opened from an order the invoice is read-only: fields disabled and no save button.
        assertFalse(shown.findViewById(R.id.edit_taitou).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_ok).getVisibility());
    }

    @Test
    public void appliesACouponOverItsThresholdToTheTotal() {
        // Only coupon 1 applies, since the 2076 total is over its 100 threshold but under coupon
        // 2's 5000.
        shop.grantCoupon(ME, "1");   // 满100减10
        shop.grantCoupon(ME, "2");   // 满5000减300: under its threshold
        ConfirmOrderActivity confirm = checkout(true);
        // The count shows usable coupons only: one of the two granted.
        assertEquals("可用优惠券1张", text(confirm, R.id.tv_yhq));
        click(confirm.findViewById(R.id.ll_yhq));
        ChooseYHQActivity choose = next(confirm, ChooseYHQActivity.class);
        RecyclerView coupons = choose.findViewById(R.id.recyclerview);
        // Both coupons are listed, the unusable one included, so the wait is for at least two
        // rows.
        waitUntil(() -> coupons.getAdapter().getItemCount() >= 2);
        // Tapping the coupon below its threshold leaves the chosen coupon field null.
        click(row(coupons, 0));   // 满5000减300 cannot be chosen
        assertNull(field(choose, "yhqBean"));
        click(row(coupons, 1));
        click(choose.findViewById(R.id.btn_ok));
        answer(choose, confirm);
        assertEquals("-¥10.00", text(confirm, R.id.tv_yhq));
        // 2076.0 − 10.00 coupon = 2066.0.
        assertEquals("¥2066.0", text(confirm, R.id.tvGoodsAmount));
        click(confirm.findViewById(R.id.btn_commit));
        waitUntil(() -> shop.lastOrder(ME) != null);
        assertEquals(1000, shop.lastOrder(ME).couponsAmount);
        // 206600 cents is ¥2066.00, with the coupon's 1000 cents stored on its own.
        assertEquals(206600, shop.lastOrder(ME).payFee);   // goods 2058 + freight 18 - coupon 10
    }

    @Test
    public void aCouponTickedAndUntickedLeavesTheOrder() {
        shop.grantCoupon(ME, "1");
        ConfirmOrderActivity confirm = checkout(true);
        // Each pass opens a fresh chooser: the first taps the coupon once, the second taps it
        // twice, and the order is then expected to carry no coupon.
        for (int taps = 1; taps <= 2; taps++) {   // ticked, then ticked and unticked
            click(confirm.findViewById(R.id.ll_yhq));
            ChooseYHQActivity choose = next(confirm, ChooseYHQActivity.class);
            RecyclerView coupons = choose.findViewById(R.id.recyclerview);
            // The rows are only tapped after the adapter holds the single coupon.
            waitUntil(() -> ((BaseQuickAdapter<?>) coupons.getAdapter()).getData().size() == 1);
            for (int i = 0; i < taps; i++) click(row(coupons, 0));
            click(choose.findViewById(R.id.btn_ok));
            answer(choose, confirm);
        }
        assertEquals("可用优惠券1张", text(confirm, R.id.tv_yhq));
        click(confirm.findViewById(R.id.btn_commit));
        waitUntil(() -> shop.lastOrder(ME) != null);
        assertEquals(0, shop.lastOrder(ME).couponsAmount);
    }

    @Test
    public void goesOnOnlyWhenWeChatAnswersPaid() {
        ConfirmOrderActivity confirm = checkout(true);
        click(confirm.findViewById(R.id.btn_commit));
        waitUntil(() -> field(confirm, "payChoosePop") != null);
        // The WeChat entry screen is created directly and its `onResp` called as the SDK would
        // call it.
        WXPayEntryActivity wx = Robolectric.setupActivity(WXPayEntryActivity.class);
        PayResp resp = new PayResp();   // as the SDK reads it from WeChat's intent
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wx.onResp(resp);
        // A cancelled payment starts no screen from the confirm screen.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(resp);
        // Only an OK answer opens the payment success page.
        next(confirm, PayGoodSucActivity.class);
    }

    @Test
    public void paysTheNewOrderOnlyWhenThePaymentAnswersPaid() {
        ConfirmOrderActivity confirm = checkout(true);
        click(confirm.findViewById(R.id.btn_commit));
        waitUntil(() -> field(confirm, "payChoosePop") != null);
        click(popButton(confirm, R.id.btn_pay));   // Alipay, chosen from the start
        // Alipay is the default choice; before `resultStatus` is set here the payment ends with a
        // failure toast.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        click(popButton(confirm, R.id.ck_wechat));
        click(popButton(confirm, R.id.btn_pay));
        // Switching to WeChat ends with the toast that WeChat pay is not supported; nothing is
        // started and the order stays at status 1.
        waitUntil(() -> "您的微信不支持微信支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您的微信不支持微信支付", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shop.lastOrder(ME).status);
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // With "9000" set the Alipay path reports success and the success page opens.
        PayTask.resultStatus = "9000";   // the user pays in Alipay; Alipay tells the shop
        click(popButton(confirm, R.id.ck_alipay));
        click(popButton(confirm, R.id.btn_pay));
        Intent suc = next(confirm, PayGoodSucActivity.class).getIntent();
        // The success page alone does not change the order; only the shop's payment notice takes
        // it from status 1 to 2.
        shop.paymentNotice(shop.lastOrder(ME).id);
        // The success page is handed the order id as a string.
        assertEquals(String.valueOf(shop.lastOrder(ME).id), suc.getStringExtra("orderId"));
        assertEquals(2, shop.lastOrder(ME).status);
    }

    @Test
    public void failedCallsOfTheCheckoutAreTold() {
        shop.grantCoupon(ME, "1");
        ConfirmOrderActivity confirm = checkout(true);
        shop.addAddress(ME, "李四", "建国路8号");
        // The coupon list and pay routes are broken first; each failure is then triggered and
        // checked on its own.
        for (String route : new String[] {"user/my_coupon", "order/pay"}) shop.breakRoute(route);
        click(confirm.findViewById(R.id.ll_yhq));
        next(confirm, ChooseYHQActivity.class);
        failed();
        ShadowToast.reset();
        click(confirm.findViewById(R.id.btn_commit));
        waitUntil(() -> field(confirm, "payChoosePop") != null);
        click(popButton(confirm, R.id.btn_pay));
        failed();
        ShadowToast.reset();
        // The earlier commit went through; breaking the buy route makes a second commit fail.
        shop.breakRoute("order/buy");
        click(confirm.findViewById(R.id.btn_commit));
        failed();
        ShadowToast.reset();
        // Picking another address asks the confirm route again; the name still changes on screen
        // while the call fails.
        shop.breakRoute("order/confirm");   // asked again for the other address
        click(confirm.findViewById(R.id.fl_address));
        AddressActivity list = next(confirm, AddressActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        click(row(rows, 1));
        answer(list, confirm);
        assertEquals("李四", text(confirm, R.id.tv_address_name));
        failed();
    }

    @Test
    public void theInvoiceSaysWhenTheShopBreaksDown() {
        // The invoice screen loads the saved invoice when created, so the route is broken before
        // it is built.
        shop.breakRoute("user/invoice");
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        failed();   // the saved invoice
        ShadowToast.reset();
        ((EditText) invoice.findViewById(R.id.edit_taitou)).setText("张三");
        click(invoice.findViewById(R.id.btn_ok));
        failed();   // saving it
        // A failed save leaves the invoice screen open.
        assertFalse(invoice.isFinishing());
    }
}
