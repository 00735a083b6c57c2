/*
 * Robolectric tests that drive gym workouts from the training calendar the way a user would:
 * opening a day, picking and filtering exercises, editing targets, logging sets and reading
 * exercise descriptions. Each test launches MainActivity, opens a calendar box with openDay, which
 * returns the session id, and binds that id into SQL checks on GymSessions, GymProgress and
 * Sessions. Drags, swipes and taps are sent as MotionEvents at computed points inside a
 * RecyclerView, and settle() then runs the main looper for two seconds so the list's animations
 * and callbacks finish. Dialog fragments are found by tag; after rotate() every view and dialog is
 * looked up again in the new activity.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import static com.drameza.ingram89.m.traininglog.Ui.clickRow;
import static com.drameza.ingram89.m.traininglog.Ui.idle;
import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.layout;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.Ui.rotate;
import static com.drameza.ingram89.m.traininglog.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.Ui;
import com.drameza.ingram89.m.traininglog.activities.CustomEx;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Gym jobs of issue 4 (1-5 and 10 from the gym side), driven from the calendar as a user would. */
@RunWith(RobolectricTestRunner.class)
public class GymSessionTest {

    // ---- job 1: targets of a gym session
    @Test
    public void targetsEditBulkChangeReorderSwipeDeleteAllAndStart() {
        MainActivity a = launch();
        // Calendar box 3 opens an empty gym workout, so the exercise list is reached through its
        // empty-state row.
        String session = openDay(a, 3);
        addExercises(a, 0, 1, 2);                               // Back Squat, Bench Press, Leg Press
        menu(a, R.id.action_edit_session);
        // The edit item opens the targets designer with one row per added exercise.
        assertTrue(screen(a) instanceof FragmentGymTargets);
        RecyclerView rv = list(a, R.id.gymDesignerRV);
        assertEquals(3, rv.getAdapter().getItemCount());

        EditText weight = (EditText) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gymDesignerWeightET);
        weight.requestFocus();
        weight.setText("62.5");
        menu(a, R.id.action_increase_sets);                     // focus leaves the field; list saved
        // The sets dialog is changed with plus three times and applied with done.
        dialogClick(a, "dialogFragChangeSets", R.id.plusBtn, R.id.plusBtn, R.id.plusBtn, R.id.doneBtn);
        menu(a, R.id.action_increase_reps);
        ((EditText) dialog(a, "dialogFragChangeReps").getView().findViewById(R.id.valueET)).setText("");
        // The reps field is emptied first; the plus and minus taps that follow give 2 reps,
        // applied to every row, as row 1 (Bench Press) shows.
        dialogClick(a, "dialogFragChangeReps", R.id.minusBtn, R.id.plusBtn, R.id.plusBtn, R.id.plusBtn, R.id.doneBtn);
        assertEquals("62.5/3/2", query(a, "SELECT Target_Weight || '/' || Target_Sets || '/' || Target_Reps"
                + " FROM GymSessions WHERE Session_ID = ? AND Gym_Exercise_ID = 1", session));
        // The list is fetched again because the designer rebinds its rows after the dialog
        // applies.
        assertEquals("2", text(list(a, R.id.gymDesignerRV), 1, R.id.gymDesignerRepsET));
        menu(a, R.id.action_increase_sets);                     // presets set every exercise
        // A preset button applies on its own, with no done tap.
        dialogClick(a, "dialogFragChangeSets", R.id.reps_4);
        menu(a, R.id.action_increase_reps);
        dialogClick(a, "dialogFragChangeReps", R.id.reps_8);
        assertEquals("4/8,4/8,4/8", query(a, "SELECT group_concat(Target_Sets || '/' || Target_Reps)"
                + " FROM GymSessions WHERE Session_ID = ?", session));
        assertEquals("8", text(list(a, R.id.gymDesignerRV), 2, R.id.gymDesignerRepsET));
        assertEquals("4", text(list(a, R.id.gymDesignerRV), 2, R.id.gymDesignerSetsET));

