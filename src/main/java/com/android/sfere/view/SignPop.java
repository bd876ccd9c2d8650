/*
 * Shows a full-screen popup that congratulates the user on points earned, using the points string
 * given to the constructor. The close icon only dismisses it, while the button dismisses it and
 * then starts IntengerActivity from the stored context. As in SharePop, the content lives in an
 * inner PopupWindow, and show() toggles it open or closed.
 */
package com.android.sfere.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.feature.activity.intenger.IntengerActivity;

public class SignPop extends PopupWindow implements PopupWindow.OnDismissListener {

    private final View view;
    /**
     * Inner window that actually holds the layout; the inherited PopupWindow is never shown.
     */
    private PopupWindow mPopup;
    private Context context;

    public SignPop(final Context context, String jifen) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.sign_pop, null);
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.setFocusable(true);
        // Uses a different animation style from SharePop.
        mPopup.setAnimationStyle(R.style.popwin_anim_style);
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setOnDismissListener(this);
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView delect = view.findViewById(R.id.iv_delete);
        TextView tvmuch = view.findViewById(R.id.tv_much);
        Button btnSee = view.findViewById(R.id.btn_see);
        // The text is built by string concatenation, e.g. jifen "10" gives 恭喜您获取10积分; a null jifen
        // is printed as "null".
        tvmuch.setText("恭喜您获取"+jifen+"积分");
        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        btnSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the next screen starts, so it is gone when the user
                // comes back.
                mPopup.dismiss();
                Intent intent = new Intent(context, IntengerActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void onDismiss() {

    }

    /**
     * A second call while the popup is visible closes it rather than showing it again.
     */
    public void show() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        } else {
            mPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }



}
