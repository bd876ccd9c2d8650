/*
 * Shows a settings screen with a toolbar back arrow and one log-out button. The log-out handler
 * clears UserInfoManager, posts LogoutEvent and then ShoppingEvent on EventBus, and closes the
 * screen.
 */
package com.android.sfere.feature.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.event.LogoutEvent;
import com.android.sfere.event.ShoppingEvent;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置: log-out forgets the user and token, tells MainActivity and returns it to its home tab.
 */
public class SetActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("设置");
    }

    @OnClick(R.id.tv_logout)
    public void onClick(View view) {
        // Taps that AppUtil reports as too fast are ignored, so a double tap doesn't clear the
        // user and post the events twice.
        if (!AppUtil.isFastClick()) {
            // Clearing comes before the posts, so any subscriber that reads the user state on
            // LogoutEvent finds it already cleared.
            UserInfoManager.getInstance().clear();
            EventBus.getDefault().post(new LogoutEvent());
            EventBus.getDefault().post(new ShoppingEvent());
            finish();
        }
    }
}
