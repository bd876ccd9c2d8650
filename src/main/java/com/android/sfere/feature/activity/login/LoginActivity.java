/*
 * Login screen that signs in either with phone and password or through WeChat or QQ authorization
 * via UMShareAPI, then returns to the caller or opens the main screen. onClick routes taps:
 * password login goes straight to LoginPresenter, while a social button records thirdType and
 * requests platform info. That result arrives in authListener and becomes a ThirdLoginReq.
 * thirdInfo, built there, is read by onError to open PerfectThirdLoginInfoActivity for error code
 * 0015. The activity is registered with EventBus from onCreate to onDestroy and closes on any
 * LoginEvent.
 */
package com.android.sfere.feature.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.ThirdInfo;
import com.android.sfere.event.LoginEvent;
import com.android.sfere.feature.activity.forgetpwd.ForgetPwdActivity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.feature.activity.register.RegisterActivity;
import com.android.sfere.net.req.LoginReq;
import com.android.sfere.net.req.ThirdLoginReq;
import com.welmenix.util.AppUtil;
import com.welmenix.util.StatusBarUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements LoginContract.View {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.tv_forgetPwd)
    TextView tvForgetPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    private Intent intent;
    private LoginPresenter presenter;
    /**
     * Read from the intent extra of the same name, it picks where a successful login goes. It is
     * null when the extra is absent, which loginSuc treats like any value other than the two it
     * checks.
     */
    private String from = "";
    /**
     * Set by the WeChat or QQ button just before authorization starts and read in
     * authListener.onComplete to choose the platform type. It keeps its last value between
     * attempts.
     */
    private String thirdType = "";
    /**
     * Built in onComplete from the authorized platform and its openid, and passed to
     * PerfectThirdLoginInfoActivity when the third-party login returns error code 0015.
     */
    private ThirdInfo thirdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, Color.parseColor("#303030"), 255);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        from = getIntent().getStringExtra("from");
        presenter = new LoginPresenter(this, this);
    }

    @OnClick({R.id.btn_login, R.id.iv_wechat, R.id.iv_qq, R.id.tv_forgetPwd, R.id.tv_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register: {
                // Every branch acts only when AppUtil.isFastClick() returns false, so a tap it
                // reports as too quick does nothing.
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(this, RegisterActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.btn_login: {
                if (!AppUtil.isFastClick()) {
                    String phone = editPhone.getText().toString();
                    String pwd = editPwd.getText().toString();
                    // An empty phone or password stops here with a prompt and sends no request.
                    // The text is sent as typed, without trimming.
                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd)) {
                        showToast("请输入您的密码");
                        return;
                    }
                    LoginReq req = new LoginReq();
                    req.setMobile(phone);
                    req.setPassword(pwd);
                    presenter.login(req);
                }
                break;
            }
            case R.id.iv_wechat: {
                if (!AppUtil.isFastClick()) {
                    thirdType = "wechat";
                    // getPlatformInfo starts the platform's authorization. The outcome comes back
                    // through authListener, which needs thirdType to be set first.
                    UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            }
            case R.id.iv_qq: {
                if (!AppUtil.isFastClick()) {
                    thirdType = "qq";
                    UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                }
                break;
            }
            case R.id.tv_forgetPwd: {
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(this, ForgetPwdActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Callbacks for the social SDK: loading is shown on start and hidden first on every outcome.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            hideLoading();
            for (String key : map.keySet()) {
                Log.e("LoginActivity", "key:" + key);
            }
            // The openid entry identifies the user for both the request and thirdInfo, which get
            // matching type codes chosen from thirdType below.
            String openId = map.get("openid");
            ThirdLoginReq req = new ThirdLoginReq();
            thirdInfo = new ThirdInfo();
            //1:wechat，2：QQ
            switch (thirdType) {
                case "wechat": {
                    thirdInfo.setType("1");
                    thirdInfo.setShare_media(SHARE_MEDIA.WEIXIN);
                    req.setType("1");
                    break;
                }
                case "qq": {
                    thirdInfo.setType("2");
                    thirdInfo.setShare_media(SHARE_MEDIA.QQ);
                    req.setType("2");
                    break;
                }
            }
            thirdInfo.setOpen_Id(openId);
            req.setOpenId(openId);
            presenter.loginForThird(req);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideLoading();
            Toast.makeText(mContext, "第三方登录失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideLoading();
            Toast.makeText(mContext, "取消第三方登录", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so the authorization started from the social buttons
        // can complete and reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginSuc() {
        // This activity's own onEvent also receives this LoginEvent and finishes the activity with
        // RESULT_OK, before the lines below run.
        EventBus.getDefault().post(new LoginEvent());
        // When from is goodDetail or getYHQ, RESULT_OK goes back to the caller; otherwise
        // MainActivity is started. This activity finishes in both cases.
        if (!TextUtils.isEmpty(from) && (from.equals("goodDetail") ||from.equals("getYHQ"))) {
            setResult(RESULT_OK);
            finish();
        } else {
            showToast("登录成功");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onError(String code, String message) {
        // The base class handles the error first; only code 0015 also opens the bind screen
        // carrying the saved thirdInfo.
        super.onError(code, message);
        if (code.equals("0015")) {
            Log.d("LoginActivity", "0015");
            Intent intent = new Intent(mContext, PerfectThirdLoginInfoActivity.class);
            intent.putExtra("thirdInfo", thirdInfo);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate, and release frees the social SDK
        // state tied to this activity.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
    }

    /**
     * Closes this screen when any login succeeds, including the bind flow in
     * PerfectThirdLoginInfoActivity, so a caller waiting for the result gets RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent e) {
        setResult(RESULT_OK);
        finish();
    }
}
