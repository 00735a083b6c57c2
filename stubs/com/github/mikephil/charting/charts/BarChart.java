// Stand-in for MPAndroidChart 2.0 (served only by JitPack), written from the project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

/** Draws one bar per entry from the zero line; several data sets stand side by side. */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Bar width is fixed here at 80% of a slot shared among the data sets; the library sizes bars
     * from the group and bar spaces set on its data objects.
     */
    private float barWidth() {
        return slotWidth() * 0.8f / Math.max(1, mData.getDataSetCount());
    }

    @Override
    protected float entryX(int dataSetIndex, Entry e) {
        return mContent.left + slotWidth() * e.getXIndex() + slotWidth() * 0.1f
                + barWidth() * (dataSetIndex + 0.5f);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        float half = barWidth() / 2;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            BarDataSet set = mData.getDataSetByIndex(i);
            mPaint.setColor(set.getColor());
            float zero = yPos(0, set.getAxisDependency());
            for (BarEntry e : set.getYVals()) {
                float x = entryX(i, e);
                float y = yPos(e.getVal(), set.getAxisDependency());
                canvas.drawRect(x - half, Math.min(y, zero), x + half, Math.max(y, zero), mPaint);
            }
        }
    }
}
