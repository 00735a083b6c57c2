// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

/**
 * Swipe to dismiss through the support ItemTouchHelper. The reaction type the adapter gives for
 * the touch-down point (onGetSwipeReactionType: 0 none, 0x2 left, 0x20000 right) decides where the
 * row may be swiped; the swipeable container slides and the item view behind it gets
 * onSetSwipeBackground (0 neutral, 1 left, 2 right). Released past half the width (or flung),
 * onSwipeItem(holder, 2 left / 3 right) gives the reaction and onPerformAfterSwipeReaction acts on
 * it (reaction 1: the adapter removes the row); a row that stays comes back into place. While
 * swiped, the row's swipe flags are 1 | 2.
 */
public class RecyclerViewSwipeManager {
    private static final Object STATE_PAYLOAD = new Object();

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private SwipeableItemAdapter<RecyclerView.ViewHolder> mItems;
    private RecyclerView.ViewHolder mTouched;
    private int mReactionType;
    private int mBackgroundType;

    private final ItemTouchHelper.Callback mCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh) {
            if (vh != mTouched) {
                return 0;
            }
            return makeMovementFlags(0, ((mReactionType & 0x2) != 0 ? ItemTouchHelper.LEFT : 0)
                    | ((mReactionType & 0x20000) != 0 ? ItemTouchHelper.RIGHT : 0));
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder vh, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE
                    && vh instanceof AbstractDraggableSwipeableItemViewHolder) {
                ((AbstractDraggableSwipeableItemViewHolder) vh).setSwipeStateFlags(1 | 2);
                mBackgroundType = 0;
                mItems.onSetSwipeBackground(vh, 0);
                rebind(vh);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder vh, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            if (isCurrentlyActive) {
                final int type = dX < 0 ? 1 : dX > 0 ? 2 : 0;
                if (type != mBackgroundType) {
                    mBackgroundType = type;
                    mItems.onSetSwipeBackground(vh, type);
                }
            }
            getDefaultUIUtil().onDraw(c, rv, slidingView(vh), dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder vh, int direction) {
            final int result = direction == ItemTouchHelper.LEFT ? 2 : 3;
            final int reaction = mItems.onSwipeItem(vh, result);
            ((AbstractDraggableSwipeableItemViewHolder) vh).setSwipeStateFlags(0);
            mItems.onPerformAfterSwipeReaction(vh, result, reaction);
            if (vh.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // the row stays: the helper would keep drawing it swiped away, so restart the helper
                mHelper.attachToRecyclerView(null);
                mHelper.attachToRecyclerView(mRecyclerView);
                getDefaultUIUtil().clearView(slidingView(vh));
                mItems.onSetSwipeBackground(vh, 0);
                rebind(vh);
            }
        }

        @Override
        public void clearView(RecyclerView rv, RecyclerView.ViewHolder vh) {
            getDefaultUIUtil().clearView(slidingView(vh));
            if (vh instanceof AbstractDraggableSwipeableItemViewHolder
                    && (((AbstractDraggableSwipeableItemViewHolder) vh).getSwipeStateFlags() & 1) != 0) {
                // released short of the threshold: the swipe is called off
                ((AbstractDraggableSwipeableItemViewHolder) vh).setSwipeStateFlags(0);
                mItems.onSetSwipeBackground(vh, 0);
                rebind(vh);
            }
        }
    };

    /**
     * The library slides rows with its own touch handling rather than the support ItemTouchHelper
     * that this stub relies on.
     */
    private final ItemTouchHelper mHelper = new ItemTouchHelper(mCallback);

    // Added before the helper: takes the reaction type for the row under each touch down.
    private final RecyclerView.OnItemTouchListener mRecorder = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                final View child = rv.findChildViewUnder(e.getX(), e.getY());
                mTouched = child == null ? null : rv.getChildViewHolder(child);
                mReactionType = 0;
                if (mTouched != null && mTouched.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mReactionType = mItems.onGetSwipeReactionType(mTouched,
                            (int) (e.getX() - child.getLeft() - child.getTranslationX() + 0.5f),
                            (int) (e.getY() - child.getTop() - child.getTranslationY() + 0.5f));
                }
            }
            return false;
        }
    };

    /** No wrapper is needed: the adapter itself is returned. */
    @SuppressWarnings("unchecked")
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        // Unlike this stub, the library returns a new wrapper adapter here, not the adapter passed
        // in.
        mAdapter = adapter;
        mItems = (SwipeableItemAdapter<RecyclerView.ViewHolder>) adapter;
        return adapter;
    }

    public void attachRecyclerView(RecyclerView rv) {
        mRecyclerView = rv;
        rv.addOnItemTouchListener(mRecorder);
        mHelper.attachToRecyclerView(rv);
    }

    public void release() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnItemTouchListener(mRecorder);
            mHelper.attachToRecyclerView(null);
            mRecyclerView = null;
        }
        mTouched = null;
        mAdapter = null;
        mItems = null;
    }

    private static View slidingView(RecyclerView.ViewHolder vh) {
        final View container = vh instanceof AbstractDraggableSwipeableItemViewHolder
                ? ((AbstractDraggableSwipeableItemViewHolder) vh).getSwipeableContainerView() : null;
        return container != null ? container : vh.itemView;
    }

    // rebind the row so the adapter shows its new state (not while the list lays out)
    private void rebind(final RecyclerView.ViewHolder vh) {
        final RecyclerView.Adapter adapter = mAdapter;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final int position = vh.getAdapterPosition();
                if (adapter != null && position != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(position, STATE_PAYLOAD);
                }
            }
        };
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(r);
        } else {
            r.run();
        }
    }
}
