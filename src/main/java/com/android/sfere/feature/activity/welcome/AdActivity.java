/*
 * Shows a full-screen ad image for the first banner passed in as JSON, then moves on to
 * MainActivity. Three exits race: a delayed runnable opens MainActivity after 2000 ms, a tap on
 * the image opens it with the banner's web link and title, and the skip label cancels the
 * countdown and opens it with no extras. The shared clicked flag stops the delayed runnable from
 * starting a second MainActivity once either view has been tapped. A 3000 ms countdown rewrites
 * the skip label each second.
 */
package com.android.sfere.feature.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.bean.BannerBean;
import com.android.sfere.feature.activity.main.MainActivity;
import com.welmenix.util.AppUtil;
import com.welmenix.util.GsonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AdActivity extends FragmentActivity {
    @BindView(R.id.iv_welcome)
    ImageView ivWelcome;
    @BindView(R.id.tv_pass)
    TextView tvPass;

    private MyCountDownTimer timer;
    /**
     * link and title stay empty unless the intent JSON yields a first banner, so a tap on the
     * image then sends empty extras.
     */
    private String link = "";
    private String title = "";
    /**
     * Read by the delayed runnable, which does nothing once this is true.
     */
    private boolean clicked = false;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The two window calls above must run before this, because requesting a window feature
        // after content is added throws.
        setContentView(R.layout.act_ad);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        // The json extra is expected to hold an array of banners, and only the first element
        // supplies the image, title and link id.
        List<BannerBean> list = GsonUtil.parseJson(getIntent().getStringExtra("json"), new TypeToken<List<BannerBean>>() {
        });
        if (list != null && list.get(0) != null) {
            String imageUrl = list.get(0).getThumb();
            title = list.get(0).getTitle();
            link = "https://app.example/html/active.html?id=" + list.get(0).getId();
            Glide.with(this)
                    .load(imageUrl)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivWelcome);
        }

        // 3000 ms in total with 1000 ms ticks, while the runnable below fires at 2000 ms, so
        // auto-navigation normally happens before onFinish.
        timer = new MyCountDownTimer(3000, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!clicked) {
                    startActivity(new Intent(AdActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 2000);
        timer.start(); //开始计时

        ivWelcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked = true;
                if (AppUtil.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(AdActivity.this, MainActivity.class);
                intent.putExtra("web_url", link);
                intent.putExtra("title", title);
                startActivity(intent);
                finish();
            }
        });

        tvPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked = true;
                if (AppUtil.isFastClick()) {
                    return;
                }
                // Stops the label updates before leaving, while clicked holds back the delayed
                // runnable.
                timer.cancel();
                Intent intent = new Intent(AdActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Terminates the process after the default back handling finishes the activity.
        System.exit(0);
    }

    class MyCountDownTimer extends CountDownTimer {
        /**
         * 两个参数的构造方法，
         * 参数 millisInFuture        总时长，
         * countDownInterval       间隔时间
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时结束的时候调用的方法
        @Override
        public void onFinish() {
            tvPass.setText("跳转中...");
        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 2400 ms left shows 2.
            tvPass.setText("跳过 " + millisUntilFinished / 1000);
        }
    }
}
