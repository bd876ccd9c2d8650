/*
 * Shows hot goods in four tabs, each a HotGoodFragment given its sort order through the "index"
 * argument, with SlidingTabLayout binding the titles to the ViewPager. When a page is selected,
 * that fragment's onReShow is called with the same sort value it was created with.
 */
package com.android.sfere.feature.activity.good;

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

/**
 * Hosts one HotGoodFragment tab per sort order, as NewGoodsActivity does for new goods.
 */
public class HotGoodsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hot_goods);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("热销商品");
        initEvent();
    }

    private void initEvent() {
        // Tab i sends sort i + 1.
        String[] titles = {"综合", "销量", "最新", "价格"};
        final ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HotGoodFragment fragment = new HotGoodFragment();
            Bundle bundle = new Bundle();
            // For example, the price tab at i = 3 is created with index 4.
            bundle.putInt("index", i + 1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // created.
        viewpager.setOffscreenPageLimit(0);
        tab.setViewPager(viewpager, titles, this, fragments);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((HotGoodFragment) fragments.get(position)).onReShow(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
