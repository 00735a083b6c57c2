// Stand-in for MPAndroidChart 2.0 (served only by JitPack), written from the project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A plain chart view: keeps its data and draws it over a left and a right value axis, with the x
 * labels, the legend and the description. A tap highlights the nearest entry and shows the marker
 * view there. Subclasses draw the data sets.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    /**
     * The y axes always get five evenly spaced labels in this stub, while MPAndroidChart picks
     * rounded label steps and lets setLabelCount change how many there are.
     */
    private static final int Y_LABEL_COUNT = 5;

    protected T mData;
    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private MarkerView mMarkerView;
    private int mHighlightXIndex = -1;
    private int mHighlightDataSet = -1;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();
    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.##");
    private float[] mLeftRange, mRightRange;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setData(T data) {
        mData = data;
        mHighlightXIndex = -1;
        mHighlightDataSet = -1;
    }

    public T getData() {
        return mData;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    /** Highlights the entry of the given data set at the given x index; -1 clears it. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        mHighlightXIndex = xIndex;
        mHighlightDataSet = dataSetIndex;
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected String format(ValueFormatter f, float value) {
        return f != null ? f.getFormattedValue(value) : mDefaultFormat.format(value);
    }

    private boolean hasEntries() {
        if (mData == null) return false;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) return true;
        }
        return false;
    }

    /** Bottom and top value of an axis: 0 always shows, and the axis' space is added on top. */
    private float[] axisRange(YAxis axis) {
        float min = 0, max = 0;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() != axis.getAxisDependency()) continue;
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (max == min) max = min + 1;
        return new float[]{min, max + (max - min) * axis.getSpaceTop() / 100f};
    }

    /** Width of one x index on screen. */
    protected float slotWidth() {
        return mContent.width() / Math.max(1, mData.getXValCount());
    }

    protected float xPos(int xIndex) {
        return mContent.left + slotWidth() * (xIndex + 0.5f);
    }

    protected float yPos(float value, YAxis.AxisDependency dependency) {
        float[] r = dependency == YAxis.AxisDependency.LEFT ? mLeftRange : mRightRange;
        return mContent.bottom - (value - r[0]) / (r[1] - r[0]) * mContent.height();
    }

    /** Where on screen the given entry of the given data set is drawn (its point or bar top). */
    protected float entryX(int dataSetIndex, Entry e) {
        return xPos(e.getXIndex());
    }

    /** Draws the data sets inside mContent. */
    protected abstract void drawData(Canvas canvas);

    /** Draws each entry's formatted value above it, for the data sets that draw values. */
    protected void drawValues(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            DataSet<? extends Entry> set = sets.get(i);
            if (!set.isDrawValuesEnabled()) continue;
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(dp(set.getValueTextSize()));
            for (Entry e : set.getYVals()) {
                canvas.drawText(format(set.getValueFormatter(), e.getVal()), entryX(i, e),
                        yPos(e.getVal(), set.getAxisDependency()) - dp(4), mPaint);
            }
        }
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled()) return 0;
        float[] r = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mLeftRange : mRightRange;
        mPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float v = r[0] + (r[1] - r[0]) * i / (Y_LABEL_COUNT - 1);
            w = Math.max(w, mPaint.measureText(format(axis.getValueFormatter(), v)));
        }
        return w + dp(4);
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) return;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float[] r = left ? mLeftRange : mRightRange;
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float v = r[0] + (r[1] - r[0]) * i / (Y_LABEL_COUNT - 1);
            float y = mContent.bottom - mContent.height() * i / (Y_LABEL_COUNT - 1);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(format(axis.getValueFormatter(), v),
                    left ? mContent.left - dp(4) : mContent.right + dp(4),
                    y + mPaint.getTextSize() / 3, mPaint);
        }
        float x = left ? mContent.left : mContent.right;
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
    }

    /**
     * No vertical grid lines are drawn here, while MPAndroidChart's x axis draws one for each
     * label by default.
     */
    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        List<String> labels = mData.getXVals();
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.BLACK);
        float widest = 0;
        for (String s : labels) widest = Math.max(widest, mPaint.measureText(s));
        // Every step-th label, so that the drawn labels do not overlap.
        int step = Math.max(1, (int) Math.ceil((widest + dp(4)) / slotWidth()));
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? mContent.bottom + mPaint.getTextSize() + dp(2) : mContent.top - dp(4);
        for (int i = 0; i < labels.size(); i += step) {
            canvas.drawText(labels.get(i), xPos(i), y, mPaint);
        }
        float lineY = bottom ? mContent.bottom : mContent.top;
        canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mPaint);
    }

    private void drawLegendAndDescription(Canvas canvas) {
        float pad = dp(8);
        float y = getHeight() - pad;
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        if (mLegend.isEnabled()) {
            float x = pad;
            float box = dp(8);
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, y - box, x + box, y, mPaint);
                x += box + dp(4);
                mPaint.setColor(Color.BLACK);
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, y, mPaint);
                x += mPaint.measureText(label) + dp(12);
            }
        }
        if (mDescription.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - pad, y, mPaint);
        }
    }

    private void drawMarker(Canvas canvas) {
        if (mMarkerView == null || mHighlightDataSet < 0
                || mHighlightDataSet >= mData.getDataSetCount()) return;
        DataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlightDataSet);
        Entry e = set.getEntryForXIndex(mHighlightXIndex);
        if (e == null) return;
        mMarkerView.refreshContent(e, mHighlightDataSet);
        mMarkerView.draw(canvas, entryX(mHighlightDataSet, e), yPos(e.getVal(), set.getAxisDependency()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        float pad = dp(8);

        if (!hasEntries()) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }

        mLeftRange = axisRange(mAxisLeft);
        mRightRange = axisRange(mAxisRight);

        float xLabelHeight = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) + dp(6) : 0;
        boolean bottomLabels = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float legendHeight = mLegend.isEnabled() || mDescription.length() > 0
                ? dp(mLegend.getTextSize()) + dp(6) : 0;
        mContent.set(pad + yLabelWidth(mAxisLeft),
                pad + (bottomLabels ? 0 : xLabelHeight),
                getWidth() - pad - yLabelWidth(mAxisRight),
                getHeight() - pad - legendHeight - (bottomLabels ? xLabelHeight : 0));
        if (mContent.width() <= 0 || mContent.height() <= 0) return;

        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        drawXAxis(canvas);
        drawData(canvas);
        drawValues(canvas);
        drawLegendAndDescription(canvas);
        drawMarker(canvas);
    }

    /** A tap highlights the entry nearest to it in the tapped x index; a second tap clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger is handled, as a tap. MPAndroidChart's line chart also drags and
        // pinch-zooms the content by default, and this stub has neither.
        if (!hasEntries() || mContent.width() <= 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int xIndex = (int) ((event.getX() - mContent.left) / slotWidth());
            int best = -1;
            float bestDistance = Float.MAX_VALUE;
            List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                Entry e = sets.get(i).getEntryForXIndex(xIndex);
                if (e == null) continue;
                float d = Math.abs(yPos(e.getVal(), sets.get(i).getAxisDependency()) - event.getY());
                if (d < bestDistance) {
                    bestDistance = d;
                    best = i;
                }
            }
            if (best < 0 || (xIndex == mHighlightXIndex && best == mHighlightDataSet)) {
                highlightValue(-1, -1);
            } else {
                highlightValue(xIndex, best);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
