/*
 * Binds each third-level category entry to a cell with its title and a square image loaded by
 * GlideUtil from the item's image address. It sets no click handling of its own.
 */
package com.android.sfere.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.CategoriesBean;
import com.welmenix.util.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CategoryThirdAdapter extends BaseQuickAdapter<CategoriesBean.ChildBeanX.ChildBean> {

    public CategoryThirdAdapter(int layoutResId, List<CategoriesBean.ChildBeanX.ChildBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoriesBean.ChildBeanX.ChildBean item) {
        TextView name=helper.getView(R.id.name);
        name.setText(item.getTitle());
        GlideUtil.displaySquareImage(mContext,item.getImage(), (ImageView) helper.getView(R.id.iv));
    }
}
