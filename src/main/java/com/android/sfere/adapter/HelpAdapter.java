/*
 * Fills each help row with the title of one FAQ entry and nothing else; this adapter sets no click
 * handling.
 */
package com.android.sfere.adapter;

import com.android.sfere.R;
import com.android.sfere.bean.FaqsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HelpAdapter extends BaseQuickAdapter<FaqsBean.DataBean> {
    public HelpAdapter(int layoutResId, List<FaqsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FaqsBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
