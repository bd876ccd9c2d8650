/*
 * Builds a payment sheet that is full width and wraps its height, with a cancel button, three
 * payment-option radio buttons and a pay button. All five controls report to the one click
 * listener the caller passes in, so the caller tells them apart by view id. A touch on the sheet's
 * root above the body area closes it. Showing the sheet is left to the caller through the
 * inherited PopupWindow methods.
 */
package com.android.sfere.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.android.sfere.R;

/**
 * description 支付弹出层
 */

public class PayChoosePop extends PopupWindow {

    private long recLen = 900;
    private long millisInFuture = 900 * 1000;
    private View mMenuView;
    private final Context context;
    private ImageButton cancelBtn;
    private RadioButton alippay;
    private RadioButton weixin;
    private RadioButton offline;
    private final Button btnPay;

    @SuppressLint("InflateParams")
    public PayChoosePop(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pay_choose_dialog, null);

        alippay = (RadioButton) mMenuView.findViewById(R.id.ck_alipay);
        weixin = (RadioButton) mMenuView.findViewById(R.id.ck_wechat);
        offline = (RadioButton) mMenuView.findViewById(R.id.ck_offline);
        cancelBtn = (ImageButton) mMenuView.findViewById(R.id.ibtn_delete);
        btnPay = (Button) mMenuView.findViewById(R.id.btn_pay);

        //取消
        cancelBtn.setOnClickListener(itemsOnClick);
        //alippay 支付宝
        alippay.setOnClickListener(itemsOnClick);
        weixin.setOnClickListener(itemsOnClick);//微信
        offline.setOnClickListener(itemsOnClick);//线下支付
        btnPay.setOnClickListener(itemsOnClick);//确认支付

        this.setContentView(mMenuView); //把view添加到popwindow中
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);//设置popwindow的宽和高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);//设置popwindow可获取焦点
        this.setAnimationStyle(R.style.PopupAnimation);//设置popwindow动画即响应方式

        ColorDrawable dw = new ColorDrawable(0x80000000);//设置背景颜色
        this.setBackgroundDrawable(dw);

        //触摸事件处理
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // The body's top is read on each touch, so it follows the current layout. Only a
                // finger lifted above that top edge closes the popup: with the body's top at 600,
                // a release at y 400 dismisses it and a release at y 700 does nothing.
                int height = mMenuView.findViewById(R.id.ll_body).getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on the root view is consumed, whether or not it closed the popup.
                return true;
            }
        });


    }
}
