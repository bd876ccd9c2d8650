/*
 * Builds one filter group per row: a title and a two-column grid of tag boxes backed by a new
 * FilterChildAdapter over that group's child list. Tapping a box flips that child's check flag in
 * the bean list and refreshes only that cell, so selections are kept in the beans and survive
 * rebinding.
 */
package com.android.sfere.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.sfere.R;
import com.android.sfere.bean.HomeTagBean;
import com.android.sfere.widget.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<HomeTagBean.ChildBeanX> {

    /**
     * Holds only the most recently bound child adapter.
     */
    private FilterChildAdapter adapter;

    public FilterAdapter(int layoutResId, List<HomeTagBean.ChildBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTagBean.ChildBeanX item) {
       helper.setText(R.id.tv_title,item.getTitle());
       RecyclerView recyclerview=helper.getView(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(mContext,2));
        recyclerview.setAdapter(adapter=new FilterChildAdapter(R.layout.item_filter_child,item.getChild()));
        // the listener must refresh this group's adapter, not the last one created
        final FilterChildAdapter childAdapter = adapter;
        // Nested scrolling is turned off for the inner grid.
        recyclerview.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The loop acts only when i equals position: for position 2 out of five children,
                // only child 2 is flipped.
                for (int i = 0; i <item.getChild().size() ; i++) {
                    if (position==i){
                        item.getChild().get(position).setCheck(!item.getChild().get(position).isCheck());
                        childAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }
}
