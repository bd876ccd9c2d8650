/*
 * Drives the login, WeChat bind, register and forgot-password screens under Robolectric against
 * the shop server from JobTest. Each check asserts the toast a tap raises, the next started screen
 * or UserInfoManager's login state. fill writes phone, code, password and confirmation into the
 * form fields by position, and FORM_CHECKS supplies rows that step through a form's checks one at
 * a time. Codes the server sends are read back with shop.lastCode, and routes broken with
 * shop.breakRoute make their requests fail, which fails checks.
 */
package com.android.sfere.feature.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.sfere.JobTest;
import com.android.sfere.R;
import com.android.sfere.feature.activity.forgetpwd.ForgetPwdActivity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.feature.activity.register.RegisterActivity;
import com.welmenix.user.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J01-J05: log in by phone, by WeChat (binding a phone the first time), register, reset a forgotten password. */
public class AccountJobsTest extends JobTest {
    private static final String MOBILE = "13800000001";
    /** The register and forgot-password forms' checks in the order the screens make them: phone, code, password, again, expected. */
    private static final String[][] FORM_CHECKS = {
            {"", "", "", "", "请输入手机号码"},
            {MOBILE, "", "", "", "请输入验证码"},
            {MOBILE, "000000", "", "", "请输入密码"},
            {MOBILE, "000000", "abc", "", "请再次确认密码"},
            {MOBILE, "000000", "abc", "abcd", "两次密码不一致，请重新输入"},
            {MOBILE, "000000", "abcde", "abcde", "请输入6~16位密码"},
            {MOBILE, "000000", "abcdefghijklmnopq", "abcdefghijklmnopq", "请输入6~16位密码"}};

    /**
     * Writes as many fields as are given, in the order phone, code, password and password again; a
     * FORM_CHECKS row has five entries, and its fifth, the expected toast, is skipped because i
     * stops at ids.length.
     */
    private static void fill(Activity screen, String... fields) {
        int[] ids = {R.id.edit_phone, R.id.edit_code, R.id.edit_pwd, R.id.edit_pwd_again};
        for (int i = 0; i < fields.length && i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(fields[i]);
        }
    }

