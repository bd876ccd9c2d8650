/*
 * Shows the user's coupons in three swipeable tabs, one YHQFragment per title, and tells each
 * fragment its tab through the index argument.
 */
package com.android.sfere.feature.activity.yhq;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class YHQActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yhq);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText("我的优惠券");
        initEvent();
    }

    private void initEvent() {
        // The order of the titles fixes each tab's index, so the first tab is 1 and the last is 3.
        String[] titles = {"可使用", "已使用", "已失效"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            YHQFragment yhqFragment = new YHQFragment();
            Bundle bundle = new Bundle();
            // Stored one-based, so the tabs get 1, 2 and 3, and YHQFragment sends this value as
            // its request type.
            bundle.putInt("index", i + 1);
            yhqFragment.setArguments(bundle);
            fragments.add(yhqFragment);
        }
        // ViewPager raises limits below 1 to 1, so the tab next to the current one is still
        // created and loads its list.
        viewpager.setOffscreenPageLimit(0);
        // Titles and fragments are matched by position, so both lists must have the same length
        // and order.
        tab.setViewPager(viewpager, titles, this, fragments);
    }
}
