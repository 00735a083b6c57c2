/*
 * Robolectric tests for the training calendar screen, plus static helpers that
 * `FragmentTPEditorTest` also uses. The helpers pick toolbar and popup menu items and find dialog
 * fragments by tag. They lay `RecyclerView`s out at a fixed 1080-pixel width so rows get view
 * holders, and they write to the database through a separate `AssetHelper`. Tests check stored
 * sessions with SQL through `query`. They check the calendar grid by item count, where each phase
 * adds a header row, one row per week and one per day. After every test the static pro-version
 * globals are reset, because one test lowers them.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import static com.drameza.ingram89.m.traininglog.Ui.idle;
import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.Ui.rotate;
import static com.drameza.ingram89.m.traininglog.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FragmentTrainingCalendarTest {

    /**
     * Stored session dates use this day-first-by-year text form, so results of `query` can be
     * compared as strings.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /** This week's Monday plus days, as the database writes it. */
    static String monday(int days) {
        // Setting Monday as the first day of the week makes the `DAY_OF_WEEK` set resolve within a
        // Monday-to-Sunday week. On a Sunday this goes back six days rather than forward one. For
        // example, `monday(27)` is the Sunday ending the fourth week.
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.add(Calendar.DATE, days);
        return DAY.format(cal.getTime());
    }

    static void menu(MainActivity activity, int id) {
        // Calls the current fragment's handler directly with the toolbar's item instead of
        // clicking it, then idles so dialogs and fragment changes posted by the handler take
        // effect.
        screen(activity).onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id));
        idle();
    }

    static void popup(int id) {
        // Robolectric records the last popup shown. Its click listener is called directly with the
        // chosen item, so the popup must have been opened by the step just before.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        idle();
    }

    static View dialog(MainActivity activity, String tag) {
        // Returns the content view of the dialog fragment with that tag. If no such dialog is
        // showing, the lookup is null and the cast call fails.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    static void phaseMenu(MainActivity activity, int id) {
        // Row 0 of the grid is the first phase's header.
        row(activity, 0).findViewById(R.id.phaseOverflow).performClick();
        popup(id);
    }

    static void confirm(MainActivity activity, String tag) {
        // Several confirmation dialogs here use `deleteBtn` as their confirm button.
        dialog(activity, tag).findViewById(R.id.deleteBtn).performClick();
        idle();
    }

    static RecyclerView grid(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.tpDesignerRV);
        // Exact width 1080 and up to 100000 pixels of height let a long calendar bind all of its
        // rows, such as row 41 in a two-phase layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    static View row(MainActivity activity, int position) {
        // The row must be within the measured layout, or the holder lookup gives null.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Edit program → Blank phase, with the name and the number of weeks. */
    static void addPhase(MainActivity activity, String name, String weeks) {
        menu(activity, R.id.action_edit_program);
        popup(R.id.popupBlankPhase);
        phaseDialog(activity, name, weeks);
    }

    static void phaseDialog(MainActivity activity, String name, String weeks) {
        View d = dialog(activity, "dialogTPName");
        ((EditText) d.findViewById(R.id.dfPhaseNameET)).setText(name);
        ((EditText) d.findViewById(R.id.dfNoOfWeeksET)).setText(weeks);
        d.findViewById(R.id.doneBtn).performClick();
        idle();
    }

    static void sql(MainActivity activity, String sql, Object... args) {
        // Writes through its own helper and closes it, bypassing the UI. The calendar sees the
        // change only when it reloads, for example on the next launch.
        AssetHelper helper = new AssetHelper(activity);
        helper.getWritableDatabase().execSQL(sql, args);
        helper.close();
    }

    /** Session 1 (this Monday, grid row 2) becomes a gym workout with one exercise and one target. */
    static MainActivity launchWithGymMonday() {
        // The first launch creates the initial four-week calendar. Session 1 is then made type 2
        // with status 1. Its target row links to the newest `GymSessions` id, the one just
        // inserted. A second launch reloads the calendar from the edited data.
        MainActivity first = launch();
        sql(first, "UPDATE Sessions SET Session_Type_ID = 2, Session_Status_ID = 1 WHERE _id = 1");
        sql(first, "INSERT INTO GymSessions (Session_ID, Gym_Exercise_ID, Sequence_ID) VALUES (1, 1, 1)");
        sql(first, "INSERT INTO GymTargets (Gym_Session_Ex_ID, Target_Set, Target_Weight, Target_Reps)"
                + " SELECT MAX(_id), 1, 60, 8 FROM GymSessions");
        return launch();
    }

    /** A saved program "Base": phase "Build" of one week whose first day is that gym workout's copy. */
    static void saveProgram(MainActivity activity) {
        sql(activity, "INSERT INTO TrainingProgramNames (TP_Type_ID, Training_Program_Name, Date_Created) VALUES (1, 'Base', '01/01/25')");
        sql(activity, "INSERT INTO Phases (Training_Program_Name_ID, Phase_Name, Sequence_ID) SELECT MAX(_id), 'Build', 1 FROM TrainingProgramNames");
        sql(activity, "INSERT INTO Weeks (Phase_Name_ID, Week_Name, Sequence_ID) SELECT MAX(_id), 'Week 1', 1 FROM Phases");
        // Seven days with empty dates. Day 1 is type 2 with status 1, and days 2 to 7 are type 0
        // with status 0.
        for (int day = 1; day <= 7; day++) {
            sql(activity, "INSERT INTO Sessions (Week_ID, Sequence_ID, Session_Type_ID, Session_Status_ID, Date)"
                    + " SELECT MAX(_id), ?, ?, ?, '' FROM Weeks", day, day == 1 ? 2 : 0, day == 1 ? 1 : 0);
        }
        // `MAX(_id) - 6` is the first of the seven sessions just inserted. Exercise 2 differs from
        // the calendar Monday's exercise 1, so later checks can tell the copy apart.
        sql(activity, "INSERT INTO GymSessions (Session_ID, Gym_Exercise_ID, Sequence_ID) SELECT MAX(_id) - 6, 2, 1 FROM Sessions");
    }

    /** Add item → "Training program" → tick the first saved program → Done; returns its row. */
    static View addSavedProgram(MainActivity activity) {
        menu(activity, R.id.action_edit_program);
        popup(R.id.popupTrainingProg);
        View addTP = dialog(activity, "dialogFragTAddTP");
        // Position 0 is the first saved program in the dialog's list. Its row view is returned so
        // the caller can read its displayed creation date.
        View program = holder((RecyclerView) addTP.findViewById(R.id.recyclerView), 0).itemView;
        program.findViewById(R.id.checkBox2).performClick();
        addTP.findViewById(R.id.doneBtn).performClick();
        idle();
        return program;
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // The list is given a `LinearLayoutManager` only when it has none, then laid out at 1080
        // by up to 20000 pixels before the holder is looked up.
        if (list.getLayoutManager() == null) list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    static void pickDate(View chooseStart, String date) {
        ((DatePicker) chooseStart.findViewById(R.id.datePicker2)).updateDate(Integer.parseInt(date.substring(0, 4)),
                Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8)));
        chooseStart.findViewById(R.id.doneBtn).performClick();
        idle();
    }

    static String phaseOf(String column, String phaseName) {
        // Limits the query to `Training_Program_Name_ID` 1, the calendar's own program. The phase
        // name is pasted between single quotes, so it must not contain one.
        return "SELECT " + column + " FROM Sessions JOIN Weeks ON Weeks._id = Week_ID JOIN Phases ON Phases._id = Phase_Name_ID"
                + " WHERE Training_Program_Name_ID = 1 AND Phase_Name = '" + phaseName + "'";
    }

    @After
    public void fullVersion() {
        // The globals are static and outlive a test, so `freeVersionLimitOpensUpgradeDialog`'s
        // lowered values are set back here after every test.
        GlobalVariables.ProVersion = true;
        GlobalVariables.MaxNoOfSessions = 30;
    }

    @Test
    public void firstRunBuildsFourWeeksFromMondayAndLaterRunsShowThem() {
        MainActivity activity = launch();
        // The first launch starts the program this Monday and fills 28 days, from day 0 to day 27.
        assertEquals(monday(0), query(activity, "SELECT Start_Date FROM TrainingProgramNames WHERE _id = 1"));
        assertEquals(monday(0), query(activity, "SELECT MIN(Date) FROM Sessions"));
        assertEquals(monday(27), query(activity, "SELECT MAX(Date) FROM Sessions"));
        // 1 phase header + 4 week rows + 28 days = 33.
        assertEquals(33, grid(activity).getAdapter().getItemCount());
        assertEquals("Phase 1", ((TextView) row(activity, 0).findViewById(R.id.phase_title)).getText().toString());
        // The rows are header 0; W1 and its days at 1 to 8; W2 at 9 to 16; W3 at 17 to 24; and W4
        // at 25.
        assertEquals("W4", ((TextView) row(activity, 25).findViewById(R.id.weekHeaderTV)).getText().toString());
        // Row 2, the first day, shows this Monday's day of the month.
        assertEquals(monday(0).substring(8), ((TextView) row(activity, 2).findViewById(R.id.startDateDayTV)).getText().toString());

        // A second launch keeps the stored calendar rather than building another one.
        MainActivity again = launch();
        assertEquals("28", query(again, "SELECT COUNT(*) FROM Sessions"));
        assertEquals("1", query(again, "SELECT COUNT(*) FROM Phases"));
        assertEquals(33, grid(again).getAdapter().getItemCount());
    }

    @Test
    public void addBlankPhaseAndWeekContinueTheDates() {
        MainActivity activity = launch();
        addPhase(activity, "Strength", "2");
        assertEquals("2", query(activity, "SELECT Sequence_ID FROM Phases WHERE Phase_Name = 'Strength'"));
        // The new phase goes after Phase 1's last day (27), so it starts on day 28.
        assertEquals(monday(28), query(activity, "SELECT MIN(Date) FROM Sessions JOIN Weeks ON Weeks._id = Week_ID"
                + " JOIN Phases ON Phases._id = Phase_Name_ID WHERE Phase_Name = 'Strength'"));
        // Two weeks add 1 header + 2 week rows + 14 days.
        assertEquals(33 + 1 + 2 + 14, grid(activity).getAdapter().getItemCount());

        menu(activity, R.id.action_edit_program);
        // The blank week goes to the last phase, giving Strength three weeks that end on day 28 +
        // 21 − 1 = 48.
        popup(R.id.popupBlankWeek);
        assertEquals("3", query(activity, "SELECT COUNT(*) FROM Weeks JOIN Phases ON Phases._id = Phase_Name_ID"
                + " WHERE Phase_Name = 'Strength'"));
        assertEquals(monday(48), query(activity, "SELECT MAX(Date) FROM Sessions"));
        // One more week adds 1 week row + 7 days: 50 + 8 = 58.
        assertEquals(58, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void phaseDialogRejectsZeroWeeks() {
        MainActivity activity = launch();
        // The tap-to-add link opens the phase dialog, which here receives a week count of 0.
        activity.findViewById(R.id.tapToAddPhaseLL).performClick();
        idle();
        phaseDialog(activity, "Deload", "0");
        assertEquals("Enter the number of weeks.", ShadowToast.getTextOfLatestToast());
        // After the toast, no phase of that name is written.
        assertNull(query(activity, "SELECT _id FROM Phases WHERE Phase_Name = 'Deload'"));
    }

    @Test
    public void savedProgramGoesOnTheChosenWeek() {
        MainActivity activity = launch();
        saveProgram(activity);
        // its second day is a testing session without tests yet
        sql(activity, "UPDATE Sessions SET Session_Type_ID = 1, Session_Status_ID = 1 WHERE _id = (SELECT MAX(_id) - 5 FROM Sessions)");
        // The program row shows its stored creation date as saved.
        assertEquals("01/01/25", ((TextView) addSavedProgram(activity).findViewById(R.id.date)).getText().toString());
        // A Sunday five weeks on: its week begins on the Monday before, one blank week after the calendar.
        pickDate(dialog(activity, "dialogFragChooseStart"), monday(41));

        // The calendar ended on day 27, so the blank week from day 28 to 34 is added to Phase 1,
        // making five weeks.
        assertEquals("5", query(activity, phaseOf("COUNT(DISTINCT Weeks._id)", "Phase 1")));
        assertEquals(monday(35), query(activity, phaseOf("MIN(Date)", "Build")));
        // The copied gym day keeps type 2, but its status is stored as 3, not the saved 1.
        assertEquals("2 3", query(activity, phaseOf("Session_Type_ID || ' ' || Session_Status_ID", "Build") + " AND Date = ?", monday(35)));
        assertEquals("2", query(activity, "SELECT Gym_Exercise_ID FROM GymSessions JOIN Sessions ON Sessions._id = Session_ID WHERE Date = ?", monday(35)));
        // The testing day from the saved program is copied the same way: type 1 with status 3.
        assertEquals("1 3", query(activity, phaseOf("Session_Type_ID || ' ' || Session_Status_ID", "Build") + " AND Date = ?", monday(36)));
        // Phase 1's extra week adds 1 + 7 rows, and Build adds 1 header + 1 week + 7 days.
        assertEquals(33 + 8 + 9, grid(activity).getAdapter().getItemCount());
        // Build's header sits right after Phase 1's 33 + 8 = 41 rows, at row 41.
        assertEquals("Build", ((TextView) row(activity, 41).findViewById(R.id.phase_title)).getText().toString());
    }

    @Test
    public void tickedProgramStaysTickedWhenTheListScrolls() {
        MainActivity activity = launch();
        saveProgram(activity);
        // Eleven more programs make twelve rows in the dialog, more than it shows at once.
        for (int i = 2; i <= 12; i++) {
            sql(activity, "INSERT INTO TrainingProgramNames (TP_Type_ID, Training_Program_Name, Date_Created) VALUES (1, ?, '01/01/25')", "Empty " + i);
        }
        menu(activity, R.id.action_edit_program);
        popup(R.id.popupTrainingProg);
        View addTP = dialog(activity, "dialogFragTAddTP");
        RecyclerView list = (RecyclerView) addTP.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox2).performClick();
        // The dialog's list is short: rows scrolled off are recycled for the rows scrolled back to.
        for (int position : new int[]{4, 8, 11, 7, 3, 0}) {
            list.scrollToPosition(position);
            idle();
        }
        // After scrolling away and back, row 0 still shows the tick made before the scrolling.
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox2)).isChecked());
        addTP.findViewById(R.id.doneBtn).performClick();
        idle();
        pickDate(dialog(activity, "dialogFragChooseStart"), monday(35));
        // The ticked program is the one added, starting on the chosen Monday.
        assertEquals(monday(35), query(activity, phaseOf("MIN(Date)", "Build")));
    }

    @Test
    public void chooseStartRefusesWeeksBeforeOrInsideTheCalendar() {
        MainActivity activity = launch();
        saveProgram(activity);
        // Opens the start-week dialog directly through the activity callback instead of through
        // the menus.
        activity.onDialogFragAddTP(0, 2, 1);
        idle();
        // The refused pick leaves the dialog showing, so the same view is used again for the
        // second attempt.
        View chooseStart = dialog(activity, "dialogFragChooseStart");
        pickDate(chooseStart, monday(-7));
        assertEquals("Please choose a start date from the current week or later.", ShadowToast.getTextOfLatestToast());
        // Day 14 falls inside the existing four weeks (days 0 to 27), so it is refused.
        pickDate(chooseStart, monday(14));
        assertEquals("Phase already present on this date.", ShadowToast.getTextOfLatestToast());
        // Neither attempt wrote any of Build's sessions into the calendar's program.
        assertNull(query(activity, phaseOf("Sessions._id", "Build")));
    }

    @Test
    public void tapOpensTheDayAndLongPressChangesItsType() {
        MainActivity activity = launch();
        // Row 2 is session 1, this Monday, and tapping it opens the gym log.
        row(activity, 2).performClick();
        idle();
        assertTrue(screen(activity) instanceof FragmentGymLog);
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();

        // Row 3 is session 2, Tuesday. A long press offers to replace it, and the gym choice makes
        // it type 2 with status 1.
        row(activity, 3).performLongClick();
        popup(R.id.popupReplace);
        dialog(activity, "dialogPickSess").findViewById(R.id.dialogfragGymRL).performClick();
        idle();
        assertEquals("2 1", query(activity, "SELECT Session_Type_ID || ' ' || Session_Status_ID FROM Sessions WHERE _id = 2"));
        sql(activity, "INSERT INTO GymSessions (Session_ID, Gym_Exercise_ID, Sequence_ID) VALUES (2, 1, 1)");

        row(activity, 3).performLongClick();
        popup(R.id.popupReplace);
        // Now that the day has an exercise, choosing running only opens a confirmation, and the
        // type stays 2 until it is confirmed.
        dialog(activity, "dialogPickSess").findViewById(R.id.dialogfragRunningRL).performClick();
        idle();
        assertEquals("2", query(activity, "SELECT Session_Type_ID FROM Sessions WHERE _id = 2"));
        confirm(activity, "dialogExAlreadyExist");
        // Confirming sets type 3 with status 1 and deletes the day's gym exercises.
        assertEquals("3 1", query(activity, "SELECT Session_Type_ID || ' ' || Session_Status_ID FROM Sessions WHERE _id = 2"));
        assertEquals("0", query(activity, "SELECT COUNT(*) FROM GymSessions WHERE Session_ID = 2"));
    }

    @Test
    public void copyPasteClearAndMultiAddDays() {
        MainActivity activity = launchWithGymMonday();
        row(activity, 2).performLongClick();
        // Copies session 1, the gym Monday, then pastes it onto row 4, session 3. Paste is shown
        // only once something has been copied.
        popup(R.id.popupCopySession);
        row(activity, 4).performLongClick();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.popupPasteSession).isVisible());
        popup(R.id.popupPasteSession);
        // The pasted day is type 2 with status 3, and its exercise's target weight of 60 comes
        // along.
        assertEquals("2 3", query(activity, "SELECT Session_Type_ID || ' ' || Session_Status_ID FROM Sessions WHERE _id = 3"));
        assertEquals("60", query(activity, "SELECT GymTargets.Target_Weight FROM GymTargets JOIN GymSessions ON GymSessions._id = Gym_Session_Ex_ID WHERE Session_ID = 3"));

        row(activity, 4).performLongClick();
        // Removing a day with exercises needs confirmation. Afterwards the day is type 0 with
        // status 0 and has no exercises.
        popup(R.id.popupRemove);
        confirm(activity, "dialogExAlreadyExist");
        assertEquals("0 0", query(activity, "SELECT Session_Type_ID || ' ' || Session_Status_ID FROM Sessions WHERE _id = 3"));
        assertEquals("0", query(activity, "SELECT COUNT(*) FROM GymSessions WHERE Session_ID = 3"));

        menu(activity, R.id.action_multi_sessions);
        // In multi-add mode with running chosen, taps on rows 5 and 6 (sessions 4 and 5) set those
        // days to running. They do not open them, so the calendar stays on screen.
        popup(R.id.popupRunning);
        row(activity, 5).performClick();
        row(activity, 6).performClick();
        idle();
        assertTrue(screen(activity) instanceof FragmentTrainingCalendar);
        assertEquals("2", query(activity, "SELECT COUNT(*) FROM Sessions WHERE Session_Type_ID = 3 AND Session_Status_ID = 1 AND _id IN (4, 5)"));

        // Ending multi-add mode makes taps open days again, as the tap on row 7 below shows.
        menu(activity, R.id.action_multi_done);
        // A running day with no exercises, removed, is stored and drawn as an empty day, also after a restart.
        row(activity, 6).performLongClick();
        // Session 5 has no exercises, so removing it needs no confirmation.
        popup(R.id.popupRemove);
        assertEquals("0 0", query(activity, "SELECT Session_Type_ID || ' ' || Session_Status_ID FROM Sessions WHERE _id = 5"));
        MainActivity again = launch();
        // A relaunch draws row 6 with the empty-day icon, read from its resource id.
        assertEquals(R.drawable.empty_icon_part_finished_tc,
                shadowOf(((ImageView) row(again, 6).findViewById(R.id.oneSession)).getDrawable()).getCreatedFromResId());
        row(activity, 7).performClick();
        idle();
        assertTrue(screen(activity) instanceof FragmentGymLog);
    }

    @Test
    public void renamePhaseOnCalendarAndWeekInEditor() {
        MainActivity activity = launch();
        phaseMenu(activity, R.id.popupRename);
        // The rename dialog survives a rotation under the same tag, while the old activity
        // reference no longer applies.
        activity = rotate(activity);
        View rename = dialog(activity, "dialogFragTPEditorName");
        ((EditText) rename.findViewById(R.id.tpNameDialogET)).setText("Base block");
        rename.findViewById(R.id.doneBtn).performClick();
        idle();
        assertEquals("Base block", query(activity, "SELECT Phase_Name FROM Phases WHERE _id = 1"));
        assertEquals("Base block", ((TextView) row(activity, 0).findViewById(R.id.phase_title)).getText().toString());

        phaseMenu(activity, R.id.popupReorderWeeks);
        RecyclerView weeks = (RecyclerView) activity.findViewById(R.id.phaseEditorRV);
        holder(weeks, 1).itemView.findViewById(R.id.overflowIV).performClick();
        popup(R.id.rename);
        activity = rotate(activity);
        // After another rotation, the week list and the dialog are looked up again in the new
        // activity.
        weeks = (RecyclerView) activity.findViewById(R.id.phaseEditorRV);
        rename = dialog(activity, "dialogFragTPEditorName");
        ((EditText) rename.findViewById(R.id.tpNameDialogET)).setText("");
        rename.findViewById(R.id.doneBtn).performClick();
        // An empty name is refused with a toast, and the dialog stays open for a second try.
        assertEquals("Enter a name.", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.tpNameDialogET)).setText("Heavy week");
        rename.findViewById(R.id.doneBtn).performClick();
        idle();
        // Week row 1 is the week with id 2.
        assertEquals("Heavy week", query(activity, "SELECT Week_Name FROM Weeks WHERE _id = 2"));
        assertEquals("Heavy week", ((TextView) holder(weeks, 1).itemView.findViewById(android.R.id.text1)).getText().toString());

        // a duplicated week goes after the calendar's last day
        holder(weeks, 3).itemView.findViewById(R.id.overflowIV).performClick();
        popup(R.id.duplicate);
        assertEquals(5, weeks.getAdapter().getItemCount());
        assertEquals(monday(28) + " " + monday(34), query(activity, "SELECT MIN(Date) || ' ' || MAX(Date) FROM Sessions"
                + " JOIN Weeks ON Weeks._id = Week_ID WHERE Week_Name = 'Week 5'"));
    }

    @Test
    public void duplicateClearAndDeletePhases() {
        MainActivity activity = launchWithGymMonday();
        phaseMenu(activity, R.id.popupDuplicate);
        // The duplicate keeps the name Phase 1 and is placed after the original, from day 28.
        assertEquals("2", query(activity, "SELECT COUNT(*) FROM Phases WHERE Phase_Name = 'Phase 1'"));
        // `Session_ID <> 1` picks out the copy of the gym Monday.
        assertEquals(monday(28), query(activity, "SELECT Date FROM Sessions JOIN GymSessions ON Sessions._id = Session_ID WHERE Session_ID <> 1"));
        assertEquals("60", query(activity, "SELECT GymTargets.Target_Weight FROM GymTargets JOIN GymSessions ON GymSessions._id = Gym_Session_Ex_ID WHERE Session_ID <> 1"));
        // Two phases of 33 rows each.
        assertEquals(66, grid(activity).getAdapter().getItemCount());

        // Clearing the first phase, after confirmation, empties its Monday: type 0, with no
        // exercises.
        phaseMenu(activity, R.id.popupClearPhase);
        confirm(activity, "dialogFragRemoveSessions");
        assertEquals("0 0", query(activity, "SELECT Session_Type_ID || ' ' || COUNT(GymSessions._id) FROM Sessions"
                + " LEFT JOIN GymSessions ON Sessions._id = Session_ID WHERE Sessions._id = 1"));

        // With nothing in it, the first phase is deleted without a dialog. The copy moves up to
        // start this Monday, and only its 28 sessions are left.
        phaseMenu(activity, R.id.popupDeletePhase);
        assertEquals("28", query(activity, "SELECT COUNT(*) FROM Sessions"));
        assertEquals(monday(0), query(activity, "SELECT Date FROM Sessions JOIN GymSessions ON Sessions._id = Session_ID"));
        assertEquals(33, grid(activity).getAdapter().getItemCount());

        // The remaining phase holds the gym day, so deleting it needs confirmation. This leaves no
        // phases, sessions or exercises and shows the tap-to-add link.
        phaseMenu(activity, R.id.popupDeletePhase);
        confirm(activity, "dialogFragRemoveSessions");
        assertEquals("0 0 0", query(activity, "SELECT (SELECT COUNT(*) FROM Phases) || ' ' || (SELECT COUNT(*) FROM Sessions)"
                + " || ' ' || (SELECT COUNT(*) FROM GymSessions)"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tapToAddPhaseLL).getVisibility());

        // A saved program added to the emptied calendar goes on at its start, with no start-week dialog.
        saveProgram(activity);
        addSavedProgram(activity);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialogFragChooseStart"));
        assertEquals(monday(0), query(activity, phaseOf("MIN(Date)", "Build")));
        assertEquals("2", query(activity, "SELECT Gym_Exercise_ID FROM GymSessions JOIN Sessions ON Sessions._id = Session_ID WHERE Date = ?", monday(0)));
        // Build alone: 1 header + 1 week + 7 days = 9.
        assertEquals(9, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tapToAddPhaseLL).getVisibility());
    }

    @Test
    public void clearingAPhaseWithWeeksOfDifferentLengthsClearsEveryDay() {
        // The first launch builds the four-week calendar. The direct edits below are then picked
        // up by the second launch.
        MainActivity first = launch();
        // as in a copied program, the first week holds three days; the last day of week 4 is a gym workout
        sql(first, "DELETE FROM Sessions WHERE Week_ID = 1 AND Sequence_ID > 3");
        sql(first, "UPDATE Sessions SET Session_Type_ID = 2, Session_Status_ID = 1 WHERE _id = 28");
        sql(first, "INSERT INTO GymSessions (Session_ID, Gym_Exercise_ID, Sequence_ID) VALUES (28, 1, 1)");
        MainActivity activity = launch();
        // 1 header + 4 week rows + 3 + 21 days = 29.
        assertEquals(1 + 4 + 3 + 21, grid(activity).getAdapter().getItemCount());
        phaseMenu(activity, R.id.popupClearPhase);
        confirm(activity, "dialogFragRemoveSessions");
        // After clearing, no day keeps a non-empty type and no gym exercises remain, including in
        // the three-day week and on day 28.
        assertEquals("0 0", query(activity, "SELECT (SELECT COUNT(*) FROM Sessions WHERE Session_Type_ID <> 0)"
                + " || ' ' || (SELECT COUNT(*) FROM GymSessions)"));
    }

    @Test
    public void programWithoutPhasesAddsNothingAndAWeeklessPhaseIsClearedAndDeleted() {
        MainActivity activity = launch();
        // `Rest` is the newest program and has no phases.
        sql(activity, "INSERT INTO TrainingProgramNames (TP_Type_ID, Training_Program_Name, Date_Created) VALUES (1, 'Rest', '01/01/25')");
        addSavedProgram(activity);
        pickDate(dialog(activity, "dialogFragChooseStart"), monday(28));
        // Adding it leaves the calendar's one phase and its 28 sessions as they were, and the grid
        // keeps its 33 rows.
        assertEquals("1 28", query(activity, "SELECT (SELECT COUNT(*) FROM Phases) || ' ' || (SELECT COUNT(*) FROM Sessions)"));
        assertEquals(33, grid(activity).getAdapter().getItemCount());

        // its phase, still without weeks, goes on the calendar as a bare header
        sql(activity, "INSERT INTO Phases (Training_Program_Name_ID, Phase_Name, Sequence_ID) SELECT MAX(_id), 'Off', 1 FROM TrainingProgramNames");
        addSavedProgram(activity);
        pickDate(dialog(activity, "dialogFragChooseStart"), monday(28));
        // The phase with no weeks adds a single header row at 33.
        assertEquals(34, grid(activity).getAdapter().getItemCount());
        row(activity, 33).findViewById(R.id.phaseOverflow).performClick();
        popup(R.id.popupClearPhase);
        // Clearing the header-only phase opens no dialog and leaves the other 28 sessions in
        // place.
        assertEquals("28", query(activity, "SELECT COUNT(*) FROM Sessions"));
        row(activity, 33).findViewById(R.id.phaseOverflow).performClick();
        popup(R.id.popupDeletePhase);
        // Deleting it removes the phase from the calendar's program and takes the grid back to 33
        // rows.
        assertNull(query(activity, "SELECT _id FROM Phases WHERE Phase_Name = 'Off' AND Training_Program_Name_ID = 1"));
        assertEquals(33, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void freeVersionLimitOpensUpgradeDialog() {
        GlobalVariables.ProVersion = false;
        // The limit is one gym workout, and the gym Monday already uses it.
        GlobalVariables.MaxNoOfSessions = 1;
        MainActivity activity = launchWithGymMonday();
        // Tapping Tuesday (row 3) would open a new gym log, so the upgrade dialog opens instead,
        // with the limit in its text.
        row(activity, 3).performClick();
        idle();
        View upgrade = dialog(activity, "dialogFragUpgrade");
        assertEquals("You have reached the free version's limit of 1 gym workouts.",
                ((TextView) upgrade.findViewById(R.id.textTV)).getText().toString());
        upgrade.findViewById(R.id.okBtn).performClick();
        idle();
        // OK closes the dialog, and the calendar stays on screen.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialogFragUpgrade"));
        assertTrue(screen(activity) instanceof FragmentTrainingCalendar);
        // Monday's existing gym workout still opens its log while the limit is reached.
        row(activity, 2).performClick();
        idle();
        assertTrue(screen(activity) instanceof FragmentGymLog);
    }
}
