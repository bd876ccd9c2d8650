/*
 * Reads a list of image strings and a start index from the Intent and shows them in a ViewPager
 * through an inline PagerAdapter. Each page is a new ImageView filled by GlideUtil. Pages are
 * added in instantiateItem and removed in destroyItem, so only the pages the pager keeps alive
 * exist at any one time.
 */
package com.android.sfere.feature.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.welmenix.util.GlideUtil;

import java.util.List;

/**
 * The photos of "imgs" one a page, opening at "index"; a tap closes the screen.
 */
public class ShowImgActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private List<String> imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_img);
        ButterKnife.bind(this);
        imgs = getIntent().getStringArrayListExtra("imgs");
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The pager reads the size from the list taken in onCreate, and that list is not
                // changed afterwards.
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key returned by instantiateItem is the ImageView itself, so reference
                // equality is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh ImageView whose tap listener finishes the activity, so
                // tapping any image closes the viewer.
                ImageView iv = new ImageView(mContext);
                GlideUtil.displayImage(mContext, imgs.get(position), iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view balances addView in instantiateItem, and without it old pages
                // would pile up in the container.
                container.removeView((View) object);
            }
        });
        // The current item is set after setAdapter so that the requested page exists. Without an
        // "index" extra it opens on 0, the first image.
        viewpager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
