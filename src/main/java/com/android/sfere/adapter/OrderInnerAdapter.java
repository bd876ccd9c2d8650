/*
 * Binds the goods rows nested inside an order row: name, attributes, price, quantity and a square
 * thumbnail. Taps are reported to an OnInnerClickListener by adapter position. The three-argument
 * constructor also records which screen uses the adapter, and the value "applyReturn" gives every
 * row a white background.
 */
package com.android.sfere.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.sfere.R;
import com.android.sfere.bean.GoodsBean;
import com.welmenix.util.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**订单列表中商品项的适配器
 */
public class OrderInnerAdapter extends BaseQuickAdapter<GoodsBean> {

    /**
     * Package-private with no default value. OrderAdapter sets it right after creating the
     * adapter, and taps are dropped while it is null.
     */
    OnInnerClickListener listener;
    /**
     * Null when built with the two-argument constructor, in which case the layout's own background
     * is kept.
     */
    private String from;

    public void setListener(OnInnerClickListener listener) {
        this.listener = listener;
    }

    public OrderInnerAdapter(int layoutResId, List<GoodsBean> data) {
        super(layoutResId, data);
    }

    /**
     * @param from 从哪个界面进入 例如： "applyReturn"
     */
    public OrderInnerAdapter(int layoutResId, List<GoodsBean> data,String from) {
        super(layoutResId, data);
        this.from = from;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsBean item) {

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onInnerClicked(helper.getAdapterPosition());
                }
            });
            helper.setText(R.id.tv_name, item.getTitle());
            helper.setText(R.id.tv_content, item.getGoodsAttribute());
            helper.setText(R.id.tv_price, "¥" + item.getPrice());
            helper.setText(R.id.tv_goods_actual_num, "×" + item.getQuantity());
            GlideUtil.displaySquareImage(mContext, item.getThumb(), (ImageView) helper.getView(R.id.iv_goods));

        // from is fixed for the adapter's life, so every row of one adapter gets the same
        // background treatment.
        if (from!=null && from.equals("applyReturn")) ((LinearLayout)helper.getView(R.id.ll_body)).setBackgroundColor(Color.WHITE);
    }

    /**
     * Package-private, so only classes in this package, such as OrderAdapter, can implement it.
     */
    interface OnInnerClickListener {
        void onInnerClicked(int position);
    }
}
