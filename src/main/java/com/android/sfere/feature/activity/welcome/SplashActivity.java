/*
 * Shows three bundled splash images in a non-looping swipe banner and opens MainActivity only when
 * the user taps the third page. SplashHolder tells the banner which item layout to inflate and how
 * to build a holder. Each SplashHolderView finds its ImageView once, then draws whatever resource
 * id the banner hands it.
 */
package com.android.sfere.feature.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView, because requesting a feature after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_splash);

        ConvenientBanner splashView = (ConvenientBanner) findViewById(R.id.splashView);
        ArrayList<Integer> localImages = new ArrayList<>();

        localImages.add(R.mipmap.ic_splash_1);
        localImages.add(R.mipmap.ic_splash_2);
        localImages.add(R.mipmap.ic_splash_3);

        // Pages follow the order of localImages, and with looping turned off at the end of this
        // chain the last page cannot wrap back to the first.
        splashView.setPages(new SplashHolder(), localImages)//设置图片集合
                .setOnItemClickListener(new OnItemClickListener() {//设置点击监听事件
                    @Override
                    public void onItemClick(int position) {
                        // Position is zero-based, so 2 is the last of the three images, and taps
                        // on the first two do nothing.
                        if (position == 2) {
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        }
                    }
                })
                .setCanLoop(false);  //设置是否循环播放
    }

    class SplashHolder implements CBViewHolderCreator {

        @Override
        public SplashHolderView createHolder(View itemView) {
            return new SplashHolderView(itemView);
        }

        @Override
        public int getLayoutId() {
            return R.layout.start_page;
        }
    }

    class SplashHolderView extends Holder<Integer> {
        private ImageView iv;

        public SplashHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }

        @Override
        public void updateUI(Integer data) {
            // data is a drawable resource id from localImages, not a URL.
            iv.setImageResource(data);
        }

    }

}
