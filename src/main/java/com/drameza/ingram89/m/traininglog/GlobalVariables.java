package com.drameza.ingram89.m.traininglog;

/**
 * App-wide static settings.
 *
 */
public class GlobalVariables {

    /**
     * Read and written as plain statics; no locking is applied.
     */
    public static boolean ProVersion = true;

    /**
     * Plain static flag with a default of false.
     */
    public static boolean DebugVersion = false;

    // Maximum number of sessions
    public static int MaxNoOfSessions = 30;

    // Specifies the currently selected measurement unit
    public static String MeasurementUnit = "kg";

    // Currently selected gym goals section
    public static int GYM_GOAL_SECTION;
}
