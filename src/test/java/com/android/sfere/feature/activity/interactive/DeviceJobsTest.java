package com.android.sfere.feature.activity.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.SfereNetInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

/** The device screen against the device stand-in on 127.0.0.1 (J69, J71, J72). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private final DeviceServer device = DeviceServer.start(0);
    private ActivityController<InteractiveActivity> screen;

    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        device.stop();
    }

    @Test
    public void scanningTheDevicesQrCodeOpensTheInteractionScreen() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView preview = scan.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = ScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);

        shadowOf(camera).invokePreviewCallback(frame(null));
        assertNull(shadowOf(scan).getNextStartedActivity());

        shadowOf(camera).invokePreviewCallback(frame(device.qrText()));
        Intent started = shadowOf(scan).getNextStartedActivity();
        assertEquals(InteractiveActivity.class.getName(), started.getComponent().getClassName());
        SfereNetInfo info = (SfereNetInfo) started.getSerializableExtra("info");
        assertEquals(DeviceServer.SN, info.getSN());
        assertEquals("127.0.0.1", info.getTcp_server());
        assertEquals(device.port(), info.getTcp_port());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void measureTabShowsTheDevicesReadings() {
        InteractiveActivity activity = open();
        await(() -> texts(activity.findViewById(R.id.recyclerview)).contains("220.1"));
        List<String> rows = texts(activity.findViewById(R.id.recyclerview));
        assertEquals(Arrays.asList("实时测量", "L1", "L2", "L3", "总", "相电压(V)", "220.1", "220.3", "219.8", "-",
                "线电压(V)", "381.2", "381.5", "380.9", "-", "电流(A)", "5.012", "4.987", "5.103", "-"), rows.subList(0, 20));
    }

    @Test
    public void parameterSetOnTheSettingsTabComesBackInTheReRead() {
        InteractiveActivity activity = open();
        await(() -> texts(activity.findViewById(R.id.recyclerview)).contains("220.1"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        TextView pt1 = activity.findViewById(R.id.tv_pt1);
        await(() -> pt1.getText().toString().startsWith("10000"));

        activity.findViewById(R.id.ll_pt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_one)).setText("20000");
        ((EditText) dialog.findViewById(R.id.edit_two)).setText("380");
        dialog.findViewById(R.id.btn_set).performClick();

        await(() -> pt1.getText().toString().startsWith("20000"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) activity.findViewById(R.id.tv_pt2)).getText().toString().startsWith("380"));
        assertEquals(20000.0, device.param("813"));
    }

    private InteractiveActivity open() {
        SfereNetInfo info = new SfereNetInfo();
        info.setSN(DeviceServer.SN);
        info.setTcp_server("127.0.0.1");
        info.setTcp_port(device.port());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractiveActivity.class).putExtra("info", info);
        screen = Robolectric.buildActivity(InteractiveActivity.class, intent).setup();
        return screen.get();
    }

    // Runs the main looper, frames included, until the condition holds or five seconds pass.
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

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
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, width * height, (byte) 255);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    if (qr.get(x, y)) {
                        frame[(y + 40) * width + x + 120] = 0;
                    }
                }
            }
        }
        return frame;
    }
}
