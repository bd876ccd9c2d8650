/*
 * Shows saved goods in a grid that works in two modes set by setEdit. In edit mode each cell shows
 * a checkbox driven by the item's check flag, and tapping the cell flips that flag, tells the
 * OnCheckBoxListener and redraws the list. Otherwise a tap opens a detail screen chosen by the
 * item's category. Cell and image sizes are recomputed from the screen width on every bind.
 */
package com.android.sfere.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.sfere.R;
import com.android.sfere.bean.GoodBean;
import com.android.sfere.feature.activity.goodDetail.ACTGoodDetailActivity;
import com.android.sfere.feature.activity.goodDetail.GoodDetailActivity;
import com.android.sfere.widget.listener.OnCheckBoxListener;
import com.welmenix.util.DensityUtil;
import com.welmenix.util.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<GoodBean> {

    private OnCheckBoxListener onCheckBoxListener;
    /**
     * Shared by all rows; setEdit changes it and redraws the list, so every checkbox shows or
     * hides at once.
     */
    boolean edit=false;
    public CollectAdapter(int layoutResId, List<GoodBean> data) {
        super(layoutResId, data);
    }

    public void setOnCheckBoxListener(OnCheckBoxListener onCheckBoxListener) {
        this.onCheckBoxListener = onCheckBoxListener;
    }
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();

    }

    @Override
    protected void convert(BaseViewHolder helper, GoodBean item) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int  width = wm.getDefaultDisplay().getWidth();
        // The image side is a quarter of the screen width less 10dp: with width 1080 and dip2px
        // returning 30, (1080 - 30) / 4 = 262 pixels, as integer division drops the remainder.
        layoutParams.width=(width-DensityUtil.dip2px(mContext,10))/4;
        layoutParams.height=(width-DensityUtil.dip2px(mContext,10))/4;
        layoutParams.gravity= Gravity.CENTER;
        ImageView iv=helper.getView(R.id.iv);
        iv.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The cell frame is half of the same span: (1080 - 30) / 2 = 525 pixels square.
        frameParams.width=(width-DensityUtil.dip2px(mContext,10))/2;
        frameParams.height=(width-DensityUtil.dip2px(mContext,10))/2;
        FrameLayout fl=helper.getView(R.id.fl);
        fl.setLayoutParams(frameParams);

        helper.setText(R.id.tv_title,item.getTitle());
        GlideUtil.displaySquareImage(mContext,item.getThumb(), (ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv_much,"¥"+item.getPrice());
        if (edit){
            helper.getView(R.id.checkbox).setVisibility(View.VISIBLE);
            helper.getView(R.id.checkbox).setEnabled(true);
          CheckBox checkbox=helper.getView(R.id.checkbox);
          checkbox.setChecked(item.isCheck());
        }else {
            // Outside edit mode the box is hidden and disabled, and its checked state is left as
            // it was, since a tap in this mode never reads it.
            helper.getView(R.id.checkbox).setVisibility(View.GONE);
            helper.getView(R.id.checkbox).setEnabled(false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // edit is read at tap time, so a cell bound before setEdit still follows the
                // current mode.
                if (edit){
                    item.setCheck(!item.isCheck());
                    if (onCheckBoxListener!=null){
                        onCheckBoxListener.allCheckd();
                    }
                    notifyDataSetChanged();
                }else {
                    // Category "2" opens ACTGoodDetailActivity and any other value opens
                    // GoodDetailActivity; both get the goods id as "goodId".
                    if (item.getCategory().equals("2")){
                        Intent intent = new Intent(mContext, ACTGoodDetailActivity.class);
                        intent.putExtra("goodId", item.getGoodsId());
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, GoodDetailActivity.class);
                        intent.putExtra("goodId", item.getGoodsId());
                        mContext.startActivity(intent);
                    }
                }


            }
        });
    }
}
