/*
 * Shows a "quick selection" screen with one FilterFragment page per top-level tag, loaded through
 * FliterPresenter. initEvent wires the toolbar confirm and reset actions, the retry text and the
 * page listener, then requests tags. getTagListSuc rebuilds the tabs. Confirm collects the
 * selected child tag ids from the current page and opens GoodListActivity with them. A no-network
 * panel is shown on error code "2000" or when the fragment changes visibility while offline. It is
 * hidden once tags load.
 */
package com.android.sfere.feature.fragment.fliter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.HomeTagBean;
import com.android.sfere.feature.activity.goodlist.GoodListActivity;
import com.android.sfere.feature.fragment.FilterFragment;
import com.welmenix.util.NetUtil;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FliterFragment extends BaseFragment implements FliterConstract.View {
    Unbinder unbinder;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    ArrayList<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.relat_no_network)
    RelativeLayout relatNoNetwork;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_ref)
    TextView tvRef;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private FliterPresenter presenter;
    private List<HomeTagBean> tags;
    private FilterFragment filterFragment;

    /**
     * ButterKnife binds the views here, before onViewCreated runs initEvent, so every bound field
     * is set when the listeners are wired.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_fliter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    /**
     * Index of the selected page, changed only by onPageSelected. It indexes both fragments and
     * tags, which are built in the same order.
     */
    private int pos = 0;

    private void initEvent() {

        tvTitle.setText("快速选型");
        toolbar.inflateMenu(R.menu.confirm);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            // Both toolbar actions work on the page at pos, and do nothing until the tag list has
            // loaded its pages.
            @Override public boolean onMenuItemClick(MenuItem item) {
                // 确认

                if (pos >= fragments.size()) return true;
                // The page is the one at pos, so the selection from other tabs is ignored.
                FilterFragment filterFragment = (FilterFragment) fragments.get(pos);
                List<HomeTagBean.ChildBeanX.ChildBean> selectList = filterFragment.getSelectList();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    // Adding at index i on a growing list is the same as appending.
                    list.add(i, selectList.get(i).getId());
                }
                // With nothing selected, a toast asks for a child tag and no screen opens.
                if (selectList.size() == 0) {
                    showToast("请选择子类标签");
                } else {
                    // Trimming the brackets from List.toString turns ids ["3","7"] into "[3, 7]"
                    // and then "3, 7", so the TagIds extra is comma-plus-space separated. TopTagId
                    // comes from tags.get(pos), which matches the page because both lists share
                    // their order.
                    startActivity(new Intent(getContext(), GoodListActivity.class).putExtra("TagIds",list.toString().substring(1,list.toString().length()-1)).putExtra("TopTagId",tags.get(pos).getId()).putExtra("title","快速选型"));
                }
                return true;
            }
        });
        toolbar.setNavigationIcon(R.mipmap.ic_reset);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (pos >= fragments.size()) return;
                // Reset clears the selection only on the visible page.
                FilterFragment filterFragment = (FilterFragment) fragments.get(pos);
                filterFragment.resetSeleteList();
            }
        });
        // The request starts after the toolbar is set up, so a fast reply finds the listeners in
        // place.
        presenter = new FliterPresenter(getContext(), this);
        presenter.getTagList();
        tvRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the no-network panel repeats the same request, and a success replaces
                // all pages.
                presenter.getTagList();
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the presenter before unbinding is meant to stop replies that would touch views
        // ButterKnife has released.
        presenter.clear();
        unbinder.unbind();
    }

    @Override
    public void getTagListSuc(List<HomeTagBean> tags) {

        this.tags = tags;
        // A successful load hides the no-network panel that a previous error or offline check may
        // have shown.
        relatNoNetwork.setVisibility(View.GONE);

        String[] titles = new String[tags.size()];

        // a reload replaces the pages instead of appending to them
        fragments.clear();
        // Page i is built from tags.get(i), which keeps titles, pages and tags aligned by index.
        for (int i = 0; i < tags.size(); i++) {
            titles[i] = tags.get(i).getTitle();
            filterFragment = new FilterFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", tags.get(i));
            bundle.putString("from","home");
            filterFragment.setArguments(bundle);
            fragments.add(filterFragment);
        }

        // Passing the activity lets the tab layout create the pager adapter from the new fragment
        // list.
        tab.setViewPager(viewpager, titles, getActivity(), fragments);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This only shows the panel when offline. Coming back online does not hide it, and it
        // stays up until tags load again.
        if (!NetUtil.isConnected(getActivity())) {
            relatNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // Only code "2000" shows the panel. FliterPresenter's own failure path passes an empty
        // code, so those errors just go to the base handling.
        if (code.equals("2000")) {
            relatNoNetwork.setVisibility(View.VISIBLE);
        }
    }
}
