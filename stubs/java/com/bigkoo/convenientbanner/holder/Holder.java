// Stand-in for ConvenientBanner's Holder (library not served here): one banner page, its views
// found in initView, which the constructor calls, and filled in updateUI.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
