// Stand-in for MPAndroidChart 2.0 (served only by JitPack), written from the project's callers.
package com.github.mikephil.charting.utils;

/** Turns a chart value into the text drawn for it (data values and axis labels). */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
