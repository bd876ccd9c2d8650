/*
 * Binds claimable coupon rows with the same five text fields as the my-coupons list. It adds a
 * claim button whose text, enabled state and background all follow the bean's isReceive flag.
 * Button taps go to an optional OnItemClickListener with the row's position.
 */
package com.android.sfere.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.YHQBean;
import com.android.sfere.widget.listener.OnItemClickListener;
import com.welmenix.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Coupons to claim. tv_user reads "领取" until the coupon is claimed, then "已领取", greyed and off.
 */
public class YHQGetAdapter extends BaseQuickAdapter<YHQBean> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public YHQGetAdapter(int layoutResId, List<YHQBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, YHQBean item) {
        helper.setText(R.id.tv_much, "¥"+item.getReduceMoney());
        helper.setText(R.id.tv_condition, "满"+item.getMoney()+"元可用");
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, "使用期限："+TimeUtil.formatTime(item.getStartTime(),"yyyy.MM.dd")+"-"+TimeUtil.formatTime(item.getEndTime(),"yyyy.MM.dd"));
        // Only category "0" adds the stacking note; any other category leaves just the label.
        helper.setText(R.id.tv_doorsill, "使用门槛："+(item.getCategory().equals("0")?"不可叠加使用":""));

        // Set both ways, as rows are recycled; the host marks a row claimed and notifies it.
        TextView tvUser = helper.getView(R.id.tv_user);
        tvUser.setText(item.isReceive() ? "已领取" : "领取");
        // A disabled view fires no clicks, so once a row is claimed its button stops reaching the
        // listener.
        tvUser.setEnabled(!item.isReceive());
        tvUser.setBackgroundResource(item.isReceive() ? R.color.text_gray : R.color.green_main);
        tvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, so it matches the row even after the list
                    // has changed.
                    onItemClickListener.onClick(view, helper.getAdapterPosition());
                }
            }
        });
    }
}
