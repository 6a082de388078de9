/*
 * Draws a thin light-grey strip after each visible child of a RecyclerView. getItemOffsets
 * reserves `size` pixels below each item (vertical) or to its right (horizontal), and onDraw fills
 * that reserved gap across the parent's padded width or height. Both methods read the same
 * orientation and size fields, so the drawn strip lands in the space the layout left for it.
 */
package com.dalribex.view.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * A thin line between the rows of a RecyclerView: under each row for a vertical list
 * (orientation 1), right of each column for a horizontal one (0).
 */
public class RecyclerDividerItem extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public RecyclerDividerItem(Context context, int orientation) {
        this.orientation = orientation;
        // Density is truncated to an int and kept at least 1: density 2.75 gives 2 px, 0.75
        // truncates to 0 and becomes 1.
        this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, androidx.recyclerview.widget.RecyclerView parent,
                               androidx.recyclerview.widget.RecyclerView.State state) {
        // Any orientation other than VERTICAL (1) takes this branch, not only HORIZONTAL (0).
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, androidx.recyclerview.widget.RecyclerView parent,
                       androidx.recyclerview.widget.RecyclerView.State state) {
        // Only children currently attached to the parent are visited, so strips are drawn for
        // on-screen rows only.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                // The strip starts at the child's bottom edge, inside the gap getItemOffsets
                // added, and stops short of the parent's left and right padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
