/*
 * Shows a full-screen filter popup that slides in from the right over the given anchor's window.
 * The constructor inflates the layout into an inner PopupWindow, and show() toggles that inner
 * popup open or closed. A tap on the layout's root view closes it.
 */
package com.android.sfere.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.sfere.R;

/**
 * 描述    :商品分类弹出框
 */
public class ClassifyGoodPop extends PopupWindow {

    private final Activity activity;
    private final PopupWindow mPopup;

    public ClassifyGoodPop(FragmentActivity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_filter, null);

        // MATCH_PARENT in both directions, so the root view spans the whole popup, and any tap
        // that reaches the root view wired below closes it.
        mPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.setFocusable(true);
        mPopup.setAnimationStyle(R.style.popwin_right_to_left_style);
        mPopup.setBackgroundDrawable(new BitmapDrawable());

        View viewroot = view.findViewById(R.id.view_root);
        viewroot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
    }

    public void show(View view) {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        } else {
            // The popup is placed with Gravity.TOP at zero offsets in the anchor's window. Calling
            // show while the popup is open closes it instead.
            mPopup.showAtLocation(view, Gravity.TOP,
                    0, 0);
        }
    }

    private void setBackgroundAlpha(float alphaValue) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (Build.MANUFACTURER.equals("huawei")) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

}
