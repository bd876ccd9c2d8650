/*
 * Shows the second category level as a single-selection list and reports the third-level children
 * of the chosen entry. selectPosition marks the highlighted row. A tap moves it, redraws all rows
 * and passes that row's child list to the listener. changeData swaps in a new list, resets the
 * selection to the first row and reports that row's children.
 */
package com.android.sfere.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.CategoriesBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CategorySecondAdapter extends BaseQuickAdapter<CategoriesBean.ChildBeanX> {

    private OnSecondAdapterSelectedChanged listener;
    private int indexSelected;
    /**
     * Package-private, and starts at row 0.
     */
    int selectPosition = 0;

    public CategorySecondAdapter(int layoutResId, List<CategoriesBean.ChildBeanX> data) {
        super(layoutResId, data);
    }

    public void setListener(OnSecondAdapterSelectedChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoriesBean.ChildBeanX item) {
        TextView name = helper.getView(R.id.name);
        name.setText(item.getTitle());
        // Unselected rows get a grey background and an INVISIBLE flag, which keeps the flag's
        // space so the text does not shift when the row is selected.
        if (helper.getAdapterPosition() != selectPosition) {
            helper.getView(R.id.viewRoot).setBackgroundColor(Color.parseColor("#f4f4f4"));
            helper.getView(R.id.viewFlag).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.viewRoot).setBackgroundColor(Color.WHITE);
            helper.getView(R.id.viewFlag).setVisibility(View.VISIBLE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPosition = helper.getAdapterPosition();
                notifyDataSetChanged();
                listener.onClickSelect(helper.getAdapterPosition(), item.getChild());
            }
        });
    }

    public void changeData(List<CategoriesBean.ChildBeanX> list) {
        // indexSelected is written only here, and always to 0.
        indexSelected = selectPosition = 0;
        setNewData(list);
        // An empty list reports position 0 with null children.
        listener.onClickSelect(indexSelected, list.isEmpty() ? null : list.get(0).getChild());
    }


    public interface OnSecondAdapterSelectedChanged {
        void onClickSelect(int position, List<CategoriesBean.ChildBeanX.ChildBean> data);
    }
}
