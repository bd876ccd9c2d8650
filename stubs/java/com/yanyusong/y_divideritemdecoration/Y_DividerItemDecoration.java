// Stand-in for Y_DividerItemDecoration (library not served here): leaves room for and draws each
// item's side lines, from the divider the subclass gives for its position (null: none).
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final Paint paint = new Paint();

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public abstract Y_Divider getDivider(int itemPosition);

    private int px(Y_Divider.SideLine line, float dp) {
        return line.isHave ? Math.round(dp * density) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Y_Divider divider = getDivider(parent.getChildAdapterPosition(view));
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The top offset is always 0 because this stub has no top line, unlike
        // Y_DividerItemDecoration, which can also set and draw a top side line.
        outRect.set(px(divider.leftSideLine, divider.leftSideLine.widthDp), 0,
                px(divider.rightSideLine, divider.rightSideLine.widthDp),
                px(divider.bottomSideLine, divider.bottomSideLine.widthDp));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = getDivider(parent.getChildAdapterPosition(child));
            if (divider == null) {
                continue;
            }
            Y_Divider.SideLine left = divider.leftSideLine;
            draw(c, left, child.getLeft() - px(left, left.widthDp), child.getTop() + px(left, left.startPaddingDp),
                    child.getLeft(), child.getBottom() - px(left, left.endPaddingDp));
            Y_Divider.SideLine right = divider.rightSideLine;
            draw(c, right, child.getRight(), child.getTop() + px(right, right.startPaddingDp),
                    child.getRight() + px(right, right.widthDp), child.getBottom() - px(right, right.endPaddingDp));
            Y_Divider.SideLine bottom = divider.bottomSideLine;
            draw(c, bottom, child.getLeft() + px(bottom, bottom.startPaddingDp), child.getBottom(),
                    child.getRight() - px(bottom, bottom.endPaddingDp), child.getBottom() + px(bottom, bottom.widthDp));
        }
    }

    private void draw(Canvas c, Y_Divider.SideLine line, int left, int top, int right, int bottom) {
        if (line.isHave) {
            paint.setColor(line.color);
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
