/*
 * Shows a two-column product grid with a row of sort buttons above it. initEvent sets up the grid,
 * an empty adapter, spacing between the columns and a tap handler that opens the product detail
 * screen. The sort buttons only move a highlight: each of rbZh, rbHot, rbNew and rbPrice makes its
 * own indicator view visible and hides the others, while the filter button opens the filter
 * screen. Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.android.sfere.feature.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.adapter.GoodListAdapter;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.feature.activity.goodDetail.GoodDetailActivity;
import com.android.sfere.feature.fragment.fliter.FilterPopActivity;
import com.android.sfere.view.ClassifyGoodPop;
import com.android.sfere.view.MGridLayoutManager;
import com.welmenix.util.DensityUtil;
import com.welmenix.view.MySwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GoodListFragment extends BaseFragment {
    @BindView(R.id.rbHot)
    RadioButton rbHot;
    @BindView(R.id.rbPrice)
    RadioButton rbPrice;
    @BindView(R.id.rbNew)
    RadioButton rbNew;
    @BindView(R.id.rb_filtrate)
    RadioButton rbFiltrate;
    @BindView(R.id.rbZh)
    RadioButton rbZh;
    @BindView(R.id.radiogroup1)
    RadioGroup radiogroup1;
    /**
     * Indicator strips under the sort buttons; llView1 to llView4 pair with rbZh, rbHot, rbNew and
     * rbPrice.
     */
    @BindView(R.id.ll_view1)
    LinearLayout llView1;
    @BindView(R.id.ll_view2)
    LinearLayout llView2;
    @BindView(R.id.ll_view3)
    LinearLayout llView3;
    @BindView(R.id.ll_view4)
    LinearLayout llView4;
    @BindView(R.id.ll_view5)
    LinearLayout llView5;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    Unbinder unbinder;

    private GoodListAdapter adapter;

    private ClassifyGoodPop classifyGoodPop;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_classify_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        List<String> list = new ArrayList();
        for (int i = 0; i < 9; i++) {
            list.add(i + "");
        }
        recyclerview.setLayoutManager(new MGridLayoutManager(getContext(), 2));
        // Starts with no rows.
        recyclerview.setAdapter(adapter = new GoodListAdapter(R.layout.item_hotgood_list, null, 0));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Total horizontal spacing per grid row, converted from 6dp to pixels for the
                // screen.
                int space = com.welmenix.util.DensityUtil.dip2px(getContext(), 6);


                // Column from adapter position: even positions fall in the left column and odd
                // ones in the right.
                int colums = parent.getChildAdapterPosition(view) % 2;

                // The left cell gets space on its right and the right cell on its left, so the gap
                // between them equals space and the outer edges get none. With space 18px, column
                // 0 gets left 0 and right 18 - 9 = 9, and column 1 gets left 9 and right 18 - 18 =
                // 0. With an odd 15px it is 0 and 8, then 7 and 0, still 15 between.
                outRect.left = colums * space / 2;
                outRect.right = space - ((colums + 1) * space) / 2;


            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Every tap opens the same detail screen with no extras; the tapped position i is
                // not passed on.
                GoodListFragment.this.startActivity(new Intent(getContext(), GoodDetailActivity.class));
            }
        });
    }


    @OnClick({R.id.rbHot, R.id.rbNew, R.id.rbPrice, R.id.rbZh, R.id.rb_filtrate})
    public void onClick(View v) {
        switch (v.getId()) {
            // Each sort button shows only its own indicator; the four others are set INVISIBLE
            // rather than GONE, so the row keeps its layout.
            case R.id.rbZh:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.INVISIBLE);
                llView3.setVisibility(View.INVISIBLE);
                llView4.setVisibility(View.INVISIBLE);
                llView5.setVisibility(View.INVISIBLE);
                break;
            case R.id.rbHot:
                llView1.setVisibility(View.INVISIBLE);
                llView2.setVisibility(View.VISIBLE);
                llView3.setVisibility(View.INVISIBLE);
                llView4.setVisibility(View.INVISIBLE);
                llView5.setVisibility(View.INVISIBLE);
                break;
            case R.id.rbNew:
                llView1.setVisibility(View.INVISIBLE);
                llView2.setVisibility(View.INVISIBLE);
                llView3.setVisibility(View.VISIBLE);
                llView4.setVisibility(View.INVISIBLE);
                llView5.setVisibility(View.INVISIBLE);
                break;
            case R.id.rbPrice:
                llView1.setVisibility(View.INVISIBLE);
                llView2.setVisibility(View.INVISIBLE);
                llView3.setVisibility(View.INVISIBLE);
                llView4.setVisibility(View.VISIBLE);
                llView5.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_filtrate:
                // Opened with startActivity, so no result comes back here, and the indicators are
                // left as they were.
                Intent intent = new Intent(getContext(), FilterPopActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }
}
