/*
 * Screen for rebinding the account's mobile number. The old number is prefilled from the stored
 * user info, the user requests an SMS code for the old number and for the new one, then submits
 * both numbers with both codes. Taps go to ChangePhonePresenter, which calls back sendSmsSuc or
 * changePhoneSuc. The type field carries which send button was tapped across that callback, and
 * two separate 60-second countdowns lock each send button after its send succeeds.
 */
package com.android.sfere.feature.activity.changePhone;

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
import com.android.sfere.net.req.ChangePhoneReq;
import com.android.sfere.net.req.SendEmsReq;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;

public class ChangePhoneActivity extends BaseActivity implements ChangePhoneConstract.View {
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_phone_old)
    EditText editPhoneOld;
    @BindView(R.id.btn_edit)
    Button btnEdit;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_phone_new)
    EditText editPhoneNew;
    @BindView(R.id.edit_code2)
    EditText editCode2;
    @BindView(R.id.tv_send_code2)
    TextView tvSendCode2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private ChangePhonePresenter phonePresenter;
    /**
     * Countdown for the old-number send button; it is created in initEvent and only started from
     * sendSmsSuc.
     */
    private Timer timer;
    /**
     * Countdown for the new-number send button, kept apart from timer so both can run at the same
     * time.
     */
    private Timer2 timer2;
    /**
     * Written just before each sendSmsCode call and read in sendSmsSuc, which has no other way to
     * tell which button's request succeeded. If two sends are in flight, the last tap decides. It
     * stays 0 until a send is tapped, and with 0 sendSmsSuc locks neither button.
     */
    private int type;//1原手机号，2新手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_phone);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("修改绑定手机号");
        // Only a prefill: what is sent later is the field's text at tap time, not the stored
        // value.
        editPhoneOld.setText(UserInfoManager.getInstance().getUserInfo().getMobile());
        initEvent();
    }

    private void initEvent() {
        // The activity is passed both as the Context and as the View that receives callbacks. Each
        // timer runs 60000 ms in 1000 ms steps, so about 60 ticks pass before onFinish unlocks the
        // button.
        phonePresenter = new ChangePhonePresenter(this, this);
        timer = new Timer(60000, 1000);
        timer2 = new Timer2(60000, 1000);
    }

    /**
     * One handler serves all three ids, and each branch acts only when AppUtil.isFastClick()
     * returns false.
     */
    @OnClick({R.id.tv_send_code, R.id.tv_send_code2, R.id.btn_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:
                if (!AppUtil.isFastClick()) {
                    String phoneNew = editPhoneNew.getText().toString();
                    String phoneOld = editPhoneOld.getText().toString();
                    String code = editCode.getText().toString();
                    String code2 = editCode2.getText().toString();
                    // Fields are checked in on-screen order, and the first empty one gives a toast
                    // and stops. A request is sent only when all four are non-empty; their
                    // contents are not checked here beyond that.
                    if (TextUtils.isEmpty(phoneOld)) {
                        showToast("请输入原手机号");
                    } else if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码");
                    } else if (TextUtils.isEmpty(phoneNew)) {
                        showToast("请输入新手机号");
                    } else if (TextUtils.isEmpty(code2)) {
                        showToast("请输入验证码");
                    } else {
                        ChangePhoneReq phoneReq = new ChangePhoneReq();
                        phoneReq.setOldMobile(phoneOld);
                        phoneReq.setOldCode(code);
                        phoneReq.setNewMobile(phoneNew);
                        phoneReq.setNewCode(code2);
                        // On success the presenter calls changePhoneSuc, which closes this screen.
                        phonePresenter.changePhone(phoneReq);
                    }
                }
                break;
            case R.id.tv_send_code:
                if (!AppUtil.isFastClick()) {
                    String phone = editPhoneOld.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入原手机号");
                    } else {
                        SendEmsReq emsReq = new SendEmsReq();
                        emsReq.setMobile(phone);
                        emsReq.setType("4"); //修改原来手机号
                        type = 1;
                        phonePresenter.sendSmsCode(emsReq);
                    }
                }
                break;
            case R.id.tv_send_code2:
                if (!AppUtil.isFastClick()) {
                    String phone = editPhoneNew.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入新手机号");
                    } else {
                        SendEmsReq emsReq = new SendEmsReq();
                        emsReq.setMobile(phone);
                        emsReq.setType("3"); //验证新手机号
                        type = 2;
                        phonePresenter.sendSmsCode(emsReq);
                    }
                }
                break;
        }
    }

    @Override
    public void changePhoneSuc() {
        showToast("成功修改绑定手机号");
        finish();
    }

    @Override
    public void sendSmsSuc() {
        showToast("发送成功");
        // Only the button whose send succeeded is made unclickable and has its timer started, so
        // the other button stays usable.
        if (type == 1) {
            tvSendCode.setClickable(false);
            timer.start();
            hideSoft(tvSendCode);
        } else if (type == 2) {
            tvSendCode2.setClickable(false);
            timer2.start();
            hideSoft(tvSendCode2);
        }

    }
    /**
     * 计时器
     */
    class Timer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Grays the button and shows whole seconds left. Integer division truncates: for example,
         * 59400 ms left shows "59s".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (this != null) {
                tvSendCode.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.text_gray_edit));
                tvSendCode.setText(millisUntilFinished / 1000 + "s");
            }
        }

        /**
         * Restores the green color, the get-code label and clickability, undoing both the lock
         * from sendSmsSuc and the changes from onTick.
         */
        @Override
        public void onFinish() {
            tvSendCode.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.green_main));
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }
    }

    /**
     * Same behavior as Timer but bound to tvSendCode2, so the new-number button counts down on its
     * own.
     */
    class Timer2 extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public Timer2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (this != null) {
                tvSendCode2.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.text_gray_edit));
                tvSendCode2.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            tvSendCode2.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.green_main));
            tvSendCode2.setText("获取验证码");
            tvSendCode2.setClickable(true);
        }
    }

}
