/*
 * Formats chart values as whole numbers with thousands grouping, followed by " reps".
 */
package com.drameza.ingram89.m.traininglog.utils;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatterReps implements ValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatterReps() {
        mFormat = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float value) {
        // In an English locale, 1234 gives 1,234 reps and 7.6 gives 8 reps.
        return mFormat.format(value) + " reps";
    }
}
