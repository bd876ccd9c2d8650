/*
 * Sets each row's corner badge from the adapter-wide type: 0 hides it, 1 loads the hot image and 2
 * loads the new image.
 */
package com.android.sfere.adapter;

import android.view.View;
import android.widget.ImageView;

import com.android.sfere.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotGoodsAdapter extends BaseQuickAdapter<String> {
    private final int type;

    public HotGoodsAdapter(int layoutResId, List<String> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivSign = helper.getView(R.id.iv_sign);
        // Values other than 0, 1 and 2 leave the badge as the layout or a previous bind set it.
        if (type == 0) {
            ivSign.setVisibility(View.GONE);
        } else if (type == 1) {
            ivSign.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_sign_hot).into(ivSign);
        } else if (type == 2) {
            ivSign.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_sign_new).into(ivSign);
        }
    }
}
