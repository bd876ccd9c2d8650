/*
 * Binds each row of the measurement list, where a row is itself a list of MeasureInfo. An empty
 * list becomes the header row with fixed column labels. Four entries become a three-phase reading
 * in the L1, L2, L3 and total columns. One entry becomes a single value, with the other three
 * columns hidden. The first entry's id picks both the row title and the formatter used for the
 * numbers, and a list of any other size only resets visibility, so the recycled view keeps
 * whatever text it held.
 */
package com.android.sfere.adapter;

import com.android.sfere.R;
import com.android.sfere.bean.MeasureInfo;
import com.welmenix.util.MoneyUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MeasureAdapter extends BaseQuickAdapter<List<MeasureInfo>> {

    public MeasureAdapter(int layoutResId, List<List<MeasureInfo>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<MeasureInfo> item) {
        // Visibility is reset first because row views are recycled: a view that last showed a
        // single value still has L2, L3 and total hidden, and only the one-entry branch below
        // hides them again.
        helper.setVisible(R.id.tv_l2,true);
        helper.setVisible(R.id.tv_l3,true);
        helper.setVisible(R.id.tv_all,true);
        // The empty list is the header row, so the columns get their labels instead of numbers.
        if (item.size() == 0){
            helper.setText(R.id.tv_title,"实时测量");
            helper.setText(R.id.tv_l1,"L1");
            helper.setText(R.id.tv_l2,"L2");
            helper.setText(R.id.tv_l3,"L3");
            helper.setText(R.id.tv_all,"总");
        }else if (item.size() == 4){   //三相
            //title
            if (item.get(0).getId().equals("01")){
                // The title comes only from the first entry's id, and the other three entries' ids
                // are never read; an id that matches none of these branches sets no title, so the
                // old text stays.
                helper.setText(R.id.tv_title,"相电压(V)");
            }else if (item.get(0).getId().equals("04")){  //线电压
                helper.setText(R.id.tv_title,"线电压(V)");
            }else if (item.get(0).getId().equals("07")){
                helper.setText(R.id.tv_title,"电流(A)");
            }else if (item.get(0).getId().equals("10")){
                helper.setText(R.id.tv_title,"有功功率(kw)");
            }else if (item.get(0).getId().equals("14")){
                helper.setText(R.id.tv_title,"无功功率(kvar)");
            }else if (item.get(0).getId().equals("18")){
                helper.setText(R.id.tv_title,"视在功率(kVA)");
            }else if (item.get(0).getId().equals("22")){
                helper.setText(R.id.tv_title,"功率因素");
            }
            //number
            if (item.get(0).getId().equals("01") | item.get(0).getId().equals("04")){    //相电压、线电压
                // Ids 01 and 04 format all four values with formatIntger1. Only the total column
                // checks for null and shows "-" in that case; the first three values go to the
                // formatter as they are.
                helper.setText(R.id.tv_l1, MoneyUtil.formatIntger1(item.get(0).getValue()));
                helper.setText(R.id.tv_l2, MoneyUtil.formatIntger1(item.get(1).getValue()));
                helper.setText(R.id.tv_l3, MoneyUtil.formatIntger1(item.get(2).getValue()));
                helper.setText(R.id.tv_all, item.get(3).getValue() == null ? "-" : MoneyUtil.formatIntger1(item.get(3).getValue()));
            }else if (item.get(0).getId().equals("07")){  //电流
                // Id 07, the current row, uses formatIntger3 for every column instead.
                helper.setText(R.id.tv_l1, MoneyUtil.formatIntger3(item.get(0).getValue()));
                helper.setText(R.id.tv_l2, MoneyUtil.formatIntger3(item.get(1).getValue()));
                helper.setText(R.id.tv_l3, MoneyUtil.formatIntger3(item.get(2).getValue()));
                helper.setText(R.id.tv_all, item.get(3).getValue() == null ? "-" : MoneyUtil.formatIntger3(item.get(3).getValue()));
            }else{
                // Any other id uses formatIntger1, the same formatter as the voltage branch. This
                // covers the power and power-factor ids as well as unknown ones.
                helper.setText(R.id.tv_l1, MoneyUtil.formatIntger1(item.get(0).getValue()));
                helper.setText(R.id.tv_l2, MoneyUtil.formatIntger1(item.get(1).getValue()));
                helper.setText(R.id.tv_l3, MoneyUtil.formatIntger1(item.get(2).getValue()));
                helper.setText(R.id.tv_all, item.get(3).getValue() == null ? "-" : MoneyUtil.formatIntger1(item.get(3).getValue()));
            }
        }else if(item.size() == 1){   // 单个数值（频率、电能）
            // A single value fills only L1. The other columns are hidden here and made visible
            // again at the top of convert on the next bind.
            helper.setVisible(R.id.tv_l2,false);
            helper.setVisible(R.id.tv_l3,false);
            helper.setVisible(R.id.tv_all,false);
            // Ids 26 to 30 name frequency and four energy totals; any other id leaves the title
            // unset.
            if (item.get(0).getId().equals("26")){
                helper.setText(R.id.tv_title,"频率(Hz)");
            }else if (item.get(0).getId().equals("27")){
                helper.setText(R.id.tv_title,"正向有功电能(kWh)");
            }else if (item.get(0).getId().equals("28")){
                helper.setText(R.id.tv_title,"反向有功电能(kWh)");
            }else if (item.get(0).getId().equals("29")){
                helper.setText(R.id.tv_title,"感性无功电能(kvarh)");
            }else if (item.get(0).getId().equals("30")){
                helper.setText(R.id.tv_title,"容性无功电能(kvarh)");
            }
            // Frequency, id 26, is formatted with formatIntger2; every other single value uses
            // formatIntger1.
            if (item.get(0).getId().equals("26")){
                helper.setText(R.id.tv_l1,MoneyUtil.formatIntger2(item.get(0).getValue()));
            }else{
                helper.setText(R.id.tv_l1,MoneyUtil.formatIntger1(item.get(0).getValue()));
            }
        }
    }

}
