/*
 * Passes each vertical scroll position of the web view to one listener, set by
 * setOnScrollChangeListener; the horizontal part and the old positions are dropped.
 */
package com.welmenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its vertical scroll, for the detail screens' fading title bar.
 */
public class CustomWebView extends WebView {
    private OnScrollChangeListener onScrollChangeListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            // Only t, the new top offset, is reported, and a null listener skips the call.
            onScrollChangeListener.onScrollChange(t);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int scrollY);
    }
}
