// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The support DefaultItemAnimator, with change animations off: a changed row is rebound in its own
 * holder, so a row being dragged or swiped keeps its holder while the adapter notifies changes.
 */
public abstract class GeneralItemAnimator extends DefaultItemAnimator {
    protected GeneralItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
