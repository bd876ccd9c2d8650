/*
 * Binds each news item to one row: the title goes to tv_title, the summary text to tv_content, and
 * the thumb string is passed with the iv ImageView to GlideUtil.displaySquareImage.
 */
package com.android.sfere.adapter;

import android.widget.ImageView;

import com.android.sfere.R;
import com.android.sfere.bean.NewsBean;
import com.welmenix.util.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//资讯列表
public class NewsAdapter extends BaseQuickAdapter<NewsBean> {

    /**
     * The caller picks the row layout, so that layout must contain tv_title, tv_content and iv.
     */
    public NewsAdapter(int layoutResId, List<NewsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getSimple());
        GlideUtil.displaySquareImage(mContext, item.getThumb(), (ImageView) helper.getView(R.id.iv));
    }
}
