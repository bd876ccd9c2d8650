/*
 * Fills each promotion row from one item: name, thumbnail, prices, sales count and a start or end
 * time. The row's styling comes from a single status code given at construction, so every row in
 * one adapter looks the same. Status 1 and 2 both show the buy label; 2 also marks the button
 * selected. Status 3 shows the ended label, turns the name, time and price text gray and swaps in
 * a gray badge. Any other value leaves the status button as the layout or an earlier bind left it.
 */
package com.android.sfere.adapter;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.PromotionListBean;
import com.welmenix.util.GlideUtil;
import com.welmenix.util.TimeUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FlashAdapter extends BaseQuickAdapter<PromotionListBean.DataBean> {

    /**
     * Shared by every row and set only in the constructor, so one adapter instance always draws
     * one promotion phase.
     */
    private int status;

    public FlashAdapter(int layoutResId, List<PromotionListBean.DataBean> data, int status) {
        super(layoutResId, data);
        this.status = status;

    }

    @Override
    protected void convert(BaseViewHolder helper, final PromotionListBean.DataBean item) {
        TextView tv_old_price = helper.getView(R.id.tv_old_price);
        TextView tv_flash_status = helper.getView(R.id.tv_flash_status);
        TextView tv_flash_name = helper.getView(R.id.tv_flash_name);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_flash_time = helper.getView(R.id.tv_flash_time);
        final ImageView iv_sign = helper.getView(R.id.iv_sign);
        // Cases 1 and 2 never undo the gray colors or badge that case 3 sets. That holds because
        // status is the same for all rows, so a recycled view is always rebound through the same
        // case.
        switch (status) {
            case 1:
                tv_flash_status.setSelected(false);
                tv_flash_status.setText("立即抢购");
                break;
            case 2:
                tv_flash_status.setSelected(true);
                tv_flash_status.setText("立即抢购");
                break;
            case 3:
                tv_flash_status.setSelected(false);
                tv_flash_status.setText("已结束");
                tv_flash_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray_edit));
                tv_flash_time.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray_edit));
                tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray_edit));
                Glide.with(mContext).load(R.mipmap.ic_sign_hot_gray).into(iv_sign);
                break;
        }

        // setFlags replaces the paint's whole flag set with strike-through alone, which drops
        // anti-aliasing; the next line turns it back on.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_old_price.getPaint().setAntiAlias(true);//抗锯齿
        GlideUtil.displaySquareImage(mContext, item.getThumb(), (ImageView) helper.getView(R.id.iv));
        tv_flash_name.setText(item.getTitle());

        // Status 1 labels the time as a start time, while 2, 3 and any other value label it as an
        // end time; every branch formats the same field with the same pattern.
        if (status == 1) {
            tv_flash_time.setText("开始时间：" + TimeUtil.formatTime(item.getDateTime(), "yyyy-MM-dd HH:mm:ss") );
        } else if (status == 2) {
            tv_flash_time.setText("结束时间：" + TimeUtil.formatTime(item.getDateTime(), "yyyy-MM-dd HH:mm:ss") );
        } else {
            tv_flash_time.setText("结束时间：" + TimeUtil.formatTime(item.getDateTime(), "yyyy-MM-dd HH:mm:ss") );
        }

        // Both prices get a currency sign, and the original price is drawn struck through by the
        // paint flags set above.
        tv_money.setText("¥" + item.getPrice());
        tv_old_price.setText("¥" + item.getOriginalPrice());
        // The sales count goes between the label's prefix and suffix, e.g. 12 sales gives 已抢12件.
        helper.setText(R.id.tv_flash_num, "已抢" + item.getSales() + "件");
    }
}
