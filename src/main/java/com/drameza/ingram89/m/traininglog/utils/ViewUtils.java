package com.drameza.ingram89.m.traininglog.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewUtils {

    /**
     * True when the point (in the parent's coordinates) lies inside the view's bounds moved by its
     * translation.
     */
    public static boolean hitTest(View v, int x, int y) {
        // Adding 0.5 and truncating rounds to the nearest pixel for positive values, for example
        // 2.6 becomes 3. Negative values truncate toward zero, for example -2.6 becomes -2.
        int tx = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        int ty = (int) (ViewCompat.getTranslationY(v) + 0.5f);
        // Every edge is inclusive, so a point exactly on the right or bottom edge still counts as
        // a hit.
        return x >= v.getLeft() + tx && x <= v.getRight() + tx
                && y >= v.getTop() + ty && y <= v.getBottom() + ty;
    }
}
