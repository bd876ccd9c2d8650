/*
 * Binds message list rows, showing each message's title in a colour that depends on its read
 * state.
 */
package com.android.sfere.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.MsgsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MsgsBean.DataBean> {

    public MessageAdapter(int layoutResId, List<MsgsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgsBean.DataBean item) {

        TextView tvTitle = helper.getView(R.id.tv_title);

        // Both outcomes of the colour choice below set a colour, so a recycled row that was read
        // never stays grey for an unread message. Only the exact string "1" counts as read.
        helper.setText(R.id.tv_title,item.getTitle());

        // 已读消息显示为灰色
        tvTitle.setTextColor(item.getIsRead().equals("1")?Color.parseColor("#999999"):Color.parseColor("#ff333333"));

    }
}
