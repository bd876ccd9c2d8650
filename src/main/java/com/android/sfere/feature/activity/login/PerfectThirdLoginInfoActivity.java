/*
 * Bind screen opened from LoginActivity when a third-party login returns error code 0015, where
 * the user links a phone number to the WeChat or QQ account. It reads the ThirdInfo from the
 * intent and requests a verification code through ThirdLoginPresenter. It then sends the bind
 * request with the code, number, openid and type. After a successful bind it finishes and posts a
 * LoginEvent. While a 60-second countdown runs, the send-code link is disabled; it is re-enabled
 * when the countdown ends.
 */
package com.android.sfere.feature.activity.login;

import android.content.Intent;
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

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.ThirdInfo;
import com.android.sfere.event.LoginEvent;
import com.android.sfere.net.req.BindThirdReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.util.AppUtil;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

public class PerfectThirdLoginInfoActivity extends BaseActivity implements ThirdLoginBindContract.View {

    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.btn_bind)
    Button btnBind;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private ThirdLoginPresenter presenter;
    /**
     * Filled only when the intent has a thirdInfo extra. The bind button reads its openid and
     * type, and bindThirdSuc reads its type, so the screen relies on being opened with that extra.
     */
    private ThirdInfo thirdInfo;
    /**
     * One countdown for the activity, created in initEvent and started after each successful code
     * send: 60000 ms total with a tick every 1000 ms.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_perfect_third_login);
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
        if (getIntent().hasExtra("thirdInfo")) {
            thirdInfo = getIntent().getParcelableExtra("thirdInfo");
        }
        presenter = new ThirdLoginPresenter(this, this);
        timer = new Timer(60000, 1000);
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtil.isFastClick()) {
                    String phone = editPhone.getText().toString();
                    // An empty number stops here with a prompt; the number is not otherwise
                    // checked before sending.
                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入您的手机号码");
                        return;
                    }
                    SendEmsReq req = new SendEmsReq();
                    req.setMobile(phone);
                    req.setType("3");
                    presenter.sendCode(req);
                }
            }
        });
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtil.isFastClick()) {
                    String code = editCode.getText().toString();
                    String phone = editPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入您的手机号码");
                        return;
                    }
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码");
                        return;
                    }
                    BindThirdReq req = new BindThirdReq();
                    req.setCode(code);
                    req.setMobile(phone);
                    // The code and number are checked above, but the openid and type come straight
                    // from thirdInfo.
                    req.setOpenId(thirdInfo.getOpen_Id());
                    req.setType(thirdInfo.getType());
                    presenter.bindThird(req);
                }
            }
        });
    }


    @Override
    public void sendCodeSuc() {
        showToast("发送成功");
        // The link is made unclickable before the countdown starts, so it cannot send another code
        // request until onFinish re-enables it.
        tvSendCode.setClickable(false);
        timer.start();
        hideSoft(tvSendCode);
    }

    @Override
    public void bindThirdSuc() {
        // Type "1" is the code LoginActivity assigns for WeChat; every other type gets the QQ
        // message.
        if (thirdInfo.getType().equals("1")) {
            showToast("微信登录成功");
        } else {
            showToast("QQ登录成功");

        }
        // Posting after finish still lets an open LoginActivity, registered with EventBus, receive
        // the LoginEvent and close with RESULT_OK.
        finish();
        EventBus.getDefault().post(new LoginEvent());
    }

    class Timer extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (this != null) {
                tvSendCode.setTextColor(ContextCompat.getColor(PerfectThirdLoginInfoActivity.this, R.color.text_gray_edit));
                // Integer division turns the remaining time into whole seconds, so 59,600 ms left
                // shows as 59s; the text stays gray during the countdown.
                tvSendCode.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            // At the end the link turns back to the main green color, shows its original label and
            // accepts clicks again.
            tvSendCode.setTextColor(ContextCompat.getColor(PerfectThirdLoginInfoActivity.this, R.color.green_main));
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