        drag(list(a, R.id.gymDesignerRV), 0, 1);                // Bench Press, Back Squat, Leg Press
        // The field is left focused; the next gesture takes the focus and the row is saved then.
        type(list(a, R.id.gymDesignerRV), 0, R.id.gymDesignerSetsET, "99999999999");    // too long for a number: kept as 4
        type(list(a, R.id.gymDesignerRV), 1, R.id.gymDesignerWeightET, "62.5");
        swipe(list(a, R.id.gymDesignerRV), 2);                  // Leg Press gone
        a.findViewById(R.id.sessionCompleteBtn).performClick();
        idle();
        assertTrue(screen(a) instanceof FragmentGymLog);
        // The order follows Sequence_ID, so the drag is stored, and the swiped Leg Press has no
        // row left.
        assertEquals("Bench Press,Back Squat", query(a, "SELECT group_concat(Gym_Exercise) FROM (SELECT Gym_Exercise"
                + " FROM GymSessions JOIN GymExercises ON GymExercises._id = Gym_Exercise_ID WHERE Session_ID = ?"
                + " ORDER BY Sequence_ID)", session));
        // Completing the targets writes one GymProgress row per target set: 4 sets for each of the
        // 2 exercises makes 8.
        assertEquals("8", query(a, "SELECT COUNT(*) FROM GymProgress JOIN GymSessions ON GymSessions._id ="
                + " Gym_Session_Ex_ID WHERE Session_ID = ?", session));
        // Completing the targets sets the session's status to 3.
        assertEquals("3", query(a, "SELECT Session_Status_ID FROM Sessions WHERE _id = ?", session));
        assertEquals("4,4", query(a, "SELECT group_concat(Target_Sets) FROM GymSessions WHERE Session_ID = ?", session));

