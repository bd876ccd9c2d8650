/*
 * Binds filter tags as checkboxes whose checked state comes from each item's check flag. Taps are
 * forwarded, with the row's current adapter position, to an optional OnItemClickListener.
 */
package com.android.sfere.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.android.sfere.R;
import com.android.sfere.bean.HomeTagBean;
import com.android.sfere.widget.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FilterChildAdapter extends BaseQuickAdapter<HomeTagBean.ChildBeanX.ChildBean> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FilterChildAdapter(int layoutResId, List<HomeTagBean.ChildBeanX.ChildBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTagBean.ChildBeanX.ChildBean item) {

        CheckBox rbText=helper.getView(R.id.rb);
        rbText.setText(item.getTitle());
        // The checked state is set again on each bind, so a recycled box shows its own item's
        // flag.
        rbText.setChecked(item.isCheck());

        rbText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Without a listener, a tap changes only the box on screen; the item's flag stays as
              // it was.
              if (onItemClickListener!=null){
                  onItemClickListener.onClick(view,helper.getAdapterPosition());
              }
            }
        });
    }
}
