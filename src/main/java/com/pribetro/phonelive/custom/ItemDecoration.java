/*
 * Reserves a gap after each RecyclerView cell through getItemOffsets. In onDraw it paints those
 * gaps with one Paint, which puts the colour under the cells.
 */
package com.pribetro.phonelive.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing right of and below every cell (sizes in dp), drawn in the colour unless told not to.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mWidth;
    private final int mHeight;
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, int widthDp, int heightDp) {
        // The dp sizes are turned into pixels once, here, and the result is fixed for this
        // decoration.
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(color);
        // Adding 0.5 rounds to the nearest pixel: 1 dp at density 2.75 gives 3.25, which becomes 3
        // px.
        mWidth = (int) (widthDp * density + 0.5f);
        mHeight = (int) (heightDp * density + 0.5f);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom sides get space. The left and top are 0, so the first column
        // and the first row have no outer gap.
        outRect.set(0, 0, mWidth, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With the flag set, the offsets still apply and the gaps show whatever lies behind the
        // list.
        if (mOnlySetItemOffsetsButNoDraw) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs down through the bottom gap as well, so the corner where the
            // two gaps meet is filled.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mWidth, child.getBottom() + mHeight, mPaint);
            // The bottom strip covers only the cell's own width, because the right strip already
            // covers the corner.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
        }
    }
}
