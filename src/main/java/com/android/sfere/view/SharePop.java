/*
 * Shows a full-screen popup with four share targets and a close icon; tapping a target writes that
 * platform into the current share entity, passes it to the ShareManager singleton and closes the
 * popup. The class extends PopupWindow, but everything visible lives in an inner PopupWindow that
 * it builds itself, so callers must use show() and not the inherited window methods.
 * setShareEntity returns this so it can be chained before show(); until it is called, an empty
 * default entity with no platform is used. Calling show() while the popup is open closes it
 * instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.sfere.R;
import com.android.sfere.widget.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePop extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * The window that is actually shown and dismissed; the inherited PopupWindow state is never
     * used.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated share layout; it is the popup's content and also the parent view passed to
     * showAtLocation.
     */
    private View view;
    /**
     * Default entity with empty strings and no platform. The click listeners read this field at
     * click time, so an entity set later through setShareEntity is the one that gets shared.
     */
    private ShareManager.ShareEntity shareEntity = new ShareManager.ShareEntity();


    public SharePop(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        // MATCH_PARENT in both dimensions makes the popup cover the whole window, so the layout
        // itself draws any dimmed backdrop.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
        // A non-null background lets the focusable popup close on an outside touch or the back
        // key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dismissal is routed to this class's onDismiss, which does nothing.
        popupWindow.setOnDismissListener(this);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView delect = view.findViewById(R.id.iv_delete);
        LinearLayout llWeibo = view.findViewById(R.id.ll_weibo);
        LinearLayout llQq = view.findViewById(R.id.ll_qq);
        LinearLayout llMoments = view.findViewById(R.id.ll_moments);
        LinearLayout llWechat = view.findViewById(R.id.ll_wechat);

        llWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This writes into the caller's entity object, so after a tap it keeps the last
                // chosen platform.
                shareEntity.share_media=SHARE_MEDIA.SINA;
                // The constructor's context must be an Activity, or this cast throws when a target
                // is tapped.
                ShareManager.getInstance().share((Activity) context,shareEntity);
                if (popupWindow !=null){
                    popupWindow.dismiss();
                }
            }
        });
        llQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareEntity.share_media=SHARE_MEDIA.QQ;
                ShareManager.getInstance().share((Activity) context,shareEntity);
                if (popupWindow !=null){
                    popupWindow.dismiss();
                }
            }
        });
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareEntity.share_media=SHARE_MEDIA.WEIXIN;
                ShareManager.getInstance().share((Activity) context,shareEntity);
                if (popupWindow !=null){
                    popupWindow.dismiss();
                }
            }
        });
        llMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareEntity.share_media=SHARE_MEDIA.WEIXIN_CIRCLE;
                ShareManager.getInstance().share((Activity) context,shareEntity);
                if (popupWindow !=null){
                    popupWindow.dismiss();
                }
            }
        });

        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Toggles: if it is already showing it closes, otherwise it is centred over the window.
     */
    public void show() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            matchData();
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    private void matchData() {
    }


    /**
     * Stores the caller's object as is, without copying it, and returns this for chaining, e.g.
     * new SharePop(ctx).setShareEntity(e).show().
     */
    public SharePop setShareEntity(ShareManager.ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        return this;
    }

}
