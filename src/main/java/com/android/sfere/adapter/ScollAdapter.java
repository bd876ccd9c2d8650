/*
 * Plain ListView-style adapter over a kept list of JifenBroadcastBean. Each row is a single
 * TextView holding one sentence built from the bean, and row views handed back by the framework
 * are reused.
 */
package com.android.sfere.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.JifenBroadcastBean;

import java.util.List;

/**
 * Lines of the points store's exchange broadcast, one a flip: who (masked mobile) exchanged what
 * and how many.
 */
public class ScollAdapter extends BaseAdapter {

    private final List<JifenBroadcastBean> list;

    public ScollAdapter(List<JifenBroadcastBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is given; the layout's root must be a TextView,
            // since the text step casts it directly.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scoll, parent, false);
        }
        // The text is rebuilt on every call: mobile "A", goods title "B" and number 2 give "A 兑换了
        // B x2".
        JifenBroadcastBean bean = list.get(position);
        ((TextView) convertView).setText(bean.getMobile() + " 兑换了 " + bean.getGoodsTitle() + " x" + bean.getNumber());
        return convertView;
    }
}
