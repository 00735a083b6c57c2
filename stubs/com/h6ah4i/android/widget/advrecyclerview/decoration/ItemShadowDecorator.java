// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws the nine-patch shadow under each visible row (for devices without view elevation). */
public class ItemShadowDecorator extends RecyclerView.ItemDecoration {
    private final NinePatchDrawable mShadow;
    private final Rect mPadding = new Rect();

    public ItemShadowDecorator(NinePatchDrawable shadow) {
        mShadow = shadow;
        mShadow.getPadding(mPadding);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View v = parent.getChildAt(i);
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            final int tx = (int) (v.getTranslationX() + 0.5f);
            final int ty = (int) (v.getTranslationY() + 0.5f);
            mShadow.setBounds(v.getLeft() - mPadding.left + tx, v.getTop() - mPadding.top + ty,
                    v.getRight() + mPadding.right + tx, v.getBottom() + mPadding.bottom + ty);
            mShadow.draw(c);
        }
    }
}
