/*
 * Lists the goods of one order for reviewing, with every row sharing the order id given at
 * construction. Each row shows title, attributes, price and quantity. The isEvaluate flag picks
 * the visible button: "0" shows the review button, which opens AppraiseOrderActivity, and "1"
 * shows the view-review button, which opens H5Activity on a web page.
 */
package com.android.sfere.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.sfere.R;
import com.android.sfere.bean.GoodsBean;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.appraise.AppraiseOrderActivity;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AppraiseListAdapter extends BaseQuickAdapter<GoodsBean> {
    /**
     * The same order id goes out with each item's own orderInfoId, so the opened screen gets both
     * the order and the line item.
     */
    private final String orderId;

    public AppraiseListAdapter(int layoutResId, List<GoodsBean> data,String orderId) {
        super(layoutResId, data);
        this.orderId = orderId;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_content, item.getGoodsAttribute());
        helper.setText(R.id.tv_price, "¥" + item.getPrice());
        helper.setText(R.id.tv_goods_actual_num, "×" + item.getQuantity());
        GlideUtil.displaySquareImage(mContext, item.getThumb(), (ImageView) helper.getView(R.id.iv_goods));
        // Any isEvaluate value other than "0" or "1" shows neither button.
        helper.setVisible(R.id.btn_comment,item.getIsEvaluate().equals("0"));
        helper.getView(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent=new Intent(mContext, AppraiseOrderActivity.class);
                mIntent.putExtra("orderId",orderId);
                mIntent.putExtra("orderInfoId",item.getOrderInfoId());
                // Passing the whole GoodsBean as an extra compiles only because it is Serializable
                // or Parcelable; the opened screen reads it back under "info".
                mIntent.putExtra("info",item);
                mContext.startActivity(mIntent);
            }
        });
        helper.setVisible(R.id.btn_look_eve,item.getIsEvaluate().equals("1"));
        helper.getView(R.id.btn_look_eve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, H5Activity.class);
                intent.putExtra("title", "查看评价");
                // The page address carries the current user token, the order id and the item's
                // orderInfoId as query parameters, all read at click time.
                intent.putExtra("url", "https://api.shop.example/html/look_eva.html?Platform=2&Authorization=" + UserInfoManager.getInstance().getToken()+"&OrderId="+orderId+"&OrderInfoId="+item.getOrderInfoId());
                mContext.startActivity(intent);
            }
        });
    }
}
