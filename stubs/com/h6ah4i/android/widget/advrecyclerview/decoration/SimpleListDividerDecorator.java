// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider drawable between rows. overlap = true draws it over the bottom edge of each
 * row; false makes room for it below each row.
 */
public class SimpleListDividerDecorator extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mHeight;
    private final boolean mOverlap;

    public SimpleListDividerDecorator(Drawable divider, boolean overlap) {
        mDivider = divider;
        mHeight = Math.max(1, divider.getIntrinsicHeight());
        mOverlap = overlap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mOverlap ? 0 : mHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // the last visible row gets no divider below it
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            final View v = parent.getChildAt(i);
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            final int top = (int) (v.getBottom() + v.getTranslationY() + 0.5f) - (mOverlap ? mHeight : 0);
            mDivider.setBounds(v.getLeft(), top, v.getRight(), top + mHeight);
            mDivider.draw(c);
        }
    }
}
