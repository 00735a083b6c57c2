// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

/**
 * Drag and drop through the support ItemTouchHelper. A touch down where the adapter's
 * onCheckCanStartDrag says yes starts the drag at once; the row then follows the finger up and
 * down, may only pass rows inside onGetItemDraggableRange (null = whole list), and each step
 * calls onMoveItem(from, to). While a drag runs every row's drag flags are 1 (dragging), plus 4
 * when in range and 2 for the dragged row; they are cleared when the finger lifts.
 */
public class RecyclerViewDragDropManager {
    private static final Object STATE_PAYLOAD = new Object();

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private DraggableItemAdapter<RecyclerView.ViewHolder> mItems;
    private NinePatchDrawable mShadow;
    private final Rect mShadowPadding = new Rect();
    private RecyclerView.ViewHolder mDragging;
    private ItemDraggableRange mRange;

    private final ItemTouchHelper mHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh) {
            return vh == mDragging ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean canDropOver(RecyclerView rv, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return mRange == null || mRange.checkInRange(target.getAdapterPosition());
        }

        @Override
        public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder target) {
            final int from = vh.getAdapterPosition();
            final int to = target.getAdapterPosition();
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                return false;
            }
            mItems.onMoveItem(from, to);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder vh, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder vh, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (vh != mDragging) { // the helper re-took a row still settling from its last drag
                    mDragging = vh;
                    mRange = mItems.onGetItemDraggableRange(vh);
                }
                updateStateFlags(vh);
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && mDragging != null) {
                mDragging = null;
                mRange = null;
                updateStateFlags(null);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder vh, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            if (mShadow != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
                final View v = vh.itemView;
                mShadow.setBounds(v.getLeft() - mShadowPadding.left + (int) dX, v.getTop() - mShadowPadding.top + (int) dY,
                        v.getRight() + mShadowPadding.right + (int) dX, v.getBottom() + mShadowPadding.bottom + (int) dY);
                mShadow.draw(c);
            }
            super.onChildDraw(c, rv, vh, dX, dY, actionState, isCurrentlyActive);
        }
    });

    // Added after the helper, so the helper has already taken the touch-down point when startDrag runs.
    private final RecyclerView.OnItemTouchListener mStarter = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                final View child = rv.findChildViewUnder(e.getX(), e.getY());
                final RecyclerView.ViewHolder vh = child == null ? null : rv.getChildViewHolder(child);
                if (vh == null || vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return false;
                }
                final int x = (int) (e.getX() - child.getLeft() - child.getTranslationX() + 0.5f);
                final int y = (int) (e.getY() - child.getTop() - child.getTranslationY() + 0.5f);
                if (mItems.onCheckCanStartDrag(vh, x, y)) {
                    final ItemDraggableRange range = mItems.onGetItemDraggableRange(vh);
                    if (range == null || range.checkInRange(vh.getAdapterPosition())) {
                        mRange = range;
                        mDragging = vh;
                        // advrecyclerview starts the drag only after the finger moves past the
                        // touch slop. This stub starts it on the touch down.
                        mHelper.startDrag(vh);
                    }
                }
            }
            return false;
        }
    };

    public void setDraggingItemShadowDrawable(NinePatchDrawable shadow) {
        mShadow = shadow;
        if (shadow != null) {
            shadow.getPadding(mShadowPadding);
        }
    }

    /** No wrapper is needed: the adapter itself is returned. */
    @SuppressWarnings("unchecked")
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        // MPAndroidChart's counterpart, advrecyclerview, returns a wrapper adapter from this
        // method, and callers must set that wrapper on the RecyclerView. Here the caller's own
        // adapter comes back unchanged.
        mAdapter = adapter;
        mItems = (DraggableItemAdapter<RecyclerView.ViewHolder>) adapter;
        return adapter;
    }

    public void attachRecyclerView(RecyclerView rv) {
        mRecyclerView = rv;
        mHelper.attachToRecyclerView(rv);
        rv.addOnItemTouchListener(mStarter);
    }

    /** Ends a drag in progress: the row settles where it is now (the moves made so far stay). */
    public void cancelDrag() {
        if (mRecyclerView != null && mDragging != null) {
            if (mDragging.itemView.getParent() == mRecyclerView) {
                mHelper.onChildViewDetachedFromWindow(mDragging.itemView); // the helper's way to drop its selection
            } else {
                mDragging = null;
                mRange = null;
            }
        }
    }

    public void release() {
        cancelDrag();
        if (mRecyclerView != null) {
            mRecyclerView.removeOnItemTouchListener(mStarter);
            mHelper.attachToRecyclerView(null);
            mRecyclerView = null;
        }
        mAdapter = null;
        mItems = null;
    }

    // dragged == null: the drag is over, every row's flags go back to 0
    private void updateStateFlags(RecyclerView.ViewHolder dragged) {
        final RecyclerView rv = mRecyclerView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            final RecyclerView.ViewHolder vh = rv.getChildViewHolder(rv.getChildAt(i));
            if (vh instanceof AbstractDraggableSwipeableItemViewHolder) {
                int flags = 0;
                if (dragged != null) {
                    flags = 1 | (vh == dragged ? 2 : 0)
                            | (mRange == null || mRange.checkInRange(vh.getAdapterPosition()) ? 4 : 0);
                }
                ((AbstractDraggableSwipeableItemViewHolder) vh).setDragStateFlags(flags);
            }
        }
        // rebind the rows so the adapter shows the new state (not while the list lays out)
        final RecyclerView.Adapter adapter = mAdapter;
        final Runnable rebind = new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), STATE_PAYLOAD);
            }
        };
        if (rv.isComputingLayout()) {
            rv.post(rebind);
        } else {
            rebind.run();
        }
    }
}
