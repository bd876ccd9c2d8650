/*
 * Shows tag filters as a tabbed pager, with one FilterFragment page per tag. The "list" intent
 * extra carries the tags as a JSON array of HomeTagBean. It is parsed in onCreate through
 * initEvent, and each tag becomes a tab title and a page whose arguments mark it as coming from
 * "goodlist". Tapping the root layout closes the screen like the back key. Loading callbacks do
 * nothing, and errors show as a toast.
 */
package com.android.sfere.feature.fragment.fliter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.bean.HomeTagBean;
import com.android.sfere.feature.fragment.FilterFragment;
import com.welmenix.util.GsonUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FilterPopActivity  extends FragmentActivity implements FliterConstract.View {
    ArrayList<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.tab)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.view_root)
    LinearLayout viewRoot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_filter_pop);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        String list = getIntent().getStringExtra("list");
        String TagIds = getIntent().getStringExtra("TagIds");
        int TopTagId = getIntent().getIntExtra("TopTagId", 0);
        // The TypeToken keeps the generic List<HomeTagBean> type so Gson builds beans, not maps.
        List<HomeTagBean> beans = GsonUtil.parseJson(list, new TypeToken<List<HomeTagBean>>() {
        });
        String[] strings = TagIds.split(",");
        String[] titles = new String[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            titles[i] = beans.get(i).getTitle();
            FilterFragment filterFragment = new FilterFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", beans.get(i));
            bundle.putString("from","goodlist");
            filterFragment.setArguments(bundle);
            fragments.add(filterFragment);
        }
        // The titles and fragments arrays are built in the same loop, so tab i shows the page for
        // beans.get(i).
        tabLayout.setViewPager(viewpager, titles, this, fragments);

        // The root is the whole content view, so a tap that no child consumes dismisses the
        // screen.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String code, String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }


    @Override public void getTagListSuc(List<HomeTagBean> tags) {

    }
}
