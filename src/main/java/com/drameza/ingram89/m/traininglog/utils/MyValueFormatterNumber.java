/*
 * Formats chart values as plain numbers, whole or with up to two decimals, with thousands grouping
 * and no unit.
 */
package com.drameza.ingram89.m.traininglog.utils;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatterNumber implements ValueFormatter {

    private DecimalFormat mFormatInt, mFormatDouble;
    private boolean isInt;

    public MyValueFormatterNumber(boolean isInt) {
        this.isInt = isInt;
        this.mFormatInt = new DecimalFormat("###,###,###");
        this.mFormatDouble = new DecimalFormat("###,###,###.##");
    }

    @Override
    public String getFormattedValue(float value) {
        if (isInt) {
            // Rounds half-even to a whole number, so 2.5 gives 2 and 3.5 gives 4.
            return mFormatInt.format(value);
        } else {
            return mFormatDouble.format(value);
        }
    }
}
