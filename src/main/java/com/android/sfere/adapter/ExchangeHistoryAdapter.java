/*
 * Lists past exchanges, one row per DataBean. Each row shows the title after an order-number
 * label, the timeline formatted by TimeUtil as date plus 24-hour time, the points amount with a
 * leading minus, the goods name and image, and a status label chosen from the order status.
 */
package com.android.sfere.adapter;

import android.widget.ImageView;

import com.android.sfere.R;
import com.android.sfere.bean.ExchangeHistoryListBean;
import com.welmenix.util.GlideUtil;
import com.welmenix.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExchangeHistoryAdapter extends BaseQuickAdapter<ExchangeHistoryListBean.DataBean> {

    public ExchangeHistoryAdapter(int layoutResId, List<ExchangeHistoryListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeHistoryListBean.DataBean item) {
        helper.setText(R.id.tv_title, "订单编号：" + item.getTitle());
        helper.setText(R.id.tv_time, TimeUtil.formatTime(item.getTimeline(), "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tv_much, "-" + item.getJifenAmount());
        helper.setText(R.id.tv_name, item.getGoodsTitle());
        // Statuses 1 to 4 map to awaiting shipment, awaiting receipt, awaiting review and
        // complete; any other value sets no status text here.
        if (item.getOrderStatus() == 1) {
            helper.setText(R.id.tv_status, "待发货");
        } else if (item.getOrderStatus() == 2) {
            helper.setText(R.id.tv_status, "待收货");
        } else if (item.getOrderStatus() == 3) {
            helper.setText(R.id.tv_status, "待评价");
        } else if (item.getOrderStatus() == 4) {
            helper.setText(R.id.tv_status, "交易完成");
        }
        GlideUtil.displaySquareImage(mContext, item.getGoodsImage(), (ImageView) helper.getView(R.id.iv_goods));
    }
}
