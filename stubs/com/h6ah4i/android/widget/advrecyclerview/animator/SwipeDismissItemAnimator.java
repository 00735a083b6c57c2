// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.animator;

/** Animator for lists whose rows are swiped away (a removed row fades out after its slide). */
public class SwipeDismissItemAnimator extends GeneralItemAnimator {
}
