/*
 * Shows SKU attribute options as tags. A checked option gets a green background and teal text, an
 * unchecked one a gray background and gray text. Zero stock overrides either look with the gray
 * circle background and gray text.
 */
package com.android.sfere.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.GoodDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodTagAdapter extends BaseQuickAdapter<GoodDetailBean.ChooseGoodsSkuBean.ListBean> {
    public GoodTagAdapter(int layoutResId, List<GoodDetailBean.ChooseGoodsSkuBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodDetailBean.ChooseGoodsSkuBean.ListBean item) {
        TextView tvTag = helper.getView(R.id.tv_tag);
        tvTag.setText(item.getAttrTitle());

        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.rb_green_bg);
            tvTag.setTextColor(Color.parseColor("#00A29A"));
        } else {
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.rb_gray_bg);
            tvTag.setTextColor(Color.parseColor("#999999"));
        }
        // Runs after the check styling, so an out-of-stock option looks disabled even when
        // checked. Stock is parsed from a string, so a null or non-numeric value throws
        // NumberFormatException during bind.
        if (Integer.parseInt(item.getStock()) == 0) {
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_gray_cicle_3);
            tvTag.setTextColor(Color.parseColor("#999999"));
        }

    }
}
