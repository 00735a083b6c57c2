// Stand-in for MPAndroidChart 2.0 (served only by JitPack), written from the project's callers.
package com.github.mikephil.charting.components;

/** The row of data set colours and labels under the chart. */
public class Legend extends ComponentBase {
}
