package com.android.sfere.feature.activity.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.BannerBean;
import com.android.sfere.feature.activity.main.MainActivity;
import com.welmenix.util.GsonUtil;

import java.util.List;

/**
 * The launcher: the guide on the first run, else the start-page ad when the server has one, else
 * the main screen.
 */
public class WelcomeActivity extends BaseActivity implements WelcomeConstract.View {

    private WelcomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        SharedPreferences sp = getSharedPreferences("welcome", MODE_PRIVATE);
        if (!sp.getBoolean("guide_shown", false)) {
            sp.edit().putBoolean("guide_shown", true).apply();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        presenter = new WelcomePresenter(this, this);
        presenter.getStartPage();
    }

    @Override
    public void getStartPageSuc(List<BannerBean> list) {
        if (list != null && !list.isEmpty()) {
            startActivity(new Intent(this, AdActivity.class).putExtra("json", GsonUtil.toJsonStr(list)));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    // No start page (e.g. no network, "2000"): straight on to the main screen.
    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
