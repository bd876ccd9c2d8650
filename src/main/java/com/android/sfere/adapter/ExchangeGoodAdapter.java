/*
 * Binds JifenGoodBean items into grid cells that show the image, the title and the getJifen value
 * followed by "积分". Cell and image sizes are computed from the screen width on every bind. One
 * type, fixed at construction, decides the corner badge for all rows.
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
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.JifenGoodBean;
import com.welmenix.util.DensityUtil;
import com.welmenix.util.GlideUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExchangeGoodAdapter extends BaseQuickAdapter<JifenGoodBean> {
    /**
     * Set once for the whole list, so every row gets the same badge: 0 hides it, while 1 and 2
     * load two different badge images.
     */
    private final int type;

    public ExchangeGoodAdapter(int layoutResId, List<JifenGoodBean> data,int type) {
        super(layoutResId, data);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, JifenGoodBean item) {
        /**
         * 普通为 0
         热卖为 1
         新品  2
         */

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int  width = wm.getDefaultDisplay().getWidth();
        // With a 1080-pixel screen and dip2px(10) returning 30, the image is (1080 - 30) / 4 = 262
        // pixels square and the frame below is (1080 - 30) / 2 = 525.
        layoutParams.width=(width-DensityUtil.dip2px(mContext,10))/4;
        layoutParams.height=(width-DensityUtil.dip2px(mContext,10))/4;
        layoutParams.gravity= Gravity.CENTER;
        ImageView iv=helper.getView(R.id.iv);
        iv.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.width=(width-DensityUtil.dip2px(mContext,10))/2;
        frameParams.height=(width-DensityUtil.dip2px(mContext,10))/2;
        FrameLayout fl=helper.getView(R.id.fl);
        fl.setLayoutParams(frameParams);


        ImageView ivSign=  helper.getView(R.id.iv_sign);
        TextView tv_title= helper.getView(R.id.tv_title);
        TextView tv_much= helper.getView(R.id.tv_much);
        // Unlike the other grids here, the thumbnail goes through displayImage rather than
        // displaySquareImage.
        GlideUtil.displayImage(mContext,item.getThumb(),iv);
        tv_title.setText(item.getTitle());
        tv_much.setText(item.getJifen()+"积分");
        // A type other than 0, 1 or 2 leaves iv_sign as the layout defines it.
        if (type==0){
            ivSign.setVisibility(View.GONE);
        }else if (type==1){
            ivSign.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_sign_hot).into(ivSign);
        }else if (type==2){
            ivSign.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_sign_new).into(ivSign);
        }
    }
}