        menu(a, R.id.action_edit_session);
        menu(a, R.id.action_delete_all);
        a = rotate(a);                                          // the dialog and its screen come back
        // The delete-all dialog survived the rotation and its delete button empties both the list
        // and the table.
        dialogClick(a, "dialogFragDeleteAllSessEx", R.id.deleteBtn);
        assertEquals(0, list(a, R.id.gymDesignerRV).getAdapter().getItemCount());
        assertEquals("0", query(a, "SELECT COUNT(*) FROM GymSessions WHERE Session_ID = ?", session));
    }

    @Test
    public void targetsRowBelowASwipedRowEditsItself() {
        MainActivity a = launch();
        String session = openDay(a, 3);
        addExercises(a, 0, 1);                                  // Back Squat, Bench Press
        menu(a, R.id.action_edit_session);
        // The row that moves up after the swipe is edited at position 0 and must save to its own
        // exercise.
        swipe(list(a, R.id.gymDesignerRV), 0);                  // Back Squat gone: Bench Press moves up unbound
        type(list(a, R.id.gymDesignerRV), 0, R.id.gymDesignerWeightET, "80");
        type(list(a, R.id.gymDesignerRV), 0, R.id.gymDesignerRepsET, "6");
        a.findViewById(R.id.sessionCompleteBtn).performClick();
        idle();
        // Only Bench Press (exercise 2) is left, with 80 stored as 80.0 and 6 reps.
        assertEquals("2:80.0:6", query(a, "SELECT group_concat(Gym_Exercise_ID || ':' || Target_Weight || ':' || Target_Reps)"
                + " FROM GymSessions WHERE Session_ID = ?", session));
    }

    // ---- job 2: pick exercises (search, filter, add, replace, custom exercise)
    @Test
    public void pickSearchFilterAddReplaceAndCustomExercise() {
        MainActivity a = launch();
        String session = openDay(a, 3);
        // The empty workout's add row opens the searchable exercise list.
        a.findViewById(R.id.addDescRL).performClick();
        idle();
        assertTrue(screen(a) instanceof FragmentGymExSelection);
        SearchView search = (SearchView) item(a, R.id.action_search).getActionView();
        // Submit is false, so the list filters as the text changes; "squat" leaves one exercise.
        search.setQuery("squat", false);
        idle();
        assertEquals(1, list(a, R.id.gymP1DesignerRV).getAdapter().getItemCount());
        clickRow(list(a, R.id.gymP1DesignerRV), 0);             // Back Squat added

        menu(a, R.id.action_filter);
        // The filter dialog is opened before the rotation and used after it.
        a = rotate(a);
        DialogFragment filter = dialog(a, "dialogFragFilterEx");
        ((Spinner) filter.getView().findViewById(R.id.spinner5)).setSelection(2);   // Upper
        idle();
        dialogClick(a, "dialogFragFilterEx", R.id.doneBtn);
        // The chosen category shows in the list's filter label.
        assertEquals("Upper", ((TextView) a.findViewById(R.id.filter2TV)).getText().toString());
        assertEquals("Bench Press", text(list(a, R.id.gymP1DesignerRV), 0, R.id.gymTitleTV));
        assertEquals(2, list(a, R.id.gymP1DesignerRV).getAdapter().getItemCount());  // Bench Press, Push-up
        clickRow(list(a, R.id.gymP1DesignerRV), 1);             // Push-up added
        // Back Squat (1) and Push-up (4) are stored in the order they were tapped.
        assertEquals("1,4", query(a, "SELECT group_concat(Gym_Exercise_ID) FROM (SELECT Gym_Exercise_ID FROM"
                + " GymSessions WHERE Session_ID = ? ORDER BY Sequence_ID)", session));

        a.findViewById(R.id.customExTV).performClick();
        // The custom exercise screen is started as an activity; the test builds it from the
        // recorded intent.
        Intent intent = shadowOf(a).getNextStartedActivity();
        CustomEx custom = Robolectric.buildActivity(CustomEx.class, intent).setup().get();
        ((EditText) custom.findViewById(R.id.exerciseET)).setText("   ");
        custom.findViewById(R.id.addExBtn).performClick();
        assertEquals("Please add an exercise name.", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.exerciseET)).setText(" Sled Push ");
        custom.findViewById(R.id.addExBtn).performClick();
        // A blank name is refused with a toast; the padded name is stored trimmed, and no blank or
        // padded name is stored.
        assertEquals("1", query(a, "SELECT COUNT(*) FROM GymExercises WHERE Gym_Exercise IN ('', '   ', 'Sled Push')"));

        a.getSupportFragmentManager().popBackStackImmediate();  // back to the workout: replace Push-up
        RecyclerView log = list(a, R.id.gymLogRV);
        // A long press on the row's container opens a popup menu; the Replace item is run through
        // the listener the popup holds.
        log.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popupReplaceEx));
        idle();
        assertEquals("Replace", a.getTitle().toString());
        clickRow(list(a, R.id.gymP1DesignerRV), 2);             // Leg Press
        assertTrue(screen(a) instanceof FragmentGymLog);
        // Leg Press (3) takes Push-up's place in the sequence instead of being added at the end.
        assertEquals("1,3", query(a, "SELECT group_concat(Gym_Exercise_ID) FROM (SELECT Gym_Exercise_ID FROM"
                + " GymSessions WHERE Session_ID = ? ORDER BY Sequence_ID)", session));
    }

    // ---- job 3: browse exercises by category, plyometrics filter
    @Test
    public void browseByCategoryFilterPlyometricsAndAdd() {
        MainActivity a = launch();
        String session = openDay(a, 3);
        menu(a, R.id.action_edit_session);
        // In the empty designer the add row opens the category list, which has seven categories.
        a.findViewById(R.id.addDescLL).performClick();          // the empty designer opens the categories
        idle();
        assertTrue(screen(a) instanceof FragmentGymExP1);
        assertEquals(7, list(a, R.id.gymP1DesignerRV).getAdapter().getItemCount());
        clickRow(list(a, R.id.gymP1DesignerRV), 4);             // Plyometrics
        // The navigation bar names the chosen category after the designer's name.
        assertEquals("Gym Designer > Plyometrics", ((TextView) a.findViewById(R.id.navBarTV)).getText().toString());
        assertEquals(1, list(a, R.id.gymP2DesignerRV).getAdapter().getItemCount());

        plyoFilter(a, 2, 0);                                    // Upper, All
        // A filter with no matching exercise leaves the list with no adapter at all, not an empty
        // one.
        assertEquals(null, list(a, R.id.gymP2DesignerRV).getAdapter());
        plyoFilter(a, 1, 2);                                    // Lower, Medium
        assertEquals("Box Jump", text(list(a, R.id.gymP2DesignerRV), 0, R.id.gymExNameTV));
        clickRow(list(a, R.id.gymP2DesignerRV), 0);
        // Box Jump is exercise 6.
        assertEquals("6", query(a, "SELECT Gym_Exercise_ID FROM GymSessions WHERE Session_ID = ?", session));
    }

    // ---- job 4: log a gym workout: list, reorder, swipe, finish, resume, delete all
    @Test
    public void workoutListReorderSwipeFinishResumeAndDeleteAll() {
        MainActivity a = launch();
        String session = openDay(a, 3);
        addExercises(a, 0, 1, 2);
        RecyclerView log = list(a, R.id.gymLogRV);
        // The log has one row per exercise plus a final status row.
        assertEquals(4, log.getAdapter().getItemCount());       // three exercises and the status row
        assertEquals("1. Back Squat", text(log, 0, R.id.gymTitleTV));
        assertEquals("Status: Workout incomplete", text(log, 3, R.id.titleTV));

        drag(log, 0, 1);
        // After the drag the order is Bench Press, Back Squat, Leg Press, so position 2 swiped
        // away is Leg Press.
        swipe(list(a, R.id.gymLogRV), 2);
        assertEquals("Bench Press,Back Squat", query(a, "SELECT group_concat(Gym_Exercise) FROM (SELECT Gym_Exercise"
                + " FROM GymSessions JOIN GymExercises ON GymExercises._id = Gym_Exercise_ID WHERE Session_ID = ?"
                + " ORDER BY Sequence_ID)", session));
        // Row titles are numbered by position and renumber after the move.
        assertEquals("2. Back Squat", text(list(a, R.id.gymLogRV), 1, R.id.gymTitleTV));

        // With two exercises left the status row is at position 2; finishing sets status 4 and
        // returns to the calendar.
        tap(list(a, R.id.gymLogRV), 2, R.id.resumeTV);          // FINISH
        assertEquals("4", query(a, "SELECT Session_Status_ID FROM Sessions WHERE _id = ?", session));
        assertTrue(screen(a) instanceof FragmentTrainingCalendar);

        openDay(a, 3);
        log = list(a, R.id.gymLogRV);
        assertEquals("Status: Workout finished", text(log, 2, R.id.titleTV));
        // Resume sets the status back to 3 and the status row offers FINISH again.
        tap(log, 2, R.id.resumeTV);                             // RESUME
        assertEquals("3", query(a, "SELECT Session_Status_ID FROM Sessions WHERE _id = ?", session));
        assertEquals("FINISH", text(list(a, R.id.gymLogRV), 2, R.id.resumeTV));

        menu(a, R.id.action_delete_all);
        // The delete-all dialog and the workout screen both come back after the rotation.
        a = rotate(a);                                          // the dialog and its screen come back
        dialogClick(a, "dialogFragDeleteAllSessEx", R.id.deleteBtn);
        assertEquals(0, list(a, R.id.gymLogRV).getAdapter().getItemCount());
        assertEquals("0", query(a, "SELECT COUNT(*) FROM GymSessions WHERE Session_ID = ?", session));
    }

    @Test
    public void workoutRowsWithoutSetsShowNoWeightsAfterScrolling() {
        // The calendar fixture is started through a first activity; rows written through it are
        // read by the fresh launch below.
        MainActivity first = FragmentTrainingCalendarTest.launchWithGymMonday();   // Back Squat first
        // One set is logged for the session's first exercise only, chosen by its lowest _id.
        FragmentTrainingCalendarTest.sql(first, "INSERT INTO GymProgress (Gym_Session_Ex_ID, [Weight(int)], [Reps(int)], [Set])"
                + " SELECT MIN(_id), 60, 8, 1 FROM GymSessions WHERE Session_ID = 1");
        for (int i = 2; i <= 12; i++) {
            // Eleven more exercise rows are added with Sequence_IDs 2 to 12, so the list is longer
            // than the screen.
            FragmentTrainingCalendarTest.sql(first, "INSERT INTO GymSessions (Session_ID, Gym_Exercise_ID, Sequence_ID) VALUES (1, 2, ?)", i);
        }
        MainActivity a = launch();
        // Calendar box 2 opens session 1's workout.
        clickRow(list(a, R.id.tpDesignerRV), 2);
        RecyclerView log = (RecyclerView) a.findViewById(R.id.gymLogRV);
        idle();
        // Only the first row, which has a logged set, shows its weight.
        assertEquals(View.VISIBLE, log.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.weightTV).getVisibility());
        // The screen holds a few rows: those scrolled off are recycled for the rows scrolled to.
        for (int position : new int[]{4, 8, 12, 8, 4, 0, 4, 8, 12}) {
            log.scrollToPosition(position);
            idle();
            for (int i = 0; i < log.getChildCount(); i++) {
                RecyclerView.ViewHolder row = log.getChildViewHolder(log.getChildAt(i));
                // Positions 1 to 11 are the rows checked for a hidden weight; 0 has the logged set
                // and 12 is left out.
                if (row.getAdapterPosition() > 0 && row.getAdapterPosition() < 12) {
                    assertEquals(View.GONE, row.itemView.findViewById(R.id.weightTV).getVisibility());
                }
            }
        }
    }

    // ---- job 5: log one exercise's sets, previous results, history and targets
    @Test
    public void logSetsBulkRepsWeightsPreviousHistoryAndTargets() {
        MainActivity a = launch();
        // Calendar box 2 is the day before box 3, which the previous-result check below relies on.
        openDay(a, 2);
        addExercises(a, 0);
        openEntry(a, 0);
        assertEquals("Back Squat", ((TextView) a.findViewById(R.id.exTitle)).getText().toString());
        // The empty entry's add row adds set 1 and the add item adds each further set.
        a.findViewById(R.id.addDescLL).performClick();          // set 1
        menu(a, R.id.action_add_ex);                            // set 2
        menu(a, R.id.action_add_ex);                            // set 3
        menu(a, R.id.action_increase_weight);
        // The weight dialog shares the reps dialog's tag; these taps leave each set at 51.25.
        dialogClick(a, "dialogFragChangeReps", R.id.inc_25, R.id.inc_25, R.id.inc_025, R.id.plusBtn, R.id.doneBtn);
        menu(a, R.id.action_increase_reps);
        // The preset sets 8 reps, then minus and done take every set to 7.
        dialogClick(a, "dialogFragChangeReps", R.id.reps_8);
        menu(a, R.id.action_increase_reps);
        dialogClick(a, "dialogFragChangeReps", R.id.minusBtn, R.id.doneBtn);
        menu(a, R.id.action_delete);
        RecyclerView sets = list(a, R.id.gymLogEntryRV);
        // In delete mode row 1 (set 2) is checked; after deleting, the two sets left are numbered
        // 1 and 2.
        sets.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkBox3).performClick();
        menu(a, R.id.action_delete_text);
        assertEquals(2, list(a, R.id.gymLogEntryRV).getAdapter().getItemCount());
        assertEquals("51.25", text(list(a, R.id.gymLogEntryRV), 1, R.id.gymWeightET));
        assertEquals("51.25/7/1,51.25/7/2", query(a, "SELECT group_concat(r) FROM (SELECT [Weight(int)] || '/' ||"
                + " [Reps(int)] || '/' || [Set] AS r FROM GymProgress ORDER BY [Set])"));

        // Flag 1 is POP_BACK_STACK_INCLUSIVE with a null name, which pops every back stack entry
        // and leaves the calendar.
        a.getSupportFragmentManager().popBackStackImmediate(null, 1);
        openDay(a, 3);                                          // the next day, same exercise
        addExercises(a, 0);
        openEntry(a, 0);
        // The next day's entry shows the previous day's sets: weights and reps joined by slashes
        // and how long ago they were done.
        assertEquals("51.25/51.25", ((TextView) a.findViewById(R.id.textView2)).getText().toString());
        assertEquals("7/7", ((TextView) a.findViewById(R.id.textView4)).getText().toString());
        assertEquals("1 day ago", ((TextView) a.findViewById(R.id.textView9)).getText().toString());

        a.findViewById(R.id.targetsRL).performClick();
        idle();
        assertTrue(screen(a) instanceof FragmentGymTargetsEntry);
        a.findViewById(R.id.addDescLL).performClick();
        menu(a, R.id.action_increase_reps);
        a = rotate(a);
        // The reps dialog opened before the rotation sets the target's reps after it.
        dialogClick(a, "dialogFragChangeReps", R.id.reps_5);
        a.getSupportFragmentManager().popBackStackImmediate();
        // Returning to the entry shows the target's 5 reps.
        assertEquals("5", ((TextView) a.findViewById(R.id.textView8)).getText().toString());

        a.findViewById(R.id.previousRL).performClick();
        idle();
        assertTrue(screen(a) instanceof FragmentProgressExHistGraph);
        assertEquals("Back Squat History", a.getTitle().toString());
    }

    // ---- job 10: exercise description from the exercise list and from the log entry
    @Test
    public void descriptionFromExerciseListAndLogEntry() {
        MainActivity a = launch();
        openDay(a, 3);
        a.findViewById(R.id.addDescRL).performClick();
        idle();
        RecyclerView exercises = list(a, R.id.gymP1DesignerRV);
        // The image of row 5 (Box Jump) opens its description rather than adding the exercise.
        exercises.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.gymExIV).performClick();
        idle();
        assertTrue(screen(a) instanceof FragmentExerciseDescriptions);
        assertEquals("Box Jump", ((TextView) a.findViewById(R.id.exNameTV)).getText().toString());
        // Categories are listed as type, muscle group and intensity, comma separated.
        assertEquals("Plyometrics, Lower, Medium", ((TextView) a.findViewById(R.id.exCategoriesTV)).getText().toString());

        a.getSupportFragmentManager().popBackStackImmediate();
        clickRow(list(a, R.id.gymP1DesignerRV), 1);             // Bench Press
        // This pop returns to the workout, where Bench Press is now the only exercise.
        a.getSupportFragmentManager().popBackStackImmediate();
        openEntry(a, 0);
        // The demo button in the log entry opens the same description screen for that exercise.
        a.findViewById(R.id.demoBtn).performClick();
        idle();
        assertEquals("Bench Press", ((TextView) a.findViewById(R.id.exNameTV)).getText().toString());
        assertEquals("Free Weights, Upper, Heavy", ((TextView) a.findViewById(R.id.exCategoriesTV)).getText().toString());
    }

    // ---- fault: a real touch on the workout's status row (no drag handle there) finishes the workout
    @Test
    public void touchOnStatusRowFinishesWorkout() {
        MainActivity a = launch();
        String session = openDay(a, 3);
        addExercises(a, 1);
        RecyclerView log = list(a, R.id.gymLogRV);
        // With one exercise the status row is at position 1.
        View finish = log.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.resumeTV);
        float[] at = centre(log, finish);
        // A real down and up pair, sent through the RecyclerView at the FINISH label's centre
        // instead of performClick, must still reach the label.
        touch(log, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(log, MotionEvent.ACTION_UP, at[0], at[1]);
        idle();
        // The touch finishes the workout: status 4 and a return to the calendar.
        assertEquals("4", query(a, "SELECT Session_Status_ID FROM Sessions WHERE _id = ?", session));
        assertTrue(screen(a) instanceof FragmentTrainingCalendar);
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the calendar box at the row and returns the session id its gym workout opens with. */
    private static String openDay(MainActivity a, int row) {
        clickRow(list(a, R.id.tpDesignerRV), row);
        assertTrue(screen(a) instanceof FragmentGymLog);
        // The session id is read from the workout fragment's "param1" argument and turned into a
        // string for binding to query parameters.
        return Integer.toString(screen(a).getArguments().getInt("param1"));
    }

    /** From the workout screen: opens the exercise list, taps the rows, comes back. */
    private static void addExercises(MainActivity a, int... rows) {
        // The add row is visible only while the workout is empty; otherwise the add item opens the
        // same list.
        if (a.findViewById(R.id.addDescRL).getVisibility() == View.VISIBLE) {
            a.findViewById(R.id.addDescRL).performClick();
        } else {
            menu(a, R.id.action_add_ex);
        }
        idle();
        for (int row : rows) {
            clickRow(list(a, R.id.gymP1DesignerRV), row);
        }
        // One pop leaves the exercise list and returns to the workout.
        a.getSupportFragmentManager().popBackStackImmediate();
        idle();
    }

    private static void openEntry(MainActivity a, int row) {
        // The tap goes to the row's container view, which holds the row's click handler.
        list(a, R.id.gymLogRV).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.container).performClick();
        idle();
        assertTrue(screen(a) instanceof FragmentGymLogEntry);
    }

    private static void plyoFilter(MainActivity a, int muscle, int intensity) {
        menu(a, R.id.action_plyo_filter);
        View v = dialog(a, "dialogFragPlyoFilter").getView();
        ((Spinner) v.findViewById(R.id.muscleGroupSpinner)).setSelection(muscle);
        ((Spinner) v.findViewById(R.id.intensitySpinner)).setSelection(intensity);
        // Done applies both spinners and closes the dialog.
        dialogClick(a, "dialogFragPlyoFilter", R.id.doneBtn);
    }

    private static MenuItem item(MainActivity a, int id) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void menu(MainActivity a, int id) {
        // The item goes straight to the current fragment's handler, whether or not the toolbar
        // shows it.
        screen(a).onOptionsItemSelected(item(a, id));
        idle();
    }

    private static DialogFragment dialog(MainActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void dialogClick(MainActivity a, String tag, int... buttons) {
        // The dialog's view is taken once; idle() after each button lets its handler run before
        // the next tap.
        View v = dialog(a, tag).getView();
        for (int id : buttons) {
            v.findViewById(id).performClick();
            idle();
        }
    }

    private static RecyclerView list(MainActivity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Laying out before returning makes sure view holders exist for
        // findViewHolderForAdapterPosition.
        layout(rv);
        return rv;
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Adds the left and top of the view and each parent up to the list, giving the view's centre
     * in the list's coordinates; v must lie inside rv or the parent walk leaves the list. A 40x20
     * view at left 10 in a row at top 100 gives (30, 110).
     */
    private static float[] centre(RecyclerView rv, View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (View p = v; p != rv; p = (View) p.getParent()) {
            x += p.getLeft();
            y += p.getTop();
        }
        return new float[]{x, y};
    }

    private static void touch(RecyclerView rv, int action, float x, float y) {
        Ui.touch(rv, action, x, y);
        // A layout pass after each event moves rows to where the list's touch handling put them.
        layout(rv);
    }

    private static void settle() {
        // Two seconds of looper time lets drag and swipe animations and their callbacks complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Drags the row by its handle down by the given number of rows. */
    private static void drag(RecyclerView rv, int position, int rows) {
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        float[] at = centre(rv, row.findViewById(R.id.drag_handle));
        touch(rv, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // A small move of 4 px starts the drag from the handle.
        touch(rv, MotionEvent.ACTION_MOVE, at[0], at[1] + 4);
        // The row moves by whole rows plus 0.6 of a row so it passes the next row's middle; with
        // rows 100 px high and rows = 1 that is 160 px down.
        touch(rv, MotionEvent.ACTION_MOVE, at[0], at[1] + row.getHeight() * rows + row.getHeight() * 0.6f);
        touch(rv, MotionEvent.ACTION_UP, at[0], at[1] + row.getHeight() * rows + row.getHeight() * 0.6f);
        settle();
    }

    /** Swipes the row away to the right, touching it off the handle. */
    private static void swipe(RecyclerView rv, int position) {
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // The touch starts mid-list horizontally, away from the drag handle, at the row's vertical
        // centre.
        float x = rv.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        touch(rv, MotionEvent.ACTION_MOVE, x + 40, y);
        // The move covers 0.6 of the list's width, past the point where the row is swiped away.
        touch(rv, MotionEvent.ACTION_MOVE, x + rv.getWidth() * 0.6f, y);
        touch(rv, MotionEvent.ACTION_UP, x + rv.getWidth() * 0.6f, y);
        settle();
    }

    /** Types into a field of the row; the row keeps it when the field loses focus. */
    private static void type(RecyclerView rv, int position, int id, String text) {
        EditText et = (EditText) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        // Focus must be on the field first, since the row saves its value only when that focus is
        // lost.
        et.requestFocus();
        et.setText(text);
    }

    /** Taps a view of a row. */
    private static void tap(RecyclerView rv, int position, int id) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // idle() lets a tap that navigates or rebinds the list finish before the next check.
        idle();
    }
}
