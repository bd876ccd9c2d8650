// Stand-in for Y_DividerItemDecoration's Y_Divider (library not served here): the lines on the
// left, right and bottom of one item.
package com.yanyusong.y_divideritemdecoration;

public class Y_Divider {

    final SideLine leftSideLine;
    final SideLine rightSideLine;
    final SideLine bottomSideLine;

    Y_Divider(SideLine leftSideLine, SideLine rightSideLine, SideLine bottomSideLine) {
        this.leftSideLine = leftSideLine;
        this.rightSideLine = rightSideLine;
        this.bottomSideLine = bottomSideLine;
    }

    /** One line: its colour, width, and the paddings at its start and end, in dp. */
    static class SideLine {
        final boolean isHave;
        final int color;
        final float widthDp;
        final float startPaddingDp;
        final float endPaddingDp;

        SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.isHave = isHave;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
