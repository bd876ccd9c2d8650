/*
 * Binds coupon rows for one tab, whose kind is fixed when the adapter is built. Type 1 keeps the
 * layout's own colours and shows tv_user; any other type greys all five text views and puts a
 * stamp into iv_tag. Every row shows the amount, threshold, title, validity range and stacking
 * rule from its YHQBean. Taps on tv_user go to an optional OnItemClickListener with the row's
 * position.
 */
package com.android.sfere.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.YHQBean;
import com.android.sfere.widget.listener.OnItemClickListener;
import com.welmenix.util.GlideUtil;
import com.welmenix.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * My coupons, one tab each: type 1 usable (with "use now"), 2 used, 3 expired (greyed, with a
 * stamp).
 */
public class YHQAdapter2 extends BaseQuickAdapter<YHQBean> {

    /**
     * 1 is usable and 2 is used; any other value takes the expired stamp.
     */
    private final int type;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public YHQAdapter2(int layoutResId, List<YHQBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, YHQBean item) {
        TextView tvMuch = helper.getView(R.id.tv_much);  //优惠券的额度
        TextView tvCondition = helper.getView(R.id.tv_condition); //优惠券的使用条件
        TextView tvTitle = helper.getView(R.id.tv_title); //名称
        TextView tvTime = helper.getView(R.id.tv_time); //时间
        TextView tvDoorsill = helper.getView(R.id.tv_doorsill); //门槛

        // type is one per adapter, so recycled rows need no reset.
        helper.setVisible(R.id.tv_user, type == 1);
        if (type != 1) {
            tvMuch.setTextColor(Color.parseColor("#999999"));
            tvCondition.setTextColor(Color.parseColor("#B4B4B4"));
            tvTitle.setTextColor(Color.parseColor("#B4B4B4"));
            tvTime.setTextColor(Color.parseColor("#B4B4B4"));
            tvDoorsill.setTextColor(Color.parseColor("#B4B4B4"));
            // Type 2 gets ic_yhq_no_use, and every other type apart from 1 gets ic_failure.
            GlideUtil.displaySquareImage(mContext, type == 2 ? R.mipmap.ic_yhq_no_use : R.mipmap.ic_failure, (ImageView) helper.getView(R.id.iv_tag));
        }

        tvMuch.setText("¥"+item.getReduceMoney());
        // For example, money "100" yields "满100元可用".
        tvCondition.setText("满"+item.getMoney()+"元可用");
        tvTitle.setText(item.getTitle());
        // Both times go through TimeUtil.formatTime with the pattern yyyy.MM.dd and are joined by
        // a hyphen into one range line.
        tvTime.setText("使用期限："+TimeUtil.formatTime(item.getStartTime(),"yyyy.MM.dd")+"-"+TimeUtil.formatTime(item.getEndTime(),"yyyy.MM.dd"));
        // Only category "0" adds "不可叠加使用"; any other category leaves just the label.
        tvDoorsill.setText("使用门槛："+(item.getCategory().equals("0")?"不可叠加使用":""));

        // The listener is looked up when the tap happens, so it can be set after the rows are
        // bound.
        helper.getView(R.id.tv_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view, helper.getAdapterPosition());
                }
            }
        });
    }
}
