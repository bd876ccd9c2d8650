package com.android.sfere.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.CategoriesBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PopCategoryAdapter extends BaseQuickAdapter<CategoriesBean> {

    public PopCategoryAdapter(int layoutResId, List<CategoriesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoriesBean item) {
        helper.setText(R.id.name, item.getTitle());
        TextView name = helper.getView(R.id.name);
        // Only checked categories get the accent colour #00A29A; a reused row of another one
        // goes back to the plain text colour.
        if (item.isCheck()) {
            name.setTextColor(Color.parseColor("#00A29A"));
        } else {
            name.setTextColor(Color.parseColor("#333333"));
        }
    }
}
