// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.touchguard;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Swallows a vertical scroll gesture that starts while item animations run (e.g. a swiped row
 * being removed). Attach it before the swipe and drag managers so it sees touches first.
 */
public class RecyclerViewTouchActionGuardManager {
    private RecyclerView mRecyclerView;
    private boolean mEnabled;
    private boolean mInterceptVerticalScrolling;
    private boolean mGuarding;
    private float mInitialY;
    private int mTouchSlop;

    private final RecyclerView.OnItemTouchListener mListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!mEnabled) {
                return false;
            }
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mInitialY = e.getY();
                mGuarding = false;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mInterceptVerticalScrolling
                    && Math.abs(e.getY() - mInitialY) > mTouchSlop && rv.isAnimating()) {
                mGuarding = true;
            }
            // once guarding, the rest of the gesture goes to this listener, which ignores it
            return mGuarding;
        }
    };

    public void setInterceptVerticalScrollingWhileAnimationRunning(boolean intercept) {
        mInterceptVerticalScrolling = intercept;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void attachRecyclerView(RecyclerView rv) {
        mRecyclerView = rv;
        mTouchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        rv.addOnItemTouchListener(mListener);
    }

    public void release() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnItemTouchListener(mListener);
            mRecyclerView = null;
        }
    }
}
