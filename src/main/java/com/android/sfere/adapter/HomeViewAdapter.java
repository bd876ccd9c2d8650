/*
 * Shows category entries as tiles with a name and an image. Tapping a tile opens the goods list
 * screen, passing that category's title and id as intent extras.
 */
package com.android.sfere.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.sfere.R;
import com.android.sfere.bean.ClassifyListBean;
import com.android.sfere.feature.activity.goodlist.GoodListActivity;
import com.welmenix.util.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeViewAdapter extends BaseQuickAdapter<ClassifyListBean> {
    public HomeViewAdapter(int layoutResId, List<ClassifyListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassifyListBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        ImageView ivImage = helper.getView(R.id.iv_image);
        GlideUtil.displayImage(mContext, item.getThumb(), ivImage);
        // The listener is set again on every bind, so a recycled tile opens the category it now
        // shows. The item is final so the click can read it later.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodListActivity.class);
                // The keys "title" and "categoryId" must match the ones the goods list screen
                // reads, or it gets no category.
                intent.putExtra("title", item.getTitle());
                intent.putExtra("categoryId", item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
