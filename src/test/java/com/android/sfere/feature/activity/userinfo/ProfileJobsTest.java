/*
 * Covers the profile screen's jobs against the stub shop: changing the password and the bound
 * phone, editing nickname, sex, birthday, industry and region through pickers, changing the
 * avatar, and the failure toast for each request whose route is broken. Before each test, a user
 * is created and logged in on screen. The profile then opens through a controller held in a field,
 * so a test can pause and resume it around a picker. views() and pick() drive the wheel dialogs by
 * walking their view trees. The shop's user record is what each edit is checked against.
 */
package com.android.sfere.feature.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.bean.AddressBean;
import com.android.sfere.feature.activity.address.AddressActivity;
import com.android.sfere.feature.activity.address.EditAddressActivity;
import com.android.sfere.feature.activity.changePhone.ChangePhoneActivity;
import com.android.sfere.feature.activity.changePwd.ChangePwdActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.welmenix.user.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import stub.server.ShopStore;

/** J06-J09 from the profile screen: change password, change the bound phone, edit fields, change the avatar. */
public class ProfileJobsTest extends JobTest {
    private static final String MOBILE = "13800000002";
    /**
     * Kept so that tests can pause and resume the profile, as leaving for the picker and returning
     * from it would.
     */
    private ActivityController<UserInfoActivity> controller;
    private UserInfoActivity screen;

    @Before
    public void openProfile() {
        shop.createUser(MOBILE, "secret1");
        logInOnScreen(MOBILE, "secret1");
        controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        screen = controller.get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clears toasts first so that failed() sees only the toast from this tap.
     */
    private static void fails(View view) {
        ShadowToast.reset();
        click(view);
        failed();
    }

    private static <V extends View> List<V> views(View root, Class<V> type, List<V> into) {
        // Collects views in pre-order, parent before children. Only the view's own visibility is
        // tested, so a VISIBLE child inside a hidden group is still collected.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) into.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), type, into);
        }
        return into;
    }

    /** Taps a row, turns the wheels of the picker it shows to these values (as a user scrolls them) and taps 确定. */
    private String pick(int row, int... values) throws Exception {
        click(screen.findViewById(row));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(picker, NumberPicker.class, new ArrayList<>());
        // setValueInternal is private. Calling it with notify set to true reports the change to
        // the wheel's listener as a user scroll does, which setValue would not do.
        Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        scroll.setAccessible(true);
        for (int i = 0; i < values.length; i++) {
            // Wheels are matched to values in tree order; for example, the birthday picker's three
            // wheels take 1990, 6 and 15. Passing more values than there are visible wheels throws
            // IndexOutOfBoundsException.
            scroll.invoke(wheels.get(i), values[i], true);
        }
        for (TextView text : views(picker, TextView.class, new ArrayList<>())) {
            // The confirm button is found by its 确定 text, and the toast it raises is returned.
            if (text.getText().toString().equals("确定")) return toastOf(text);
        }
        // Reached only when no visible TextView in the dialog reads 确定.
        throw new AssertionError("no 确定");
    }

