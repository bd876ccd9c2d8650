/*
 * Drives MainActivity's Mine entry, ScanActivity and InteractiveActivity under Robolectric against
 * a DeviceServer on 127.0.0.1. The tests assert on toasts, started intents, on-screen texts and
 * the requests and links the server recorded. The interaction screen is opened through open or
 * openLinked, which keep its controller in screen so that close can tear it down before the server
 * stops. Socket replies arrive on other threads, so await alternates idling the main looper with
 * real sleeps. texts flattens a view tree into the strings the assertions compare. Scanning is
 * exercised by feeding frames built by frame into the camera's preview callback.
 */
package com.android.sfere.feature.activity.interactive;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.bean.SfereNetInfo;
import com.android.sfere.feature.activity.main.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.device.DeviceServer;

/** The device screen against the device stand-in on 127.0.0.1 (J69-J73), the shop's for the Mine tab. */
public class DeviceJobsTest extends JobTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and open reads
     * its port through device.port() rather than using a fixed one.
     */
    private final DeviceServer device = DeviceServer.start(0);
    /**
     * Set by open, read by close; a test that calls open twice must end the first screen itself,
     * since the field keeps only the latest controller.
     */
    private ActivityController<InteractiveActivity> screen;

    @After
    public void close() {
        // Tests that never call open, such as the Mine tab and scanner ones, leave this null.
        if (screen != null) {
            // The screen goes through its remaining lifecycle before the server stops, and the
            // idle that follows runs whatever those callbacks posted to the main looper.
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        device.stop();
    }

    @Test
    public void mineTabOpensTheScannerWhenOnlineAndAllowed() {
        login("13800000069");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_mine));
        // The Mine fragment is added after the click, so its entry may only exist once the main
        // looper has run.
        waitUntil(() -> main.findViewById(R.id.ll_interactive) != null);
        View entry = main.findViewById(R.id.ll_interactive);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same connected network can be put back after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(connectivity);
        // With no active network the entry only toasts; no permission request is made yet.
        net.setActiveNetworkInfo(null);
        click(entry);
        assertEquals("网络断开，请重新连接！", ShadowToast.getTextOfLatestToast());

        net.setActiveNetworkInfo(online);
        click(entry);
        // The three permissions are asked for together in this order, and the grant results below
        // match them by position, so READ_PHONE_STATE is the one denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(CAMERA, READ_PHONE_STATE, READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("App未能获取全部需要的相关权限，部分功能可能不能正常使用.", ShadowToast.getTextOfLatestToast());
        // The request shows up as a started activity with the permission-request action; the queue
        // is empty after it, so the partial grant did not open the scanner.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once all three are granted, the next tap skips the request and goes straight to
        // ScanActivity.
        shadowOf(main.getApplication()).grantPermissions(CAMERA, READ_PHONE_STATE, READ_EXTERNAL_STORAGE);
        click(entry);
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanningTheDevicesQrCodeOpensTheInteractionScreen() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView preview = scan.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder creates no surface of its own, so its callbacks are fired by hand before
        // the camera field is read.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera is read by reflection because the test needs the very instance whose preview
        // callback ScanActivity set.
        Field field = ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);

        // A plain white frame holds no code, so nothing is started.
        shadowOf(camera).invokePreviewCallback(frame(null));
        assertNull(shadowOf(scan).getNextStartedActivity());

        // the label of a device at the stand-in's own port: of a random port's perfect picture,
        // one in some hundreds is a code the reader can't read, where a camera's next frame would
        shadowOf(camera).invokePreviewCallback(frame("{\"SN\":\"SF20180001\",\"tcp_server\":\"127.0.0.1\",\"tcp_port\":18932}"));
        // The JSON in the code becomes the SfereNetInfo passed as the info extra, with SN,
        // tcp_server and tcp_port mapped to the getters checked below.
        Intent started = shadowOf(scan).getNextStartedActivity();
        assertEquals(InteractiveActivity.class.getName(), started.getComponent().getClassName());
        SfereNetInfo info = (SfereNetInfo) started.getSerializableExtra("info");
        assertEquals(DeviceServer.SN, info.getSN());
        assertEquals("127.0.0.1", info.getTcp_server());
        assertEquals(18932, info.getTcp_port());
        // The scanner finishes itself after handing the result on.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void linkIconDisconnectsAfterConfirmingAndConnectsAgain() {
        InteractiveActivity activity = openLinked(); // the device answers only after the token with its SN
        // The first request the server records is the token message carrying the SN with set true.
        assertEquals("{\"type\":\"token\",\"SN\":\"SF20180001\",\"set\":\"true\"}", device.requests().get(0));
        activity.findViewById(R.id.img_setting).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定断开连接吗？", shadowOf(confirm).getMessage().toString());
        // Confirming disconnects; the toast is posted from the connection's side, so it is awaited
        // rather than asserted at once.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "连接已断开".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.img_setting).performClick();
        // The same icon reconnects while disconnected, and the server counts a second link.
        await(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, device.links());
    }

    @Test
    public void onlyANetworkFaultReconnectsSoAWrongSnIsRefusedOnce() {
        openLinked();
        // Cutting the link from the server side is the network fault that makes the screen retry
        // on its own.
        device.cut();
        await(() -> ShadowToast.showedToast("正在尝试重连，请稍后！") && device.requests().size() == 4); // token, yc again
        // The first screen is ended here so it cannot reconnect while the refused one is checked;
        // open then replaces screen, and close tears down the second one.
        screen.pause().stop().destroy();

        // The server answers only a token with its own SN, so this screen gets no reply.
        InteractiveActivity refused = open("SF00000000");
        await(() -> ShadowToast.showedToast("设备已断开连接！"));
        // Three links in all, worked as 2 + 1: the first screen's original link and its reconnect,
        // plus this screen's single attempt, which is not retried.
        assertEquals(3, device.links());
        // No readings arrived, so the list holds no texts at all.
        assertEquals(0, texts(refused.findViewById(R.id.recyclerview)).size());
    }

    @Test
    public void measureTabShowsTheDevicesReadings() {
        InteractiveActivity activity = openLinked();
        List<String> rows = texts(activity.findViewById(R.id.recyclerview));
        // texts walks the list in view order, so the first 20 strings are a header row and then
        // three rows of label, L1, L2, L3 and total, with '-' in each total column.
        assertEquals(Arrays.asList("实时测量", "L1", "L2", "L3", "总", "相电压(V)", "220.1", "220.3", "219.8", "-",
                "线电压(V)", "381.2", "381.5", "380.9", "-", "电流(A)", "5.012", "4.987", "5.103", "-"), rows.subList(0, 20));
    }

    @Test
    public void parameterSetOnTheSettingsTabComesBackInTheReRead() {
        InteractiveActivity activity = openLinked();
        // Index 1 is the settings tab, counted as selectTab counts the tab strip's children.
        selectTab(activity, 1);
        TextView pt1 = activity.findViewById(R.id.tv_pt1);
        // Compared by prefix, so whatever the view shows after the number is ignored.
        await(() -> pt1.getText().toString().startsWith("10000"));

        activity.findViewById(R.id.ll_pt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_one)).setText("20000");
        ((EditText) dialog.findViewById(R.id.edit_two)).setText("380");
        // Setting sends both values to the device; the label changes only when the reread reply
        // arrives, which is what the next await waits for.
        dialog.findViewById(R.id.btn_set).performClick();

        await(() -> pt1.getText().toString().startsWith("20000"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) activity.findViewById(R.id.tv_pt2)).getText().toString().startsWith("380"));
        // param returns the stored value as an Object, and 20000.0 boxes to a Double, so the value
        // under 813 must be stored as a double to be equal.
        assertEquals(20000.0, device.param("813"));
    }

    @Test
    public void settingsTabClearsAValueOutOfItsRangeAsItIsTyped() {
        InteractiveActivity activity = openLinked();
        selectTab(activity, 1);
        await(() -> ((TextView) activity.findViewById(R.id.tv_pt1)).getText().length() > 0);
        // Each row gives the view to tap, the dialog field, an input out of range, an accepted
        // input, and the toast the rejection shows; a lone '.' is refused as well, while 1.5 is
        // accepted in those two fields.
        Object[][] ranges = {
                {R.id.ll_pt, R.id.edit_one, "1000000", "999999", "请正确输入电压互感器一次侧值（1-999999V之间）"},
                {R.id.ll_pt, R.id.edit_two, "661", "660", "请正确输入电压互感器二次侧值（1-660V之间）"},
                {R.id.ll_ct, R.id.edit_one, "0", "1", "请正确输入电流互感器一次侧值（1-999999A之间）"},
                {R.id.ll_ct, R.id.edit_two, "7", "6", "请正确输入电流互感器二次侧值（1-6A之间）"},
                {R.id.ll_ct, R.id.edit_one, ".", "1.5", "请正确输入电流互感器一次侧值（1-999999A之间）"},
                {R.id.ll_pt, R.id.edit_two, ".", "1.5", "请正确输入电压互感器二次侧值（1-660V之间）"},
                {R.id.tv_tongxin, R.id.edit_address, "248", "247", "请正确输入仪表地址（1-247之间）"}};
        // Input is checked as it is typed: a refused value toasts and empties the field at once,
        // with no Set pressed.
        for (Object[] range : ranges) {
            activity.findViewById((Integer) range[0]).performClick();
            EditText field = ShadowDialog.getLatestDialog().findViewById((Integer) range[1]);
            field.setText((String) range[2]);
            assertEquals(range[4], ShadowToast.getTextOfLatestToast());
            assertEquals("", field.getText().toString());
            field.setText((String) range[3]);
            assertEquals(range[3], field.getText().toString());
            // Dismissed so that the next row's getLatestDialog finds the dialog its own tap opens.
            ShadowDialog.getLatestDialog().dismiss();
        }

        activity.findViewById(R.id.tv_tongxin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_address)).setText("12");
        // rb_bps5 must show 19200bps and be stored as 4 under 806, and rb_data2 must show E,8,1
        // and be stored as 1 under 807; the address 12 is stored unchanged under 805.
        dialog.findViewById(R.id.rb_bps5).performClick();
        dialog.findViewById(R.id.rb_data2).performClick();
        dialog.findViewById(R.id.btn_set).performClick();
        TextView tongxin = activity.findViewById(R.id.tv_tongxin);
        await(() -> tongxin.getText().toString().equals("仪表地址：12\n\n波特率：19200bps\n\n数据格式：E,8,1"));
        assertEquals(Arrays.asList(12, 4, 1), Arrays.asList(device.param("805"), device.param("806"), device.param("807")));
    }

    @Test
    public void infoTabShowsTheDeviceAndRestartsItThenTheTokenReplyRefreshesIt() {
        InteractiveActivity activity = openLinked();
        selectTab(activity, 2);
        // Index 2 is the info tab, and its texts are searched across the whole view pager.
        await(() -> texts(activity.findViewById(R.id.viewpager)).contains(DeviceServer.SN));
        assertTrue(texts(activity.findViewById(R.id.viewpager)).containsAll(Arrays.asList("SF-M3", "1.0.0", "127.0.0.1")));

        activity.findViewById(R.id.tv_reboot).performClick();
        // showedToast matches any toast shown so far, so the disconnect toast can come before the
        // success toast, which is still the latest one.
        await(() -> ShadowToast.showedToast("设备已断开连接！"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server's recorded string must match exactly, with the set key before the type key.
        assertTrue(device.requests().contains("{\"set\":\"true\",\"type\":\"reboot\"}"));

        activity.findViewById(R.id.img_setting).performClick(); // the token's reply asks for the open tab's data
        // The reconnect is the second link, and the last request mentions sys, the data of the
        // info tab that is still selected.
        await(() -> device.links() == 2 && device.requests().get(device.requests().size() - 1).contains("sys"));
    }

    /**
     * The tab strip's first child holds the tab views, so index picks a tab by position: 0
     * measure, 1 settings and 2 info, as these tests use them.
     */
    private void selectTab(InteractiveActivity activity, int index) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(0)).getChildAt(index).performClick();
    }

    /**
     * Opens the screen with the server's own SN and waits until the reading 220.1 is listed, which
     * needs the token answered and the measurements returned.
     */
    private InteractiveActivity openLinked() {
        InteractiveActivity activity = open(DeviceServer.SN);
        await(() -> texts(activity.findViewById(R.id.recyclerview)).contains("220.1"));
        return activity;
    }

    /**
     * Builds the intent a scan would produce, pointed at the server's port, and runs the activity
     * through setup; the controller is kept in screen for close.
     */
    private InteractiveActivity open(String sn) {
        SfereNetInfo info = new SfereNetInfo();
        info.setSN(sn);
        info.setTcp_server("127.0.0.1");
        info.setTcp_port(device.port());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractiveActivity.class).putExtra("info", info);
        screen = Robolectric.buildActivity(InteractiveActivity.class, intent).setup();
        return screen.get();
    }

    // Runs the main looper, frames included, until the condition holds or five seconds pass.
    private static void await(BooleanSupplier condition) {
        // Each of the 250 rounds idles the looper for 20 ms, which advances its clock and runs
        // posted work, then sleeps 20 ms of real time so the socket threads can deliver; the final
        // assert turns a timeout into a failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Collects text depth first in child order; EditText and Button are TextViews and count too,
     * other views add nothing, and a null view gives an empty list.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    // A 640x480 NV21 preview frame, white, with the QR code of text in the middle when text is set.
    private static byte[] frame(String text) throws Exception {
        int width = 640;
        int height = 480;
        // NV21 is a full-size Y plane followed by interleaved chroma at a quarter size, so
        // 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the picture has no colour.
        Arrays.fill(frame, (byte) 128);
        // Only the Y plane is raised to full brightness, which makes the frame white.
        Arrays.fill(frame, 0, width * height, (byte) 255);
        if (text != null) {
            // A 400x400 bitmap of the code's modules.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    if (qr.get(x, y)) {
                        // Offsets of 120 across and 40 down centre the code, since (640-400)/2 =
                        // 120 and (480-400)/2 = 40; dark modules get a luma of 0.
                        frame[(y + 40) * width + x + 120] = 0;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void theCommsDialogAsksForABaudAndAFormatTheMeterHasNotSent() {
        InteractiveActivity activity = openLinked();   // the settings tab has no reply yet
        activity.findViewById(R.id.tv_tongxin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_address)).setText("12");
        // With neither a baud rate nor a format chosen, Set is refused.
        dialog.findViewById(R.id.btn_set).performClick();
        assertEquals("请选择波特率和数据格式", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.rb_bps5).performClick();
        // Reset so that the next assertion sees the toast from the second press and not the one
        // from the first.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_set).performClick();
        assertEquals("请选择波特率和数据格式", ShadowToast.getTextOfLatestToast());   // the baud is no format
        // The dialog stays open after each refusal.
        assertTrue(dialog.isShowing());
    }
}
