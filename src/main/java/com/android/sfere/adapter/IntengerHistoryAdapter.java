/*
 * Fills points-history rows. Each shows a signed amount colored by record type, the remark as the
 * title and the record's date.
 */
package com.android.sfere.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.JifenBean;
import com.welmenix.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntengerHistoryAdapter extends BaseQuickAdapter<JifenBean.DataBean> {
    public IntengerHistoryAdapter(int layoutResId, List<JifenBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JifenBean.DataBean item) {

        TextView tvmuch = helper.getView(R.id.tv_much);
        // Type "1" counts as a gain, shown as "+" in red; every other type is shown as "-" in
        // teal. For example, jifen 20 with type "1" shows +20. A null type throws, since equals is
        // called on it.
        if (item.getType().equals("1")) {

            helper.setText(R.id.tv_much, "+" + item.getJifen());
            tvmuch.setTextColor(Color.parseColor("#EE4242"));
        } else {
            helper.setText(R.id.tv_much, "-" + item.getJifen());
            tvmuch.setTextColor(Color.parseColor("#00A29A"));
        }
        helper.setText(R.id.tv_title, item.getRemark());

        // Formatted to the date alone, so the time of day is not shown.
        helper.setText(R.id.tv_time, TimeUtil.formatTime(item.getTimeline(), "yyyy-MM-dd"));
    }
}
