/*
 * Shows each level-four category entry as a radio button, with its title as the text and its
 * checked state copied from the item's check flag.
 */
package com.android.sfere.adapter;

import android.widget.RadioButton;

import com.android.sfere.R;
import com.android.sfere.bean.GoodListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodListHeadAdapter extends BaseQuickAdapter<GoodListBean.FourLevelBean> {
    public GoodListHeadAdapter(int layoutResId, List<GoodListBean.FourLevelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodListBean.FourLevelBean item) {
        RadioButton rbName = helper.getView(R.id.rb_name);
        rbName.setText(item.getTitle());
        // Both branches set the state explicitly, so a recycled button never carries over the
        // previous item's check.
        if (item.isCheck()) {
            rbName.setChecked(true);
        } else {
            rbName.setChecked(false);
        }
    }
}
