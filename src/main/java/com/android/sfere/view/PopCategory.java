/*
 * Drop-down popup that lists categories in a three-column grid. The caller fills it through
 * setData and gets a choice back through the item listener passed to the constructor, and the
 * popup closes itself before forwarding the tap. A tap on the root view also closes it.
 * showAsDropDown sizes the popup to the space under its anchor on newer platform versions.
 */
package com.android.sfere.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.sfere.R;
import com.android.sfere.adapter.PopCategoryAdapter;
import com.android.sfere.bean.CategoriesBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 描述    :商品分类
 */
public class PopCategory extends PopupWindow {

    private View mMenuView;
    private Activity mContext;
    private PopCategoryAdapter popCategoryAdapter;
    public RecyclerView recyclerView;

    public PopCategory(Activity context, final BaseQuickAdapter.OnRecyclerViewItemClickListener listener) {
        super(context);
        this.mContext = context;
        // 设置视图
        this.mMenuView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_category, null);
        mMenuView.findViewById(R.id.viewRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.recyclerView = (RecyclerView) this.mMenuView.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 3));
        // The adapter starts with no data. setData later hands a list to the adapter, which
        // replaces whatever it was showing.
        this.popCategoryAdapter = new PopCategoryAdapter(R.layout.item_pop_category, null);
        this.recyclerView.setAdapter(this.popCategoryAdapter);

        this.setContentView(this.mMenuView);
        // 设置宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置显示隐藏动画
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwin_anim_style);
        // 设置背景透明
        ColorDrawable dw = new ColorDrawable(0x66000000);
        this.setBackgroundDrawable(dw);

        this.popCategoryAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The popup is dismissed first, so the caller's listener runs with the popup
                // already closing and receives the tapped view and position.
                dismiss();
                listener.onItemClick(view, position);
            }
        });
    }

    public void setData(List<CategoriesBean> list) {
        this.popCategoryAdapter.setNewData(list);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height is set to the screen height minus the anchor's bottom edge in
        // screen coordinates, so the popup fills the space below the anchor: a screen 1920 px tall
        // with the anchor ending at 300 gives 1620. Older versions keep the MATCH_PARENT height
        // set in the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
