/*
 * Password-change screen with a single button. The button reads the old, new and repeated
 * password, checks them in order and stops at the first failing rule with a toast. Only when all
 * checks pass does it build a ChangePwdReq for ChangePwdPresenter. Success comes back through
 * changePwdSuc, which shows a toast and leaves the screen open.
 */
package com.android.sfere.feature.activity.changePwd;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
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
import com.android.sfere.net.req.ChangePwdReq;
import com.welmenix.util.AppUtil;

public class ChangePwdActivity extends BaseActivity implements ChangePwdConstact.View {
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_pwd_old)
    EditText editPwdOld;
    @BindView(R.id.edit_pwd_new)
    EditText editPwdNew;
    @BindView(R.id.edit_pwd_again)
    EditText editPwdAgain;
    @BindView(R.id.btn_exit_pwd)
    Button btnExitPwd;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_pwd);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("修改密码");
        initEvent();
    }

    private void initEvent() {
        // The presenter is kept only as a local captured by the click listener; no field holds it.
        ChangePwdPresenter pwdPresenter = new ChangePwdPresenter(this, this);
        btnExitPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtil.isFastClick()) {
                    String pwdOld = editPwdOld.getText().toString();
                    String pwdNew = editPwdNew.getText().toString();
                    String pwdAgain = editPwdAgain.getText().toString();
                    if (TextUtils.isEmpty(pwdOld)) {
                        showToast("请输入原密码");
                    } else if (TextUtils.isEmpty(pwdNew)) {
                        showToast("请输入新密码");
                    } else if (pwdNew.length() < 6 || pwdNew.length() > 16) {
                        showToast("请输入6-16位的密码");
                    } else if (TextUtils.isEmpty(pwdAgain)) {
                        showToast("请再次确认密码");
                    } else if (!pwdNew.equals(pwdAgain)) {
                        showToast("前后密码输入不一致");
                    } else {
                        ChangePwdReq pwdReq = new ChangePwdReq();
                        // The old password goes into setPassword and the new one into
                        // setNewPassword; the repeated entry is not sent.
                        pwdReq.setPassword(pwdOld);
                        pwdReq.setNewPassword(pwdNew);
                        pwdPresenter.changePwd(pwdReq);
                    }
                }
            }
        });


    }

    @Override
    public void changePwdSuc() {
        showToast("修改密码成功");
    }
}
