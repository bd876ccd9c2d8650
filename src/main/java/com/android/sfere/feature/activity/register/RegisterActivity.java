/*
 * Hosts the sign-up screen. One click handler validates the phone, code and password fields
 * locally, then asks RegisterPresenter to send an SMS code or to register; it also links to login
 * and to the user agreement page. The presenter calls back sendCodeSuc, which starts a 60-second
 * countdown on the send-code label, or registerSuc, which opens the main screen and closes this
 * one. initEvent runs in onCreate and creates both the presenter and the timer that these handlers
 * use.
 */
package com.android.sfere.feature.activity.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.net.req.RegiterReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.util.AppUtil;
import com.welmenix.util.StatusBarUtil;

public class RegisterActivity extends BaseActivity implements RegisterContract.View {

    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.edit_pwd_again)
    EditText editPwdAgain;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_register_text)
    TextView tvRegisterText;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    private RegisterPresenter presenter;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        StatusBarUtil.setColor(this, Color.parseColor("#303030"), 255);
        // Binding must follow setContentView so the @BindView fields find their views, and must
        // precede the toolbar calls below.
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initEvent();
    }

    private void initEvent() {
        presenter = new RegisterPresenter(this, this);
        // A 60000 ms total with 1000 ms ticks gives a 60-second resend lock, and onTick shows the
        // remaining whole seconds.
        timer = new Timer(60000, 1000);
    }


    /**
     * checkbox is registered here but has no case below, so tapping it only toggles its checked
     * state, which the register branch reads.
     */
    @OnClick({R.id.tv_send_code, R.id.btn_register, R.id.checkbox, R.id.tv_register_text, R.id.tv_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:
                // isFastClick guards every branch against rapid repeat taps, and AppUtil decides
                // what counts as too fast.
                if (AppUtil.isFastClick()) {
                    return;
                }
                String phone = editPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入您的手机号码");
                    return;
                }
                SendEmsReq req = new SendEmsReq();
                req.setMobile(phone);
                req.setType("1");
                presenter.sendCode(req);
                break;
            case R.id.btn_register:
                if (AppUtil.isFastClick()) {
                    return;
                }
                String mobile = editPhone.getText().toString();
                String code = editCode.getText().toString();
                String pwd = editPwd.getText().toString();
                String pwdAgain = editPwdAgain.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(pwdAgain)) {
                    showToast("请再次确认密码");
                    return;
                }
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // appears. For example, a 5-character password typed twice passes this match check
                // and is then rejected by the length rule.
                if (!pwd.equals(pwdAgain)) {
                    showToast("两次密码不一致，请重新输入");
                    return;
                }
                // The bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail.
                if (pwd.length() < 6 || pwd.length() > 16) {
                    showToast("请输入6~16位密码");
                    return;
                }
                if (!checkbox.isChecked()) {
                    showToast("请同意并阅读注册协议");
                    return;
                }
                // Only one password copy is sent; pwdAgain serves only the local comparison.
                RegiterReq regiterReq = new RegiterReq();
                regiterReq.setMobile(mobile);
                regiterReq.setCode(code);
                regiterReq.setPassword(pwd);
                presenter.register(regiterReq);
                break;
            case R.id.tv_register:
                if (AppUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, LoginActivity.class));
                // finish removes this screen, so going back from login does not return here.
                finish();
                break;
            case R.id.tv_register_text:
                if (AppUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, H5Activity.class).putExtra("title", "用户使用协议").putExtra("url", "https://terms.example/html/about.html?Id=29"));
                break;
        }
    }

    @Override
    public void sendCodeSuc() {
        showToast("发送成功");
        // The label is made unclickable before the timer starts, so no second code can be
        // requested during the countdown; onFinish restores it.
        tvSendCode.setClickable(false);
        timer.start();
        // Hides the soft keyboard once the code has been sent.
        hideSoft(tvSendCode);
    }


    @Override
    public void registerSuc() {
        showToast("注册成功");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Closing the register screen keeps back navigation from the main screen away from the
        // sign-up form.
        finish();
    }

    /**
     * An inner class so it can reach tvSendCode and the activity for colors. It moves the
     * send-code label between a gray, locked countdown and the clickable green resend state.
     */
    class Timer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            // Resets the label to its clickable green resend state.
            tvSendCode.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.green_main));
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (this != null) {
                tvSendCode.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.text_gray_edit));
                // Integer division truncates, so with 59500 ms left the label reads "59s".
                tvSendCode.setText(millisUntilFinished / 1000 + "s");
            }
        }
    }
}
