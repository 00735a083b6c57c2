package com.drameza.ingram89.m.traininglog.utils;

import android.content.Context;

/**
 * List divider between rows; the support library's decoration draws the theme's listDivider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * orientation takes the support class's HORIZONTAL or VERTICAL constant.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
