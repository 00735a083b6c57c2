// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

/** Positions (inclusive) a dragged item may move between. */
public class ItemDraggableRange {
    private final int mStart;
    private final int mEnd;

    public ItemDraggableRange(int start, int end) {
        mStart = start;
        mEnd = end;
    }

    public boolean checkInRange(int position) {
        return position >= mStart && position <= mEnd;
    }
}
