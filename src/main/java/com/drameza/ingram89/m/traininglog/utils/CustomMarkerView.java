/*
 * Formats the tapped chart entry's value into the marker's text view; the two offsets shift the
 * marker left by half its width and up by its full height from the entry's point.
 */
package com.drameza.ingram89.m.traininglog.utils;

import android.content.Context;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
 * Chart marker that shows the tapped entry's value, centred above its point.
 */
public class CustomMarkerView extends MarkerView {

    private TextView tvContent;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        // The layout passed in must contain tvContent, or refreshContent fails on a null view.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        tvContent.setText(new MyValueFormatterNumber(false).getFormattedValue(e.getVal()));
    }

    @Override
    public int getXOffset() {
        // e.g. a 120 px wide marker gives -60, centring it on the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
