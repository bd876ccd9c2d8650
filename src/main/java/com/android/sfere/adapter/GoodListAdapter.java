/*
 * Fills product rows with a thumbnail, title and price and sizes them from the screen width. Both
 * the image and its frame are made square: the image takes a quarter and the frame a half of the
 * width minus 10dp, with the image centered in the frame. A corner badge, picked by the
 * adapter-wide type, is hidden or loaded with a hot, new or failure image.
 */
package com.android.sfere.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.sfere.R;
import com.android.sfere.bean.GoodBean;
import com.welmenix.util.DensityUtil;
import com.welmenix.util.GlideUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodListAdapter extends BaseQuickAdapter<GoodBean> {
    /**
     * 0 hides the badge, and 1, 2 and 3 show one of three images. Any other value leaves the badge
     * as the layout or an earlier bind set it.
     */
    private final int type;

    public GoodListAdapter(int layoutResId, List<GoodBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodBean item) {


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The display width is read again on every bind rather than cached.
        int width = wm.getDefaultDisplay().getWidth();
        // Integer division truncates. For example, a width of 1080 with dip2px returning 30 gives
        // (1080-30)/4 = 262 per side for the image and 525 for the frame below.
        layoutParams.width = (width - DensityUtil.dip2px(mContext, 10)) / 4;
        layoutParams.height = (width - DensityUtil.dip2px(mContext, 10)) / 4;
        // The image is half the frame's size, so centering leaves an even margin around it.
        layoutParams.gravity = Gravity.CENTER;
        ImageView iv = helper.getView(R.id.iv);
        iv.setLayoutParams(layoutParams);


        // The frame's params are replaced on every bind with a fixed square, so MATCH_PARENT
        // survives only as the constructor's starting value.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.width = (width - DensityUtil.dip2px(mContext, 10)) / 2;
        frameParams.height = (width - DensityUtil.dip2px(mContext, 10)) / 2;
        FrameLayout fl = helper.getView(R.id.fl);
        fl.setLayoutParams(frameParams);
        ImageView ivSign = helper.getView(R.id.iv_sign);

        GlideUtil.displaySquareImage(mContext, item.getThumb(), iv);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_much, "¥ " + item.getPrice());
        // Runs last on each bind, so the badge always reflects this adapter's type.
        if (type == 0) {
            ivSign.setVisibility(View.GONE);
        } else if (type == 1) {
            ivSign.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_sign_hot).into(ivSign);
        } else if (type == 2) {
            ivSign.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_sign_new).into(ivSign);
        } else if (type == 3) {
            ivSign.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_failure).into(ivSign);
        }
    }
}
