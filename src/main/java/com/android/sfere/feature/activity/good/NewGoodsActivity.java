/*
 * Hosts the new-goods screen: a toolbar with a back action and a title, and a sliding tab bar over
 * a ViewPager of four NewGoodsFragment pages. Each page is given its 1-based position as the
 * "index" argument, and the fragment turns that into its sort value. When a page is selected, the
 * activity calls that fragment's onReShow with the same 1-based number. The fragment then resets
 * its sort and reloads from page 1.
 */
package com.android.sfere.feature.activity.good;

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
import com.android.sfere.adapter.GoodListAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.GoodBean;
import com.android.sfere.net.req.HomeGoodFliterReq;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    List<GoodBean> list = new ArrayList<>();
    private NewGoodsPresenter presenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    private GoodListAdapter adapter;

    private HomeGoodFliterReq req;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_goods);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("新品上架");
        initEvent();
    }

    private void initEvent() {
        // The four tab titles; their order fixes the sort numbers 1 to 4 given to the pages.
        String[] titles = {"综合", "销量", "最新", "价格"};
        ArrayList<Fragment> fragments=new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            NewGoodsFragment  fragment=new NewGoodsFragment();
            Bundle bundle=new Bundle();
            // The stored index is one more than the tab position, so the first tab sorts by 1, not
            // 0.
            bundle.putInt("index", i + 1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewpager.setOffscreenPageLimit(0);
        // The same fragments list is used by onPageSelected below, so list position and tab
        // position match.
        tab.setViewPager(viewpager,titles,this,fragments);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because every entry added above is a NewGoodsFragment. position +
                // 1 repeats the index from the arguments, so a reselected page reloads with its
                // own sort.
                NewGoodsFragment fragment = (NewGoodsFragment) fragments.get(position);
                fragment.onReShow(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
