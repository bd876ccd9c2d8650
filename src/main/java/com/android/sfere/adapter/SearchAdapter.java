/*
 * Lists search keywords, one string per row, each written into the row's tv_title; the caller
 * supplies the row layout.
 */
package com.android.sfere.adapter;

import com.android.sfere.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//搜索关键词
public class SearchAdapter extends BaseQuickAdapter<String> {

    public SearchAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
    }
}
