/*
 * Shows a screen of three promotion tabs, each a FlashFragment on one ViewPager page. onCreate
 * binds the views, wires the toolbar back button and title, then calls initView. initView builds
 * the fragments, gives each a "stutas" argument and attaches them to the tab strip. Selecting a
 * page makes that page's fragment reload through onReShow, with the same status it was created
 * with.
 */
package com.android.sfere.feature.activity.flash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class FlashActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.vp_flash)
    ViewPager vpFlash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_flash);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("限促促销");
        initView();

    }

    private void initView(){
        // The order of these titles sets the status each page gets: index 0 gets 2, index 1 gets 1
        // and index 2 gets 3.
        String [] title = {"正在促销","即将促销","已经结束"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0;i<title.length;i++){
            FlashFragment flashFragment = new FlashFragment();
            Bundle bundle = new Bundle();
            if(i == 0){
                bundle.putInt("stutas",2);
            }else if(i == 1){
                bundle.putInt("stutas",1);
            }else if (i == 2){
                bundle.putInt("stutas",3);
            }
            flashFragment.setArguments(bundle);
            fragments.add(flashFragment);

        }
        // ViewPager treats limits below 1 as 1, so the pages next to the current one stay created.
        vpFlash.setOffscreenPageLimit(0);
        // The tab strip builds the pager's adapter from these fragments and titles, so the
        // fragments list must stay in the same order as title.
        tab.setViewPager(vpFlash, title, this, fragments);

        vpFlash.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index matches the fragments list because the pager shows the fragments in
                // list order.
                FlashFragment flashFragment = (FlashFragment) fragments.get(position);
                // Uses the same position-to-status mapping as initView; for example, selecting the
                // second tab reloads its fragment from page 1 with status 1.
                if(position == 0){
                    flashFragment.onReShow(2);
                }else if (position == 1){
                    flashFragment.onReShow(1);
                }else if (position ==2){
                    flashFragment.onReShow(3);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
