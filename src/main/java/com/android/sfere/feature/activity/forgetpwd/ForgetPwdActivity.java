/*
 * Resets a password by phone: one view asks for an SMS code, and a button checks the form and
 * submits the new password. Both go through ForgetPwdPresenter, which reports back to sendSmsSuc
 * or findPwdSuc. A successful code send locks the send view behind a 60-second Timer that ticks
 * once per second. A successful reset opens the login screen and closes this one.
 */
package com.android.sfere.feature.activity.forgetpwd;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.net.req.FindPwdReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.util.AppUtil;
import com.welmenix.util.StatusBarUtil;

public class ForgetPwdActivity extends BaseActivity implements ForgetPwdConstract.View {
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.edit_pwd_again)
    EditText editPwdAgain;
    @BindView(R.id.btn_find_pwd)
    Button btnFindPwd;
    private ForgetPwdPresenter pwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_pwd);
        StatusBarUtil.setColor(this, Color.parseColor("#303030"), 0xFF);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        tvTitle.setText("忘记密码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initEvent();

    }

    private Timer timer;
    private void initEvent() {
        // The presenter and the timer must exist before any click, because both click branches and
        // sendSmsSuc use them.
        pwdPresenter = new ForgetPwdPresenter(this, this);
        timer = new Timer(60000, 1000);//初始化倒计时类

    }

    @OnClick({R.id.btn_find_pwd, R.id.tv_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_pwd:
                if (!AppUtil.isFastClick()) {
                 String phone= editPhone.getText().toString();
                 String code=editCode.getText().toString();
                 String pwd=editPwd.getText().toString();
                 String pwdAgain=editPwdAgain.getText().toString();
                 // The checks run in order, and only the first failure shows a toast; for example,
                 // "12345" typed twice passes the match check, then fails the length rule, while a
                 // mismatched pair reports the mismatch even when both are short.
                 if (TextUtils.isEmpty(phone)){
                     showToast("请输入手机号码");
                 }else if(TextUtils.isEmpty(code)){
                     showToast("请输入验证码");
                 }else if(TextUtils.isEmpty(pwd)){
                     showToast("请输入密码");
                 }else if(TextUtils.isEmpty(pwdAgain)){
                     showToast("请再次确认密码");
                 }else if(!pwd.equals(pwdAgain)){
                     showToast("两次密码不一致，请重新输入");
                 }else if(pwd.length()<6||pwd.length()>16){
                     showToast("请输入6~16位密码");
                 }else{
                     // The confirmation copy is only checked here; the request carries one
                     // password along with the phone and the code.
                     FindPwdReq findPwdReq = new FindPwdReq();
                     findPwdReq.setMobile(phone);
                     findPwdReq.setCode(code);
                     findPwdReq.setPassword(pwd);
                     pwdPresenter.findPwd(findPwdReq);
                 }
                }
                break;
            case R.id.tv_send_code:
                if (!AppUtil.isFastClick()) {
                    String phone= editPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)){
                        showToast("请输入手机号");
                    }else{
                        SendEmsReq req = new SendEmsReq();
                        req.setMobile(phone);
                        // The type is fixed at "2" for every code request this screen sends.
                        req.setType("2");
                        pwdPresenter.sendSmsCode(req);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sendSmsSuc() {
        showToast("发送成功");
        // Sending stays blocked until Timer.onFinish makes the view clickable again 60 seconds
        // later.
        tvSendCode.setClickable(false);
        timer.start(); //开始计时
        hideSoft(tvSendCode);

    }

    @Override
    public void findPwdSuc() {
        showToast("找回成功，请重新登录！");
        // Opens login and finishes this screen, so pressing back does not return to the reset
        // form.
        startActivity(new Intent(this,LoginActivity.class));
        finish();

    }

    /**
     * 倒计时
     */
    class Timer extends CountDownTimer { //CountDownTimer也是抽象类, 用Timer继承之

        /**
         * Both values are in milliseconds: initEvent passes a total of 60000 and a tick of 1000.
         */
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (this != null) {
                tvSendCode.setTextColor(ContextCompat.getColor(ForgetPwdActivity.this,R.color.text_gray_edit));
                // Integer division drops the remainder, so 42500 ms left shows as "42s".
                tvSendCode.setText((millisUntilFinished / 1000) + "s");
            }
        }

        @Override
        public void onFinish() { //完成时执行
            // Restores the send view's colour and text after the gray colour used during the
            // countdown.
            tvSendCode.setTextColor(ContextCompat.getColor(ForgetPwdActivity.this,R.color.green_main));
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);//可点击
        }
    }
}