    @Test
    public void changePasswordChecksInOrderAndTheServerTheOldOne() {
        click(screen.findViewById(R.id.rl_pwd));
        ChangePwdActivity pwd = next(screen, ChangePwdActivity.class);
        // Each step fills the three fields and expects a toast. The steps show the checks running
        // in order: old, new, length 6 to 16, repeat, match, then the server's check of the old
        // password. After the success the password is abcdef, so the last step's secret1 is
        // refused.
        String[][] steps = {
                {"", "", "", "请输入原密码"},
                {"secret1", "", "", "请输入新密码"},
                {"secret1", "abcde", "", "请输入6-16位的密码"},
                {"secret1", "abcdef", "", "请再次确认密码"},
                {"secret1", "abcdef", "abcdeg", "前后密码输入不一致"},
                {"wrong11", "abcdef", "abcdef", "原密码错误"},
                {"secret1", "abcdef", "abcdef", "修改密码成功"},
                {"secret1", "abcdef", "abcdef", "原密码错误"}};   // it has changed
        for (String[] step : steps) {
            type(pwd, R.id.edit_pwd_old, step[0]);
            type(pwd, R.id.edit_pwd_new, step[1]);
            type(pwd, R.id.edit_pwd_again, step[2]);
            assertEquals(step[3], toastOf(pwd.findViewById(R.id.btn_exit_pwd)));
        }
        // No step, not even the success, closes the screen.
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void changeTheBoundPhone() {
        String newMobile = "13900000002";
        click(screen.findViewById(R.id.rl_phone));
        ChangePhoneActivity phone = next(screen, ChangePhoneActivity.class);
        assertEquals(MOBILE, ((EditText) phone.findViewById(R.id.edit_phone_old)).getText().toString());
        assertEquals("发送成功", toastOf(phone.findViewById(R.id.tv_send_code)));
        // Each code is read from the shop by mobile and a type: 4 for the bound number and 3 for
        // the new one.
        type(phone, R.id.edit_code, shop.lastCode(MOBILE, "4"));
        type(phone, R.id.edit_phone_new, newMobile);
        assertEquals("发送成功", toastOf(phone.findViewById(R.id.tv_send_code2)));
        type(phone, R.id.edit_code2, shop.lastCode(newMobile, "3"));
        assertEquals("成功修改绑定手机号", toastOf(phone.findViewById(R.id.btn_edit)));
        assertTrue(phone.isFinishing());
        // The user record now answers only to the new mobile.
        assertNotNull(shop.findUser(newMobile));
        assertNull(shop.findUser(MOBILE));
    }

    @Test
    public void editNicknameSexBirthdayIndustryAndRegion() throws Exception {
        click(screen.findViewById(R.id.rl_nickname));
        EditAct edit = next(screen, EditAct.class);
        type(edit, R.id.edit, "小明");
        Toolbar bar = edit.findViewById(R.id.toolbar);
        // Menu item 0 saves the nickname; the edit screen then closes and the profile shows the
        // new name.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);   // 保存
        waitUntil(edit::isFinishing);
        assertEquals("小明", ((TextView) screen.findViewById(R.id.tv_nick_name)).getText().toString());
        // Wheel value 1 for sex is stored by the shop as "2".
        assertEquals("性别更新成功", pick(R.id.rl_sex, 1));
        assertEquals("生日更新成功", pick(R.id.rl_birthday, 1990, 6, 15));
        assertEquals("行业类型更新成功", pick(R.id.rl_work_type, 1));
        assertEquals("所在地区更新成功", pick(R.id.rl_work_place, 2, 1, 1));
        ShopStore.User user = shop.findUser(MOBILE);
        assertEquals("小明", user.nickName);
        assertEquals("2", user.sex);
        // The birthday is kept as seconds: the local-midnight millis of 1990-06-15 divided by
        // 1000.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1990-06-15").getTime() / 1000, Long.parseLong(user.birthday));
        assertEquals("通信", user.industryName);
        // Wheel values 2, 1 and 1 give the codes 320000, 320500 and 320506 and the joined names
        // checked below.
        assertEquals("320000-320500-320506", user.province + "-" + user.city + "-" + user.area);
        assertEquals("江苏省 苏州市 吴中区", user.cityName);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeTheAvatar() throws Exception {
        ContentValues image = new ContentValues();   // a picture saved on the device
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The MediaStore row supplies a DATA path. A PNG is written there so that the picker's
        // grid finds a real file.
        Uri saved = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // Native graphics mode makes this 1600x1200 bitmap really encode.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3388cc);
        try (Cursor row = screen.getContentResolver().query(saved, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        click(screen.findViewById(R.id.rl_avatar));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        // The profile is paused while the picker is in front, then receives its result and
        // resumes, as on a device.
        controller.pause();
        // Tapping the first image in the picker's grid sets the picker's result.
        views(picker.getWindow().getDecorView(), GridView.class, new ArrayList<>()).get(0).performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        // Waits for the shop to store a photo URL and for the success toast. Afterwards, no
        // loading dialog may still be showing.
        waitUntil(() -> !shop.findUser(MOBILE).photo.isEmpty());
        waitUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("no loading left", d.isShowing());
        assertEquals(shop.findUser(MOBILE).photo, UserInfoManager.getInstance().getUserInfo().getPhoto());
        try (InputStream served = new URL(shop.findUser(MOBILE).photo).openStream()) {
            // The first two bytes FF D8 mark a JPEG, so the PNG was recompressed before upload.
            byte[] head = served.readNBytes(2);
            assertTrue("a JPEG from Luban", head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
        }
    }

    @Test
    public void eachProfileRequestThatFailsOutrightSaysSo() throws Exception {
        // Every profile and address route fails from here on, and each later action must report
        // the failure.
        for (String route : new String[]{"user/update_info", "upload/files", "common/industry", "user/update_password",
                "common/sendsms", "user/update_mobile", "user/address_list", "user/address_add", "user/address_update"}) {
            shop.breakRoute(route);
        }
        assertEquals(FAILED, pick(R.id.rl_sex, 1));
        failed();
        click(screen.findViewById(R.id.rl_avatar));
        pickPhotos(screen, 1);
        ShadowToast.reset();
        controller.pause().resume();   // the upload starts
        failed();
        ShadowToast.reset();
        // A fresh profile screen loads the industry list when it starts and fails.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        failed();   // no industries: their picker can't open
        assertEquals("行业数据加载中，请稍后", toastOf(again.findViewById(R.id.rl_work_type)));

        click(screen.findViewById(R.id.rl_pwd));
        ChangePwdActivity pwd = next(screen, ChangePwdActivity.class);
        type(pwd, R.id.edit_pwd_old, "secret1");
        type(pwd, R.id.edit_pwd_new, "abcdef");
        type(pwd, R.id.edit_pwd_again, "abcdef");
        fails(pwd.findViewById(R.id.btn_exit_pwd));
        click(screen.findViewById(R.id.rl_phone));
        ChangePhoneActivity phone = next(screen, ChangePhoneActivity.class);
        fails(phone.findViewById(R.id.tv_send_code));
        type(phone, R.id.edit_code, "000000");
        type(phone, R.id.edit_phone_new, "13900000002");
        type(phone, R.id.edit_code2, "000000");
        fails(phone.findViewById(R.id.btn_edit));

        ShadowToast.reset();
        // The address list fails as it opens.
        Robolectric.setupActivity(AddressActivity.class);
        failed();
        EditAddressActivity add = Robolectric.setupActivity(EditAddressActivity.class);
        type(add, R.id.edit_name, "张三");
        type(add, R.id.edit_phone, MOBILE);
        type(add, R.id.edit_address, "建国路1号");
        // Waits for the region data that the area picker needs before opening it.
        waitUntil(() -> field(add, "isLoaded"));
        click(add.findViewById(R.id.tv_area));
        ViewGroup picker = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        click(((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2));   // 确定
        // Saving a new address fails.
        fails(add.findViewById(R.id.btn_save));
        AddressBean saved = new AddressBean();
        saved.setId("1");
        saved.setReceive("张三");
        saved.setMobile(MOBILE);
        saved.setProvince("110000");
        saved.setAddress("建国路1号");
        // An AddressBean with an id opens the screen on an existing address, and its save fails as
        // well.
        fails(Robolectric.buildActivity(EditAddressActivity.class, new Intent().putExtra("info", saved)).setup().get().findViewById(R.id.btn_save));
    }
}
