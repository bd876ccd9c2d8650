package com.android.sfere.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the search history and of the goods lists.
 */
public class MGridLayoutManager extends GridLayoutManager {

    public MGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
