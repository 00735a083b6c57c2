// Stand-in for the advrecyclerview 0.6.2 library, written from this project's callers.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;

public class WrapperAdapterUtils {
    /** The managers hand back the adapter itself (no wrappers), so there is nothing to release. */
    public static RecyclerView.Adapter releaseAll(RecyclerView.Adapter adapter) {
        // The library unwraps and releases its wrapper adapters; this stub returns the argument
        // unchanged.
        return adapter;
    }
}
