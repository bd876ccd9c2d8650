/*
 * Shows a full-screen popup with take-photo, pick-photo and cancel buttons for choosing an avatar.
 * The constructor builds an inner PopupWindow around the inflated layout, and that inner popup is
 * the one show() opens and every button closes. Each button first passes itself to the
 * ClickListener, so the host tells the choices apart by view id, and then the popup dismisses.
 */
package com.android.sfere.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.sfere.R;

/**
 * 功能描述: 选择头像弹框
 */
public class ChooseAvatarPop extends PopupWindow implements PopupWindow.OnDismissListener {

    private PopupWindow popupWindow;
    private Context context;

    private final View view;

    private ClickListener listener;

    public interface ClickListener {
        void onClick(View v);
    }

    /**
     * Must be set before the popup is shown, because every button calls this listener without a
     * null check.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public ChooseAvatarPop(Context context) {
        super(context);
        this.context = context;
        view = initView();
        // MATCH_PARENT for both width and height, so the popup covers the whole window.
        popupWindow = new PopupWindow(initView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and given a background drawable so the back key can close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(this);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * 初始化view
     */
    private View initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choose_avatat,null);
        Button takePhotoBtn = (Button) view.findViewById(R.id.takePhotoBtn);
        Button pickPhotoBtn = (Button) view.findViewById(R.id.pickPhotoBtn);
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is handed to the listener before the popup closes, so the host acts
                // on the choice first.
                listener.onClick(takePhotoBtn);
                popupWindow.dismiss();
            }
        });

        pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(pickPhotoBtn);
                popupWindow.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(cancelBtn);
                popupWindow.dismiss();
            }
        });

        return view;
    }

    /**
     * Toggles the popup: a call while it is showing closes it instead of reopening it. The context
     * must be an Activity, because it is cast to reach the window.
     */
    public final void show() {
        if (popupWindow.isShowing()) { //如果dialog正在显示就关闭
            popupWindow.dismiss();
        } else {
            matachData();
            // Anchored to the host screen's window, whose token the popup needs.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        }
    }

    private void matachData() {

    }

    @Override
    public void onDismiss() {

    }

}
