// Stand-in for Y_DividerItemDecoration's Y_DividerBuilder (library not served here): makes a
// Y_Divider from the lines set; a line not set is not drawn.
package com.yanyusong.y_divideritemdecoration;

public class Y_DividerBuilder {

    private static final Y_Divider.SideLine NONE = new Y_Divider.SideLine(false, 0, 0, 0, 0);

    private Y_Divider.SideLine leftSideLine = NONE;
    private Y_Divider.SideLine rightSideLine = NONE;
    private Y_Divider.SideLine bottomSideLine = NONE;

    public Y_DividerBuilder setLeftSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        leftSideLine = new Y_Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setRightSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        rightSideLine = new Y_Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottomSideLine = new Y_Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        return new Y_Divider(leftSideLine, rightSideLine, bottomSideLine);
    }
}
