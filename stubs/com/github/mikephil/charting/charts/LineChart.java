// Stand-in for MPAndroidChart 2.0 (served only by JitPack), written from the project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as a polyline through its entries, with a circle on each entry. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = xPos(e.getXIndex());
                float y = yPos(e.getVal(), set.getAxisDependency());
                if (first) path.moveTo(x, y);
                else path.lineTo(x, y);
                first = false;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            for (Entry e : set.getYVals()) {
                canvas.drawCircle(xPos(e.getXIndex()), yPos(e.getVal(), set.getAxisDependency()),
                        dp(set.getCircleSize()), mPaint);
            }
        }
        mPaint.setStrokeWidth(0);
    }
}
