package com.drameza.ingram89.m.traininglog.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

/**
 * Walks up the view hierarchy and returns the view whose parent is a RecyclerView, or null if there is none.
 */

public class AdapterUtils {

    /**
     * Recursive: each call moves up one parent. Returns the RecyclerView's direct child, which is
     * the item view holding the given view.
     */
    public static View findParentViewHolderItemView(View view) {

        ViewParent parent = view.getParent();

        // A view already sitting directly in a RecyclerView is returned as is.
        if (!(parent instanceof RecyclerView)) {

            if (parent instanceof View) {
                return findParentViewHolderItemView((View) parent);

            } else {
                // Reached at the root, where the parent is not a View or is null, so a view
                // outside any RecyclerView gives null.
                return null;
            }

        } else {
            return view;
        }
    }


}
