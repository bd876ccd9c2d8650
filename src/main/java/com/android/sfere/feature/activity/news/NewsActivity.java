/*
 * Builds the news screen as one tab per category the server returns, each tab backed by its own
 * `NewsFragment`. `getNewsTitle` is requested while the activity is set up. When the titles
 * arrive, `getNewsTitleSuc` creates the fragments and passes each its category id. It then hands
 * titles and fragments to the sliding tab layout together with the pager. The list callback exists
 * only to satisfy the shared view interface, since each fragment loads its own list.
 */
package com.android.sfere.feature.activity.news;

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
import com.android.sfere.bean.NewsListBean;
import com.android.sfere.bean.NewsTitleBean;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements NewsConstract.View {

    private NewsPresenter presenter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news);
        ButterKnife.bind(this);
        // Views are bound before `initEvent`, so the asynchronous title reply can use the pager
        // and the tab layout.
        initEvent();
    }

    private void initEvent() {
        presenter = new NewsPresenter(this, this);
        // Titles are requested before the toolbar is set up. The reply is asynchronous, so this
        // order does not race with view setup.
        presenter.getNewsTitle();
        initToolbar();
        initTabAndViewpager();
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActivity.this.onBackPressed();
            }
        });
        tvTitle.setText("资讯");
    }

    private void initTabAndViewpager() {
    }

    @Override
    public void getNewsListSuc(NewsListBean response) {

    }

    @Override
    public void getNewsTitleSuc(List<NewsTitleBean> response) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // `titles` and `fragments` are filled at the same index, so tab i shows title i over
        // fragment i. An empty response builds no tabs.
        String[] titles = new String[response.size()];
        for (int i = 0; i < response.size(); i++) {
            titles[i] = response.get(i).getName();
            NewsFragment fragment = new NewsFragment();
            Bundle bundle =new Bundle();
            // The category id goes in under "index", which `NewsFragment.initEvent` reads back as
            // the news type for its requests.
            bundle.putInt("index",response.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewpager.setOffscreenPageLimit(0);
        tab.setViewPager(viewpager, titles, this, fragments);
    }
}
