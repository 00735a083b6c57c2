// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.support.v7.widget.RecyclerView;

public interface DraggableItemAdapter<VH extends RecyclerView.ViewHolder> {
    /** x, y relative to the item view's top-left; true starts a drag from this touch. */
    boolean onCheckCanStartDrag(VH holder, int x, int y);

    /** Positions the item may be dragged within; null = the whole list. */
    ItemDraggableRange onGetItemDraggableRange(VH holder);

    /** Move the item in the data; the adapter notifies the move itself. */
    void onMoveItem(int fromPosition, int toPosition);
}
