// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

import android.support.v7.widget.RecyclerView;

public interface SwipeableItemAdapter<VH extends RecyclerView.ViewHolder> {
    /** x, y relative to the item view's top-left. 0 = no swipe, 0x2 = left, 0x20000 = right (0x20002 both). */
    int onGetSwipeReactionType(VH holder, int x, int y);

    /** type 0 = neutral, 1 = swiping left, 2 = swiping right. */
    void onSetSwipeBackground(VH holder, int type);

    /** result 2 = swiped left, 3 = swiped right; returns the reaction (1 = remove the item). */
    int onSwipeItem(VH holder, int result);

    void onPerformAfterSwipeReaction(VH holder, int result, int reaction);
}
