/*
 * Click callback that receives the clicked view and an integer position.
 */
package com.android.sfere.widget.listener;

import android.view.View;

public interface OnItemClickListener {
    public void onClick(View view,int position);
}
