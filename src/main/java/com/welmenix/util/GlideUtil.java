package com.welmenix.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A model is a URL or local path (String) or a drawable id (int); a null one leaves the view empty.
 */
public class GlideUtil {

    public static void displayImage(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    /** Fills a square view, cropping the image. */
    public static void displaySquareImage(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).centerCrop().into(imageView);
    }

    /**
     * For the round avatars (RoundedImageView clips to a circle). No cross-fade: its transition
     * drawable would be drawn unclipped.
     */
    public static void loadCircleImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().dontAnimate().into(imageView);
    }
}
