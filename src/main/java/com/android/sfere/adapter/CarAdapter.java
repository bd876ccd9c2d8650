/*
 * Renders shopping-cart rows and turns user actions into callbacks rather than changing counts
 * itself. The select box flips the item's check flag, tells the OnCheckBoxListener and redraws the
 * whole list. The minus and plus buttons read the count shown on screen and pass the new count,
 * with the row position, to the ExitChangeListener, which must update the data and refresh.
 * Tapping the row opens GoodDetailActivity with the goods id.
 */
package com.android.sfere.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sfere.R;
import com.android.sfere.bean.CarGoodBean;
import com.android.sfere.feature.activity.goodDetail.GoodDetailActivity;
import com.android.sfere.widget.listener.OnCheckBoxListener;
import com.welmenix.util.AppUtil;
import com.welmenix.util.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CarAdapter extends BaseQuickAdapter<CarGoodBean> {

    /**
     * Optional; called after every select-box change, once the item's flag has already been
     * flipped.
     */
    private OnCheckBoxListener onCheckBoxListener;
    public void setExitChangeListener(ExitChangeListener exitChangeListener) {
        this.exitChangeListener = exitChangeListener;
    }

    /**
     * Optional; receives each count change asked for by minus or plus. Without it, those buttons
     * do nothing beyond the toast and colour change.
     */
    private ExitChangeListener exitChangeListener;

    public void setOnCheckBoxListener(OnCheckBoxListener onCheckBoxListener) {
        this.onCheckBoxListener = onCheckBoxListener;
    }


    public CarAdapter(int layoutResId, List<CarGoodBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarGoodBean item) {
         TextView tvmany=helper.getView(R.id.tv_many);
         tvmany.setText(item.getNumber());
        GlideUtil.displaySquareImage(mContext,item.getThumb(),(ImageView) helper.getView(R.id.iv));
        // Status 2 shows the iv_sx view and every other status hides it, which also resets
        // recycled rows.
        if (item.getStatus()==2){
            helper.getView(R.id.iv_sx).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_sx).setVisibility(View.GONE);
        }

        CheckBox cbox=helper.getView(R.id.cbox);
        cbox.setChecked(item.isCheck());
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_price,"¥"+item.getPrice());
        helper.setText(R.id.tv_much,"x"+item.getNumber());
        helper.setText(R.id.tv_guige,item.getGoodsAttribute());
        // The ll_edit controls appear only when the row is in edit mode and its status is 1.
        if (item.isEdit()&&item.getStatus()==1){
            helper.getView(R.id.ll_edit).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.ll_edit).setVisibility(View.GONE);
        }

        helper.getView(R.id.cbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is flipped first and the list then redrawn, so the box shown always
                // comes from isCheck, not from its own click state.
                item.setCheck(!item.isCheck());
                if (onCheckBoxListener!=null){
                    onCheckBoxListener.allCheckd();
                }
                notifyDataSetChanged();
            }
        });

        helper.getView(R.id.tv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count comes from tv_many's text, not the item: "3" reports 2, while "1"
                // shows the toast, greys the button and still reports 1.
                int goodNum=Integer.valueOf(tvmany.getText().toString());
                TextView tvReduce=helper.getView(R.id.tv_reduce);
                if (goodNum==1){
                    Toast.makeText(mContext,"亲，不能再少了哦", Toast.LENGTH_SHORT).show();
                    tvReduce.setTextColor(ContextCompat.getColor(mContext,R.color.text_gray));
                }else {
                    tvReduce.setTextColor(ContextCompat.getColor(mContext,R.color.black_two));
                    goodNum--;
                }
                if (exitChangeListener!=null){
                    // getAdapterPosition is read at click time, so it reflects any list changes
                    // made since the row was bound.
                    exitChangeListener.exitChange(helper.getAdapterPosition(),goodNum);
                }
            }
        });
        helper.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int goodNum=Integer.valueOf(tvmany.getText().toString());
               // "3" on screen reports 4; no upper limit is applied here.
               goodNum++;
                if (exitChangeListener!=null){
                    exitChangeListener.exitChange(helper.getAdapterPosition(),goodNum);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen opens only when AppUtil.isFastClick() returns false.
                if (!AppUtil.isFastClick()){
                    Intent intent=new Intent(mContext, GoodDetailActivity.class);
                    intent.putExtra("goodId",item.getGoodsId());
                    mContext.startActivity(intent);
                }
            }
        });
    }
    /**
     * The implementer owns the change: this adapter neither stores the new count nor updates
     * tv_many.
     */
    public interface ExitChangeListener{
        void exitChange(int position,int goodNum);
    }
}
