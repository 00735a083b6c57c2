/*
 * Formats chart values rounded to whole numbers with thousands grouping, followed by a space and
 * the unit in GlobalVariables.MeasurementUnit.
 */
package com.drameza.ingram89.m.traininglog.utils;

import com.github.mikephil.charting.utils.ValueFormatter;
import com.drameza.ingram89.m.traininglog.GlobalVariables;

import java.text.DecimalFormat;

public class MyValueFormatterRoundedKg implements ValueFormatter {


    private DecimalFormat mFormatInt;


    public MyValueFormatterRoundedKg() {

        this.mFormatInt = new DecimalFormat("###,###,###");

    }


    @Override
    public String getFormattedValue(float value) {

        // The unit is read on each call, so a change shows up on the next format.
        return mFormatInt.format(value) + " " + GlobalVariables.MeasurementUnit;

    }
}
