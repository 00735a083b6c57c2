// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.animator;

/** The default add / remove / move animations. */
public class RefactoredDefaultItemAnimator extends GeneralItemAnimator {
}
