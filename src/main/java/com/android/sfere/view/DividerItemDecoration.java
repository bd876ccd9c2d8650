/*
 * Supplies per-item divider settings to the library decoration, choosing them by whether the
 * item's position is even or odd.
 */
package com.android.sfere.view;

import android.content.Context;

import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

public  class DividerItemDecoration extends Y_DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context);
    }

    @Override
    public Y_Divider getDivider(int itemPosition) {
        Y_Divider divider = null;
        // Only the remainder picks the case. Position 4 gives 0, so it gets right and bottom lines
        // of 10. Position 5 gives 1, so it gets a zero-width left line and a bottom line of 10.
        // Any other remainder returns null.
        switch (itemPosition % 2) {
            case 0:
                //0，2，4，6号条目：右侧和底部间距10dp
                divider = new Y_DividerBuilder()
                        .setRightSideLine(true, 0x000000, 10, 0, 0)
                        .setBottomSideLine(true, 0x000000, 10, 0, 0)
                        .create();
                break;
            case 1:
                //1，3，5，7号条目：底部间距10dp
                divider = new Y_DividerBuilder()
                        .setLeftSideLine(true,0x000000, 0, 0, 0)
                        .setBottomSideLine(true, 0x000000, 10, 0, 0)
                        .create();
                break;
            default:
                break;
        }
        return divider;
    }
}
