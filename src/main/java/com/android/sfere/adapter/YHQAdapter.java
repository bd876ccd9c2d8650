/*
 * Binds coupon list rows. The checkbox mirrors the bean's check flag, and the status picks grey or
 * normal colours and whether the not-usable tag is shown. The texts show the discount, the
 * spending threshold, the title, the validity period and the stacking rule.
 */
package com.android.sfere.adapter;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.YHQBean;
import com.bumptech.glide.Glide;
import com.welmenix.util.GlideUtil;
import com.welmenix.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YHQAdapter extends BaseQuickAdapter<YHQBean> {

    public YHQAdapter(int layoutResId, List<YHQBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YHQBean item) {

        CheckBox checkbox = helper.getView(R.id.checkbox); //选中
        // Both branches set the state explicitly, so a recycled row never keeps an old tick.
        if (item.isCheck()) {
            checkbox.setChecked(true);
        }else{
            checkbox.setChecked(false);
        }

        TextView tvMuch = helper.getView(R.id.tv_much);  //优惠券的额度
        TextView tvCondition = helper.getView(R.id.tv_condition); //优惠券的使用条件
        TextView tvTitle = helper.getView(R.id.tv_title); //名称
        TextView tvTime = helper.getView(R.id.tv_time); //时间
        TextView tvDoorsill = helper.getView(R.id.tv_doorsill); //门槛

        // Status 0 greys out all text and swaps in the not-usable tag image. Any other status
        // sets the layout's colours and no tag again, since a recycled row may have been grey.
        if (item.getStatus()==0){
            tvMuch.setTextColor(Color.parseColor("#999999"));
            tvCondition.setTextColor(Color.parseColor("#B4B4B4"));
            tvTitle.setTextColor(Color.parseColor("#B4B4B4"));
            tvTime.setTextColor(Color.parseColor("#B4B4B4"));
            tvDoorsill.setTextColor(Color.parseColor("#B4B4B4"));
            GlideUtil.displaySquareImage(mContext, R.mipmap.ic_yhq_no_use, (ImageView) helper.getView(R.id.iv_tag));
        } else {
            tvMuch.setTextColor(Color.parseColor("#E53935"));
            tvCondition.setTextColor(Color.parseColor("#333333"));
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTime.setTextColor(Color.parseColor("#333333"));
            tvDoorsill.setTextColor(Color.parseColor("#333333"));
            // Glide.clear cancels any pending load into the tag view and empties it, so a tag
            // loaded for a status-0 row does not appear on this reused view.
            Glide.clear((ImageView) helper.getView(R.id.iv_tag));
        }

        tvMuch.setText("¥"+item.getReduceMoney());
        // The discount and threshold amounts are inserted exactly as the bean returns them, with
        // no number formatting.
        tvCondition.setText("满"+item.getMoney()+"元可用");
        tvTitle.setText(item.getTitle());
        // The start and end times are both formatted as yyyy.MM.dd by TimeUtil and joined with a
        // dash.
        tvTime.setText("使用期限："+TimeUtil.formatTime(item.getStartTime(),"yyyy.MM.dd")+"-"+TimeUtil.formatTime(item.getEndTime(),"yyyy.MM.dd"));
        // Category "0" adds the not-stackable text; any other value leaves the prefix with nothing
        // after it.
        tvDoorsill.setText("使用门槛："+(item.getCategory().equals("0")?"不可叠加使用":""));

    }

}
