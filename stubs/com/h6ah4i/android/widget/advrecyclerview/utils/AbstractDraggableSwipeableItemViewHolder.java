// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder whose drag / swipe state the managers keep. Flags: 0x80000000 state updated by the
 * last change, 2 active (this row is the one dragged / swiped), 1 dragging / swiping, 4 in range.
 */
public abstract class AbstractDraggableSwipeableItemViewHolder extends RecyclerView.ViewHolder {
    private int mDragStateFlags;
    private int mSwipeStateFlags;

    public AbstractDraggableSwipeableItemViewHolder(View itemView) {
        super(itemView);
    }

    /** The view that slides while the row is swiped; the item view stays and shows its background. */
    public abstract View getSwipeableContainerView();

    public int getDragStateFlags() {
        return mDragStateFlags;
    }

    public void setDragStateFlags(int flags) {
        mDragStateFlags = flags | (flags != (mDragStateFlags & 0x7fffffff) ? 0x80000000 : 0);
    }

    public int getSwipeStateFlags() {
        return mSwipeStateFlags;
    }

    public void setSwipeStateFlags(int flags) {
        mSwipeStateFlags = flags | (flags != (mSwipeStateFlags & 0x7fffffff) ? 0x80000000 : 0);
    }
}
