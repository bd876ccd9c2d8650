/*
 * Shows a list of image URL strings, one per row, and forwards each row tap to an optional
 * OnItemClickListener together with the row's adapter position.
 */
package com.android.sfere.adapter;

import android.view.View;
import android.widget.ImageView;

import com.android.sfere.R;
import com.android.sfere.widget.listener.OnItemClickListener;
import com.welmenix.util.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Photos by URL. A tap is forwarded with the photo's position.
 */
public class PhoneAdapter extends BaseQuickAdapter<String> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PhoneAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        GlideUtil.displaySquareImage(mContext, item, (ImageView) helper.getView(R.id.iv));
        // The listener field and getAdapterPosition are both read when the tap happens, not at
        // bind time, so a listener set later still gets taps and the position reflects later
        // inserts or removals.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view, helper.getAdapterPosition());
                }
            }
        });
    }
}
