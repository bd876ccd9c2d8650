/*
 * Adds nothing to SwipeRefreshLayout: both constructors only pass their arguments on, so it
 * behaves as the support widget does.
 */
package com.welmenix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The list screens' pull-to-refresh.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