    /**
     * Returns the class of the next started activity; if nothing was started the null intent
     * throws a NullPointerException.
     */
    private static String nextScreen(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the view whose request the server breaks down on: the screen says so and stops loading. */
    private static void fails(View view) {
        // Reset so that toasts raised by earlier taps do not count.
        ShadowToast.reset();
        click(view);
        failed();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        shop.createUser(MOBILE, "secret1");
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        // Each tap fails on one thing at a time: an empty phone, then an empty password, then a
        // wrong password for the seeded user.
        assertEquals("请输入手机号", toastOf(screen.findViewById(R.id.btn_login)));
        fill(screen, MOBILE);
        assertEquals("请输入您的密码", toastOf(screen.findViewById(R.id.btn_login)));
        ((EditText) screen.findViewById(R.id.edit_pwd)).setText("wrong11");
        assertEquals("密码错误", toastOf(screen.findViewById(R.id.btn_login)));
        ((EditText) screen.findViewById(R.id.edit_pwd)).setText("secret1");
        assertEquals("登录成功", toastOf(screen.findViewById(R.id.btn_login)));
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        assertEquals(MOBILE, UserInfoManager.getInstance().getUserInfo().getMobile());
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void theFirstWeChatLoginBindsAPhoneAndLaterOnesLogIn() {
        // Started with from set to goodDetail; the RESULT_OK checked later is what this caller
        // gets back.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("from", "goodDetail")).setup().get();
        assertEquals("请绑定手机号", toastOf(login.findViewById(R.id.iv_wechat)));   // "0015"
        // The bind screen is built from the intent the login screen started, so it gets the same
        // extras.
        PerfectThirdLoginInfoActivity bind = Robolectric.buildActivity(PerfectThirdLoginInfoActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("请输入您的手机号码", toastOf(bind.findViewById(R.id.btn_bind)));
        fill(bind, MOBILE);
        assertEquals("请输入验证码", toastOf(bind.findViewById(R.id.btn_bind)));
        assertEquals("发送成功", toastOf(bind.findViewById(R.id.tv_send_code)));
        assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        // The code the server sent is read back and typed in.
        fill(bind, MOBILE, shop.lastCode(MOBILE, "3"));
        assertEquals("微信登录成功", toastOf(bind.findViewById(R.id.btn_bind)));
        assertTrue(bind.isFinishing() && login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());   // the goods detail reloads
        assertTrue(UserInfoManager.getInstance().isLogin());

        // Only the local login is cleared and the server keeps the binding, so the next WeChat
        // login succeeds without binding again.
        UserInfoManager.getInstance().clear();
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("登录成功", toastOf(again.findViewById(R.id.iv_wechat)));
        assertEquals(MOBILE, UserInfoManager.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void registerWithTheSmsCode() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.tv_register));
        RegisterActivity screen = next(login, RegisterActivity.class);
        fill(screen, MOBILE);
        assertEquals("发送成功", toastOf(screen.findViewById(R.id.tv_send_code)));
        // The SMS code is read back from the server so that the form can be completed.
        fill(screen, MOBILE, shop.lastCode(MOBILE), "secret1", "secret1");
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals("注册成功", toastOf(screen.findViewById(R.id.btn_register)));
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void resetAForgottenPassword() {
        shop.createUser(MOBILE, "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.tv_forgetPwd));
        ForgetPwdActivity screen = next(login, ForgetPwdActivity.class);
        fill(screen, MOBILE);
        assertEquals("发送成功", toastOf(screen.findViewById(R.id.tv_send_code)));
        fill(screen, MOBILE, shop.lastCode(MOBILE), "secret2", "secret2");
        assertEquals("找回成功，请重新登录！", toastOf(screen.findViewById(R.id.btn_find_pwd)));
        // After a reset the app goes back to the login screen instead of logging in.
        assertEquals(LoginActivity.class.getName(), nextScreen(screen));
        logInOnScreen(MOBILE, "secret2");
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void registerAndForgotCheckTheFormInOrderAndTheServerTheCode() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Each row is written in full, so nothing from the previous row is left over, and each row
        // stops at its first empty or wrong field.
        for (String[] step : FORM_CHECKS) {
            fill(register, step);
            assertEquals(step[4], toastOf(register.findViewById(R.id.btn_register)));
        }
        // This form passes every length and match check, leaving the agreement box as the last
        // local check; no code was sent to this number, so the server then refuses 000000 and
        // creates no user.
        fill(register, MOBILE, "000000", "abcdef", "abcdef");
        assertEquals("请同意并阅读注册协议", toastOf(register.findViewById(R.id.btn_register)));
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals("验证码错误", toastOf(register.findViewById(R.id.btn_register)));
        assertNull(shop.findUser(MOBILE));

        // The forgot form runs the same rows; the user exists here, so only the code is wrong.
        shop.createUser(MOBILE, "secret1");
        ForgetPwdActivity forgot = Robolectric.setupActivity(ForgetPwdActivity.class);
        for (String[] step : FORM_CHECKS) {
            fill(forgot, step);
            assertEquals(step[4], toastOf(forgot.findViewById(R.id.btn_find_pwd)));
        }
        fill(forgot, MOBILE, "000000", "abcdef", "abcdef");
        assertEquals("验证码错误", toastOf(forgot.findViewById(R.id.btn_find_pwd)));
    }

    @Test
    public void eachAccountRequestThatFailsOutrightSaysSo() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("请绑定手机号", toastOf(login.findViewById(R.id.iv_wechat)));
        PerfectThirdLoginInfoActivity bind = Robolectric.buildActivity(PerfectThirdLoginInfoActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Every account route is broken at once, so each later tap reaches a failing request.
        for (String route : new String[]{"common/sendsms", "user/fast_bind", "user/login", "user/fast_login", "user/register", "user/forgot"}) {
            shop.breakRoute(route);
        }
        // Phone and code are filled in first so that the local checks pass and the taps reach the
        // server.
        fill(bind, MOBILE, "000000");
        fails(bind.findViewById(R.id.tv_send_code));
        fails(bind.findViewById(R.id.btn_bind));
        ((EditText) login.findViewById(R.id.edit_phone)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret1");
        fails(login.findViewById(R.id.btn_login));
        fails(login.findViewById(R.id.iv_wechat));
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        fill(register, MOBILE, "000000", "secret1", "secret1");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        fails(register.findViewById(R.id.tv_send_code));
        fails(register.findViewById(R.id.btn_register));
        ForgetPwdActivity forgot = Robolectric.setupActivity(ForgetPwdActivity.class);
        fill(forgot, MOBILE, "000000", "secret1", "secret1");
        fails(forgot.findViewById(R.id.tv_send_code));
        fails(forgot.findViewById(R.id.btn_find_pwd));
    }
}
