/*
 * Robolectric tests of the Progress section reached from drawer row 3: exercise history chart and
 * table, workout bar charts, workout detail tabs and personal bests. Most tests write gym sessions
 * straight into the database through AssetHelper and close it before opening any screen. They then
 * navigate with clickRow and select, and read back MPAndroidChart data set values and RecyclerView
 * row texts. row() forces a layout first so that view holders exist. The shared fixture is
 * logThreeSessions; other tests log their own sets through log() to cover empty, out-of-order,
 * undated and unit-changed cases.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import static com.drameza.ingram89.m.traininglog.Ui.clickRow;
import static com.drameza.ingram89.m.traininglog.Ui.drawer;
import static com.drameza.ingram89.m.traininglog.Ui.idle;
import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.Ui.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Progress (drawer row 3) on three logged gym sessions of the calendar. By hand:
 * 2024-03-04 Back Squat 100x5, 100x5, 102.5x3 (1307.5 kg, 13 reps) + Bench Press 60x8, 62.5x6
 * (855 kg, 14 reps) = 2 exercises, 2162.5 kg, 27 reps, 2162.5 / 27 = 80.09 kg;
 * 2024-03-07 Back Squat 105x5, 105x4 (945 kg) + Plank 0x60 (not rep-counted) + Push-up 0x20
 * = 3 exercises, 945 kg, 89 reps, 945 / 9 weighted reps = 105 kg;
 * 2024-03-11 Bench Press 65x5, 65x5, 67.5x2 = 1 exercise, 785 kg, 12 reps, 65.42 kg.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentProgressTest {

    @Test
    public void exerciseHistoryShowsChartListAndOpensWorkoutTable() {
        MainActivity a = progressWithThreeSessions();
        // Progress row 0 is exercise history. Back Squat's count is 2 because it was logged on two
        // days, 03-04 and 03-07.
        clickRow(list(a, R.id.progressRV), 0);
        RecyclerView exercises = list(a, R.id.gymP1DesignerRV);
        assertEquals("2", text(exercises, 0, R.id.exCountTV));
        clickRow(exercises, 0);
        assertTrue(screen(a) instanceof FragmentProgressExHistGraph);
        assertEquals("Back Squat History", a.getTitle().toString());
        assertEquals("Weight (kg)", ((TextView) a.findViewById(R.id.gymWeightTV)).getText().toString());
        ChartData<?> chart = ((LineChart) a.findViewById(R.id.chart)).getData();
        // In set mode, data set 0 holds each set's weight in date order: three sets on 03-04, then
        // two on 03-07. Data set 1 holds the matching reps.
        assertArrayEquals(new float[]{100, 100, 102.5f, 105, 105}, values(chart, 0, 5), 0.01f);
        assertArrayEquals(new float[]{5, 5, 3, 5, 4}, values(chart, 1, 5), 0.01f);
        RecyclerView rv = list(a, R.id.recyclerView);
        // The table lists newest first and joins one day's set weights and reps with "/".
        assertEquals("07/03/2024 105/105 5/4", row(rv, 0, R.id.dateTV, R.id.weightTV, R.id.repsTV));
        assertEquals("04/03/2024 100/100/102.5 5/5/3", row(rv, 1, R.id.dateTV, R.id.weightTV, R.id.repsTV));

        // action_type switches to per-day values. Load is 100*5 + 100*5 + 102.5*3 = 1307.5 and
        // 105*5 + 105*4 = 945. Average weight is 1307.5 / 13 = 100.58 and 945 / 9 = 105. The menu
        // title then names the mode to switch back to, "Weight".
        select(a, R.id.action_type);
        chart = ((LineChart) a.findViewById(R.id.chart)).getData();
        assertArrayEquals(new float[]{1307.5f, 945}, values(chart, 0, 2), 0.01f);
        assertArrayEquals(new float[]{100.58f, 105}, values(chart, 1, 2), 0.01f);
        assertEquals("04/03/2024 1307.5 kg 100 kg", row(rv, 1, R.id.dateTV, R.id.weightTV, R.id.repsTV));
        assertEquals("Weight", item(a, R.id.action_type).getTitle().toString());

        assertTrue(item(a, R.id.action_ex_hist_table).isVisible());
        select(a, R.id.action_ex_hist_table);
        assertTrue(screen(a) instanceof FragmentProgressWorkOutSessions);
        assertEquals("Back Squat Workouts", a.getTitle().toString());
        RecyclerView sessions = list(a, R.id.recyclerView);
        // Three items for two workouts: row 1 is the "3 days between" gap row (07 minus 04), so
        // the 04/03 workout sits at position 2.
        assertEquals(3, sessions.getAdapter().getItemCount());
        assertEquals("07/03/2024 Phase 1, Week 1 3 exercises 945 kg 89 reps 105 kg (ave)", sessionRow(sessions, 0));
        assertEquals("3 days between", text(sessions, 1, R.id.dateTV));
        // Totals over a thousand get a grouping comma, as in "2,162.5 kg".
        assertEquals("04/03/2024 Phase 1, Week 1 2 exercises 2,162.5 kg 27 reps 80.09 kg (ave)", sessionRow(sessions, 2));
        clickRow(sessions, 2);
        assertTrue(screen(a) instanceof FragmentProgressWorkOutDetails);
    }

    @Test
    public void workoutHistoryChartsGymSessionsPerCategoryAndMeasure() {
        MainActivity a = progressWithThreeSessions();
        clickRow(list(a, R.id.progressRV), 1);
        assertTrue(screen(a) instanceof FragmentProgressWorkOut);
        // The x labels are the day-of-month ordinals of the three logged days. The default measure
        // is the exercise count per day: 2, 3 and 1.
        assertArrayEquals(new String[]{"4th", "7th", "11th"}, bars(a).getXVals().toArray());
        assertArrayEquals(new float[]{2, 3, 1}, values(bars(a), 0, 3), 0.01f);
        float[][] expected = {{2162.5f, 945, 785}, {27, 89, 12}, {80.09f, 105, 65.42f}};
        int[] buttons = {R.id.loadVolBtn, R.id.repVolBtn, R.id.intensityBtn};
        // Each button replaces the bar data. After the loop, intensity is the measure left
        // selected.
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertArrayEquals(expected[i], values(bars(a), 0, 3), 0.01f);
        }
        // With intensity still selected, the lower-body filter keeps Back Squat only: 1307.5 / 13
        // = 100.58 and 945 / 9 = 105. 03-11 has no lower-body sets, so its value is 0.
        a.findViewById(R.id.lowerBtn).performClick();
        assertArrayEquals(new float[]{100.58f, 105, 0}, values(bars(a), 0, 3), 0.01f);
        assertEquals("Ave. weight lifted per workout (lower body)", ((TextView) a.findViewById(R.id.descTV)).getText().toString());
        a.findViewById(R.id.upperBtn).performClick();
        a.findViewById(R.id.loadVolBtn).performClick();
        // Upper-body load: Bench Press 855 on 03-04, 0 on 03-07 where no weighted upper-body set
        // exists, and 785 on 03-11.
        assertArrayEquals(new float[]{855, 0, 785}, values(bars(a), 0, 3), 0.01f);
        assertEquals("855 kg", bars(a).getDataSetByIndex(0).getValueFormatter().getFormattedValue(855));
    }

    @Test
    public void workoutDetailsTabsShowTheSessionsExercisesAndTotals() {
        MainActivity a = progressWithThreeSessions();
        // Workout-table row 2 is the 04/03 workout. Tabs 0 to 3 are exercise count, load, reps and
        // average weight; Bench Press gives 855 / 14 = 61.07.
        openWorkoutDetails(a, 2);
        assertEquals("Phase 1, Week 1", a.getTitle().toString());
        assertEquals("2 exercises|1. Back Squat |2. Bench Press ", tab(a, 0));
        assertEquals("2,162.5 kg|1. Back Squat 1,307.5kg|2. Bench Press 855kg", tab(a, 1));
        assertEquals("27 reps|1. Back Squat 13 reps|2. Bench Press 14 reps", tab(a, 2));
        assertEquals("80.09 kg (ave)|1. Back Squat 100.58kg (ave)|2. Bench Press 61.07kg (ave)", tab(a, 3));
    }

    @Test
    public void personalBestsListEachExercisesBestAndOpenItsDetails() {
        MainActivity a = progressWithThreeSessions();
        // Progress row 2 is personal bests. Each exercise shows its heaviest logged weight: Back
        // Squat 105 from 03-07, Bench Press 67.5 from 03-11.
        clickRow(list(a, R.id.progressRV), 2);
        assertEquals("PB's", a.getTitle().toString());
        RecyclerView exercises = list(a, R.id.gymP1DesignerRV);
        assertEquals("105 kg", text(exercises, 0, R.id.exCountTV));
        assertEquals("67.5 kg", text(exercises, 1, R.id.exCountTV));
        assertEquals("", text(exercises, 3, R.id.exCountTV)); // Push-up: bodyweight only
        clickRow(exercises, 1);
        assertTrue(screen(a) instanceof FragmentPBDetails);
        assertEquals("Bench Press PB", a.getTitle().toString());
        assertEquals("Bench Press", shown(a, R.id.exTV));
        assertEquals("67.5 kg", shown(a, R.id.pbTV));
        // The PB date is that of the 03-11 session that set 67.5.
        assertEquals("11/03/2024", shown(a, R.id.dateTV));
    }

    @Test
    public void valuesCarryTheUnitChosenInSettings() {
        MainActivity a = progressWithThreeSessions();
        // Drawer row 6 holds the unit setting. Clicking lbTV stores "lb" in Settings row 1.
        clickRow(drawer(a), 6);
        a.findViewById(R.id.lbTV).performClick();
        assertEquals("lb", query(a, "SELECT Measurement_Units FROM Settings WHERE _id = 1"));
        clickRow(drawer(a), 3);
        clickRow(list(a, R.id.progressRV), 1);
        a.findViewById(R.id.loadVolBtn).performClick();
        // Only the suffix changes: the stored 2162.5 is shown as 2,162.5 lb, not converted.
        assertEquals("2,162.5 lb", bars(a).getDataSetByIndex(0).getValueFormatter().getFormattedValue(2162.5f));
        clickRow(drawer(a), 3);
        clickRow(list(a, R.id.progressRV), 2);
        assertEquals("105 lb", text(list(a, R.id.gymP1DesignerRV), 0, R.id.exCountTV));
        clickRow(drawer(a), 3);
        openWorkoutDetails(a, 2);
        assertTrue(tab(a, 1).startsWith("2,162.5 lb|1. Back Squat 1,307.5lb"));
        // Each pop goes back one screen: details, then the workout table, then the history graph.
        // The idle lets the restored view rebind before the read.
        a.getSupportFragmentManager().popBackStackImmediate();
        idle();
        assertEquals("04/03/2024 Phase 1, Week 1 2 exercises 2,162.5 lb 27 reps 80.09 lb (ave)", sessionRow(list(a, R.id.recyclerView), 2));
        a.getSupportFragmentManager().popBackStackImmediate();
        idle();
        assertEquals("Weight (lb)", shown(a, R.id.gymWeightTV));
        select(a, R.id.action_type);
        // In per-day mode, row 0 is 07/03, so 945 load and 105 average, both in lb.
        assertEquals("945 lb 105 lb", row(list(a, R.id.recyclerView), 0, R.id.weightTV, R.id.repsTV));
    }

    @Test
    public void withNoLoggedSetsEachScreenShowsNoData() {
        // No sets are logged here, so the seeded calendar is all that exists.
        MainActivity a = launch();
        clickRow(drawer(a), 3);
        clickRow(list(a, R.id.progressRV), 0);
        assertEquals("", text(list(a, R.id.gymP1DesignerRV), 0, R.id.exCountTV));
        clickRow(list(a, R.id.gymP1DesignerRV), 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.noDataTV).getVisibility());
        select(a, R.id.action_ex_hist_table);
        assertTrue(screen(a) instanceof FragmentProgressWorkOutSessions);
        assertEquals(View.VISIBLE, a.findViewById(R.id.noDataTV).getVisibility());
        clickRow(drawer(a), 3);
        clickRow(list(a, R.id.progressRV), 1);
        // With no gym sessions, the workout bar chart is never given data.
        assertNull(((BarChart) a.findViewById(R.id.chart)).getData());
        clickRow(drawer(a), 3);
        clickRow(list(a, R.id.progressRV), 2);
        clickRow(list(a, R.id.gymP1DesignerRV), 0);
        assertEquals("No PB set", shown(a, R.id.pbTV));

        // The calendar's only phase deleted: no session rows at all.
        clickRow(drawer(a), 1);
        // Deleting the calendar's only phase removes all its sessions. The exercise history must
        // still open and show noDataTV rather than fail on an empty result.
        FragmentTrainingCalendarTest.phaseMenu(a, R.id.popupDeletePhase);
        assertEquals("0", query(a, "SELECT COUNT(*) FROM Sessions"));
        clickRow(drawer(a), 3);
        clickRow(list(a, R.id.progressRV), 0);
        clickRow(list(a, R.id.gymP1DesignerRV), 0);
        assertTrue(screen(a) instanceof FragmentProgressExHistGraph);
        assertEquals(View.VISIBLE, a.findViewById(R.id.noDataTV).getVisibility());
    }

    @Test
    public void exerciseHistoryChartRunsOldestFirstWhenSessionsAreStoredOutOfOrder() {
        MainActivity a = launch();
        AssetHelper db = new AssetHelper(a);
        // Session ids run against dates: session 1 is 03-11 and session 2 is 03-04. The chart must
        // therefore follow date, not id.
        log(db, 1, "2024-03-11", 1, 1, 110, 3);
        log(db, 2, "2024-03-04", 1, 1, 100, 5, 100, 4);
        db.close();
        clickRow(drawer(a), 3);
        clickRow(list(a, R.id.progressRV), 0);
        clickRow(list(a, R.id.gymP1DesignerRV), 0);
        ChartData<?> chart = ((LineChart) a.findViewById(R.id.chart)).getData();
        assertArrayEquals(new float[]{100, 100, 110}, values(chart, 0, 3), 0.01f);
        // The first label carries the month. Each set is tagged S1, S2 within its day, so 03-04
        // yields two labels and 03-11 one.
        assertArrayEquals(new Object[]{"Mar 4th, (S1)", "4th (S2)", "11th (S1)"}, chart.getXVals().subList(0, 3).toArray());
        select(a, R.id.action_type);
        chart = ((LineChart) a.findViewById(R.id.chart)).getData();
        // Per day: 100*5 + 100*4 = 900 on 03-04 and 110*3 = 330 on 03-11.
        assertArrayEquals(new float[]{900, 330}, values(chart, 0, 2), 0.01f);
        assertArrayEquals(new Object[]{"Mar 4th", "11th"}, chart.getXVals().subList(0, 2).toArray());
    }

    @Test
    public void emptyDaysAndFutureGymSessionsStayOutOfHistoryAndBests() {
        MainActivity a = launch();
        AssetHelper db = new AssetHelper(a);
        logThreeSessions(db);
        // Session 4 gets a past date but no exercise. No "5th" label appears, so a dated day
        // without gym rows is not charted.
        db.updateSessionDate(4, "2024-03-05"); // a past calendar day with no session
        // Session 28 gets Back Squat 200x1 with no new date. Back Squat's best stays 105 and its
        // history keeps 2 days and 3 table items, so this session is left out.
        log(db, 28, null, 1, 1, 200, 1); // the calendar's last day, weeks ahead: a planned gym session
        db.close();
        clickRow(drawer(a), 3);
        clickRow(list(a, R.id.progressRV), 1);
        assertArrayEquals(new String[]{"4th", "7th", "11th"}, bars(a).getXVals().toArray());
        clickRow(drawer(a), 3);
        clickRow(list(a, R.id.progressRV), 2);
        assertEquals("105 kg", text(list(a, R.id.gymP1DesignerRV), 0, R.id.exCountTV));
        clickRow(drawer(a), 3);
        clickRow(list(a, R.id.progressRV), 0);
        clickRow(list(a, R.id.gymP1DesignerRV), 0);
        assertEquals(2, list(a, R.id.recyclerView).getAdapter().getItemCount());
        select(a, R.id.action_ex_hist_table);
        assertEquals(3, list(a, R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void nonRepAndBodyweightSetsStayOutOfRepVolumeAndIntensity() {
        MainActivity a = progressWithThreeSessions();
        openWorkoutDetails(a, 0);
        // On 07/03 the Plank's 60 is not rep-counted, shown as N/A. Reps total 9 + 20 = 29 here,
        // while the table's 89 includes the 60.
        assertEquals("29 reps|1. Back Squat 9 reps|2. Plank N/A|3. Push-up 20 reps", tab(a, 2));
        // The average uses only weighted reps: Back Squat 945 / 9 = 105. Push-up at 0 kg does not
        // lower it.
        assertTrue(tab(a, 3).startsWith("105 kg (ave)|1. Back Squat 105kg (ave)|"));
    }

    // --- helpers ---

    private static MainActivity progressWithThreeSessions() {
        MainActivity a = launch();
        AssetHelper db = new AssetHelper(a);
        logThreeSessions(db);
        // The helper is closed before navigating, so the screens read the sets it wrote.
        db.close();
        clickRow(drawer(a), 3);
        return a;
    }

    private static void logThreeSessions(AssetHelper db) {
        // Sessions 1, 2 and 3 become the class comment's three days. Exercises 1, 2, 5 and 4 are
        // its Back Squat, Bench Press, Plank and Push-up, in that order of mention.
        log(db, 1, "2024-03-04", 1, 1, 100, 5, 100, 5, 102.5, 3);
        log(db, 1, "2024-03-04", 2, 2, 60, 8, 62.5, 6);
        log(db, 2, "2024-03-07", 1, 1, 105, 5, 105, 4);
        log(db, 2, "2024-03-07", 5, 2, 0, 60);
        log(db, 2, "2024-03-07", 4, 3, 0, 20);
        log(db, 3, "2024-03-11", 2, 1, 65, 5, 65, 5, 67.5, 2);
    }

    /** Makes the calendar session a gym session (dated, unless null) with the exercise and its logged sets. */
    private static void log(AssetHelper db, int session, String date, int exercise, int sequence, double... weightReps) {
        // A null date keeps whatever date the calendar session already has.
        if (date != null) db.updateSessionDate(session, date);
        // Type 2 and status 1 match the gym sessions the other tests insert by SQL.
        db.updateSessionTypeID(session, 2, 1);
        int gymSessionEx = (int) db.insertInToGymSession(session, exercise, sequence);
        // weightReps is read in weight/reps pairs, and reps are truncated to int. Pairs at i = 0,
        // 2 and 4 become sets 1, 2 and 3. An odd count would index past the end.
        for (int i = 0; i < weightReps.length; i += 2) {
            int set = (int) db.insertBlankProgressSet(gymSessionEx, sequence, i / 2 + 1);
            db.updateGymProgressInt(set, weightReps[i], (int) weightReps[i + 1]);
        }
    }

    /** Exercise history → Back Squat → workout table → the row's details. */
    private static void openWorkoutDetails(MainActivity a, int row) {
        // The row index counts gap rows in the workout table: 0 is 07/03 and 2 is 04/03.
        clickRow(list(a, R.id.progressRV), 0);
        clickRow(list(a, R.id.gymP1DesignerRV), 0);
        select(a, R.id.action_ex_hist_table);
        clickRow(list(a, R.id.recyclerView), row);
    }

    private static RecyclerView list(MainActivity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static MenuItem item(MainActivity a, int id) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void select(MainActivity a, int id) {
        // Calls the current fragment's handler directly with the toolbar's item instead of
        // clicking a menu view, then idles so the screen change or redraw completes.
        screen(a).onOptionsItemSelected(item(a, id));
        idle();
    }

    private static String shown(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ChartData<?> bars(MainActivity a) {
        return ((BarChart) a.findViewById(R.id.chart)).getData();
    }

    private static float[] values(ChartData<?> data, int set, int count) {
        DataSet<?> dataSet = data.getDataSetByIndex(set);
        // A data set that is too short fails here with an assertion instead of an index error
        // inside the loop.
        assertTrue(dataSet.getEntryCount() >= count);
        float[] v = new float[count];
        for (int i = 0; i < count; i++) v[i] = dataSet.getYVals().get(i).getVal();
        return v;
    }

    private static String text(RecyclerView list, int position, int id) {
        return row(list, position, id);
    }

    /** The texts of the row's views with these ids, space-separated. */
    private static String row(RecyclerView list, int position, int... ids) {
        // A RecyclerView binds holders only after a layout. Measuring 1080 wide and up to 20000
        // tall binds every row that fits, so findViewHolderForAdapterPosition does not return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View itemView = list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder s = new StringBuilder();
        // A space is added only once the builder is non-empty. If the first text is empty, no
        // leading space is added, so "" then "x" gives "x".
        for (int id : ids) s.append(s.length() == 0 ? "" : " ").append(((TextView) itemView.findViewById(id)).getText());
        return s.toString();
    }

    private static String sessionRow(RecyclerView list, int position) {
        // Fields in table order: date, phase/week, exercise count, load, reps and average.
        return row(list, position, R.id.dateTV, R.id.sessionTV, R.id.totalExTV, R.id.totalLoadVolTV,
                R.id.totalRepVolTV, R.id.totalIntensityTV);
    }

    /** The details tab's header, then one "n. exercise value" per row, joined by "|". */
    private static String tab(MainActivity a, int page) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(page, false);
        // The pager creates the page fragment only after the looper runs. Other pages may be alive
        // too, so the fragment is matched by its arg_page.
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentProgressWorkOutDetails.MyFragment && f.getView() != null
                    && f.getArguments().getInt("arg_page") == page) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
                // Adapter position 0 is the tab's total header; positions from 1 are the exercise
                // rows.
                StringBuilder s = new StringBuilder(text(list, 0, R.id.totalTV));
                for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
                    // Collapses the doubled space after the number so the row reads "1. Back
                    // Squat".
                    s.append('|').append(row(list, i, R.id.sequenceIDTV, R.id.exerciseTV, R.id.valueTV).replace(".  ", ". "));
                }
                return s.toString();
            }
        }
        // Reached when no live fragment has that page number.
        throw new AssertionError("no page " + page);
    }
}
