/*
 * Binds one banner page to a list of categories, which are shown as a four-column grid of icons.
 */
package com.android.sfere.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.sfere.R;
import com.android.sfere.adapter.HomeViewAdapter;
import com.android.sfere.bean.ClassifyListBean;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：图标数据
 */
public class HomeClassHolderView extends Holder<List<ClassifyListBean>> {

    private final Context context;
    private RecyclerView recycler;
    private HomeViewAdapter adapter;
    List<ClassifyListBean> list = new ArrayList<>();

    public HomeClassHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        recycler = (RecyclerView) itemView.findViewById(R.id.recycler);
    }

    @Override
    public void updateUI(List<ClassifyListBean> data) {
        // The holder keeps its own list, copied from data on each update, so the adapter never
        // holds the caller's list. data must not be null, because addAll would throw.
        list.clear();
        list.addAll(data);
        recycler.setLayoutManager(new GridLayoutManager(context,4));
        recycler.hasFixedSize();
        // A new layout manager and a new adapter are built on every update, replacing the previous
        // ones.
        recycler.setAdapter(adapter = new HomeViewAdapter(R.layout.item_home_view,list));

    }
}
