/*
 * Draws a drawable divider on top of a RecyclerView's children, inset by fixed dp amounts. In
 * vertical mode it goes after each child's bottom edge, and in horizontal mode after its right
 * edge. onDrawOver picks the drawing routine from the orientation, which setOrientation validates,
 * and getItemOffsets reserves room only in horizontal mode.
 */
package com.zalvara.android.ui.matches;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telishaadi.android.R;

// A custom divider will go between children
public class SimilarDividerDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Drawable divider;

    private int orientation;

    /**
     * Converts density-independent pixels with the display metrics and rounds the result; at
     * density 2.0, 77 dp gives 154 px.
     */
    private int dpToPx(int dp) {
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Default divider will be used
     */
    public SimilarDividerDecoration(Context context, int orientation) {
        this.context = context;
        divider = context.getResources().getDrawable(R.drawable.svg_similar_divider);
        setOrientation(orientation);
    }

    /**
     * Each visible child, the last one included, gets a divider just past its right margin. The
     * divider spans the parent's padded height minus 77 dp at top and bottom, and its width is the
     * drawable's intrinsic height.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top + dpToPx(77), right, bottom - dpToPx(77));
            divider.draw(c);
        }
    }

    /**
     * Each divider starts at the child's bottom margin and is inset 77 dp from the left and 13 dp
     * from the right. Its bottom edge is pulled up 7 dp from the drawable's intrinsic height.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left + dpToPx(77), top, right - dpToPx(13), bottom - dpToPx(7));
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical mode reserves no space, so the divider is painted over the items' own area.
            outRect.set(0, 0, 0, 0);
        } else {
            // Horizontal mode reserves the drawable's intrinsic width to the right of every item.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDrawOver runs after the children are drawn, so the divider appears above item content.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; anything else throws, including
        // when it comes through the constructor.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
