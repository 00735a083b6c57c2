/*
 * Formats chart values as numbers followed by a space and the unit in
 * GlobalVariables.MeasurementUnit, either as whole numbers or with up to two decimals.
 */
package com.drameza.ingram89.m.traininglog.utils;

import com.github.mikephil.charting.utils.ValueFormatter;
import com.drameza.ingram89.m.traininglog.GlobalVariables;

import java.text.DecimalFormat;

public class MyValueFormatterKg implements ValueFormatter {

    private DecimalFormat mFormatInt, mFormatDouble;
    private boolean isInt;

    public MyValueFormatterKg(boolean isInt) {
        this.isInt = isInt;
        this.mFormatInt = new DecimalFormat("###,###,###");
        // Keeps up to two decimals and drops trailing zeros, so 1234.5 gives 1,234.5 and 3 gives 3
        // in an English locale.
        this.mFormatDouble = new DecimalFormat("###,###,###.##");
    }


    @Override
    public String getFormattedValue(float value) {
        if (isInt) {
            return mFormatInt.format(value) + " " + GlobalVariables.MeasurementUnit;
        } else {
            return mFormatDouble.format(value) + " " + GlobalVariables.MeasurementUnit;
        }

    }
}
