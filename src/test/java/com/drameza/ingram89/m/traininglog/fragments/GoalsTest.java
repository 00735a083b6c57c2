/*
 * Robolectric UI tests for the goals screens: they walk MainActivity's drawer and lists to the gym
 * and test goal screens, the new goal form, the per-RM goal lists and the NewGymGoal and
 * GymGoalExercises activities, and they check both the views and the GymGoals rows through SQL.
 * Goals are written straight to the database with addGoal before any goal screen opens, so the
 * screens read them when they load. Each navigation is followed by idle() so fragment transactions
 * and posted work finish before screen() or a view lookup is checked.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import static com.drameza.ingram89.m.traininglog.Ui.clickRow;
import static com.drameza.ingram89.m.traininglog.Ui.drawer;
import static com.drameza.ingram89.m.traininglog.Ui.idle;
import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.layout;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.Ui.rotate;
import static com.drameza.ingram89.m.traininglog.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.GymGoalExercises;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.activities.NewGymGoal;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

    @Test
    public void goalsMenuOpensGymGoalsAndTestGoals() {
        // Drawer row 4 opens the goals list, whose row 0 is gym goals and row 1 test goals; with
        // an empty database the gym screen shows its empty label.
        MainActivity activity = openGoals();
        clickRow(list(activity, R.id.goalsRV), 0);
        assertTrue(screen(activity) instanceof FragmentGoalsGym);
        assertEquals("No goals", text(activity, R.id.noGoalsTV));
        // Back returns to the goals list, so its row 1 can then be tapped in the same activity.
        activity.onBackPressed();
        idle();
        clickRow(list(activity, R.id.goalsRV), 1);
        assertTrue(screen(activity) instanceof FragmentGoalsTests);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gymGoalsShowRmWeightsAndLeadToNewGoalForm() {
        MainActivity activity = launch();
        // Exercise 2 is Bench Press and exercise 1 is Back Squat, as the row titles below show;
        // Bench Press gets 5RM and 1RM goals, Back Squat one 3RM goal.
        addGoal(activity, 2, 5, 100, "2099-01-10");
        addGoal(activity, 2, 1, 112.5, "2099-02-10");
        addGoal(activity, 1, 3, 140, "2099-03-10");
        openGymGoals(activity);
        RecyclerView rows = list(activity, R.id.setGoalsRecyclerView);
        // On the phone-sized window each of the five fields shows its whole value.
        for (int position = 0; position < 2; position++) {
            for (int id : new int[]{R.id.RM_1_ET, R.id.RM_3_ET, R.id.RM_5_ET, R.id.RM_8_ET, R.id.RM_10_ET}) {
                EditText field = (EditText) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
                // The measured text width must fit in the field's width less its left and right
                // padding; the message names the value that did not fit.
                assertTrue(field.getText() + " cut", field.getPaint().measureText(field.getText().toString())
                        <= field.getWidth() - field.getTotalPaddingLeft() - field.getTotalPaddingRight());
            }
        }
        // A layout pass makes sure view holders exist before rows are read by adapter position.
        layout(rows);
        View bench = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Back Squat", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.title));
        assertEquals("140", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.RM_3_ET));
        assertEquals("Bench Press", text(bench, R.id.title));
        // The 112.5 goal reads "112", so the field shows no fraction, and the 10RM field with no
        // goal reads "0".
        assertEquals("112", text(bench, R.id.RM_1_ET));
        assertEquals("100", text(bench, R.id.RM_5_ET));
        assertEquals("0", text(bench, R.id.RM_10_ET));

        screen(activity).onOptionsItemSelected(menuItem(activity, R.id.action_add));
        idle();
        assertTrue(screen(activity) instanceof FragmentGoalsAddEx);
        RecyclerView exercises = list(activity, R.id.goalsRV);
        // The add screen lists two exercises; row 1 opens the form titled with that exercise.
        assertEquals(2, exercises.getAdapter().getItemCount());
        clickRow(exercises, 1);
        assertTrue(screen(activity) instanceof FragmentNewGymGoal);
        assertEquals("Bench Press", activity.getTitle().toString());
    }

    @Test
    public void newGoalFormStoresGoalsForTheChosenExercises() {
        // Row 1 of the exercise picker is Bench Press, so the first goal stores exercise 2.
        MainActivity activity = openNewGoalForm(1);
        ((Spinner) activity.findViewById(R.id.repsSpinner)).setSelection(4);
        ((EditText) activity.findViewById(R.id.weightGoalET)).setText("102.5");
        // Months are zero-based in the date picker, so 4 is May: the label reads 05/05/2099 and
        // the stored date 2099-05-05.
        pickEndDate(activity, 2099, 4, 5);
        assertEquals("05/05/2099", text(activity, R.id.completedByTV));
        activity.findViewById(R.id.doneTV).performClick();
        // Reps spinner position 4 is stored as RM_ID 5, as the query below shows.
        assertEquals("102.5 kg Bench Press by 05/05/2099 goal added!", ShadowToast.getTextOfLatestToast());

        // The exercise picker: GymGoalExercises returns Back Squat to the form.
        pickFirstExercise(activity);
        // The form keeps the chosen end date after the new exercise comes back, so the second goal
        // saves without picking a date again.
        assertEquals("Back Squat", text(activity, R.id.exerciseTV));
        ((Spinner) activity.findViewById(R.id.repsSpinner)).setSelection(9);
        ((EditText) activity.findViewById(R.id.weightGoalET)).setText("60");
        // Spinner position 9 is stored as RM_ID 15, and the weight "60" is stored as the real
        // 60.0.
        activity.findViewById(R.id.doneTV).performClick();

        assertEquals("2", query(activity, "SELECT COUNT(*) FROM GymGoals"));
        // Ordering by _id ascending and descending reads the first and the last of the two rows.
        assertEquals("2|5|102.5|2099-05-05", query(activity, "SELECT Gym_Exercise_ID || '|' || RM_ID || '|' || Weight"
                + " || '|' || Date_Goal FROM GymGoals ORDER BY _id"));
        assertEquals("1|15|60.0|2099-05-05", query(activity, "SELECT Gym_Exercise_ID || '|' || RM_ID || '|' || Weight"
                + " || '|' || Date_Goal FROM GymGoals ORDER BY _id DESC"));

        activity.findViewById(R.id.cancelTV).performClick();
        idle();
        assertTrue(screen(activity) instanceof FragmentGoalsAddEx);
    }

    @Test
    public void newGoalFormRefusesBadWeightAndMissingDate() {
        MainActivity activity = openNewGoalForm(0);
        ((EditText) activity.findViewById(R.id.weightGoalET)).setText("abc");
        activity.findViewById(R.id.doneTV).performClick();
        // Both problems are reported in one toast, weight first, each message ending in a space
        // after its full stop.
        assertEquals("Please enter a valid weight. Please choose an end date.", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.weightGoalET)).setText("");
        pickEndDate(activity, 2099, 0, 1);
        activity.findViewById(R.id.doneTV).performClick();
        // With a date chosen only the weight message is left, trailing space included.
        assertEquals("Please enter a valid weight. ", ShadowToast.getTextOfLatestToast());

        // Calendar months are zero-based like the picker's, so the parts of yesterday pass through
        // unchanged.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickEndDate(activity, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // A past date is refused at the moment it is picked, before anything is saved.
        assertEquals("Date must be after today.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", query(activity, "SELECT COUNT(*) FROM GymGoals"));

        // The refused date leaves the accepted one, in the label and in the stored goal.
        ((EditText) activity.findViewById(R.id.weightGoalET)).setText("50");
        activity.findViewById(R.id.doneTV).performClick();
        assertEquals("01/01/2099", text(activity, R.id.completedByTV));
        // The stored date is the last accepted pick, not the refused one.
        assertEquals("2099-01-01", query(activity, "SELECT Date_Goal FROM GymGoals"));

        // The same in the NewGymGoal activity's form.
        NewGymGoal form = Robolectric.setupActivity(NewGymGoal.class);
        // The form needs an exercise before it can save, so one is picked through the same result
        // flow as in MainActivity.
        pickFirstExercise(form);
        pickEndDate(form, 2099, 0, 2);
        pickEndDate(form, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        ((EditText) form.findViewById(R.id.weightGoalET)).setText("60");
        form.findViewById(R.id.doneTV).performClick();
        // The query goes through MainActivity's database; the weight 60 stored as 60.0 still
        // matches the numeric comparison.
        assertEquals("2099-01-02", query(activity, "SELECT Date_Goal FROM GymGoals WHERE Weight = 60"));
    }

    @Test
    public void testGoalsListTheTestsTable() {
        MainActivity activity = openGoals();
        clickRow(list(activity, R.id.goalsRV), 1);
        ListView tests = (ListView) activity.findViewById(R.id.testsLV);
        // The test list has eleven entries; its adapter items are the plain test names.
        assertEquals(11, tests.getAdapter().getCount());
        assertEquals("10 m Sprint", tests.getAdapter().getItem(0));
        assertEquals("Test Goals", activity.getTitle().toString());
    }

    @Test
    public void rmSelectShowsCountsAndDeletesCheckedGoals() {
        MainActivity activity = launch();
        // Three Bench Press goals: two at 5RM and one at 3RM.
        addGoal(activity, 2, 5, 100, "2099-01-10");
        addGoal(activity, 2, 5, 105, "2099-02-10");
        addGoal(activity, 2, 3, 90, "2099-03-10");
        openGymGoals(activity);
        // Row 0 of the gym goals list is Bench Press here, as the title after the 5RM tap shows.
        clickRow(list(activity, R.id.setGoalsRecyclerView), 0);
        assertTrue(screen(activity) instanceof FragmentRMSelect);

        RecyclerView rms = list(activity, R.id.goalsRV);
        layout(rms);
        assertEquals("All", text(rms.findViewHolderForAdapterPosition(0).itemView, R.id.rmTitleTV));
        // The "All" row counts every goal for the exercise (3); row 5 is 5RM with its 2 goals.
        assertEquals("3", text(rms.findViewHolderForAdapterPosition(0).itemView, R.id.countTV));
        View fiveRM = rms.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("5RM", text(fiveRM, R.id.rmTitleTV));
        assertEquals("2", text(fiveRM, R.id.countTV));
        clickRow(rms, 5);

        assertTrue(screen(activity) instanceof FragmentAddGymGoal);
        assertEquals("5RM Bench Press", activity.getTitle().toString());
        RecyclerView goals = list(activity, R.id.setGoalsRecyclerView);
        layout(goals);
        assertEquals(2, goals.getAdapter().getItemCount());
        // The date 2099-01-10 is shown as "Jan 10th".
        assertEquals("Bench Press 100 kg by Jan 10th", text(goals.findViewHolderForAdapterPosition(0).itemView, R.id.exTitleTV));

        FragmentAddGymGoal screen = (FragmentAddGymGoal) screen(activity);
        assertTrue(menuItem(activity, R.id.action_delete).isVisible());
        // The first delete item only enters delete mode and removes nothing: the same goal is
        // still in row 0.
        screen.onOptionsItemSelected(menuItem(activity, R.id.action_delete));
        idle();
        layout(goals);
        assertEquals("Bench Press 100 kg by Jan 10th", text(goals.findViewHolderForAdapterPosition(0).itemView, R.id.exTitleTV));
        // Checking row 0 and confirming with the second delete item removes the 100 kg goal,
        // leaving 105 at 5RM and the 3RM goal, two rows in total.
        goals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox).performClick();
        screen.onOptionsItemSelected(menuItem(activity, R.id.action_delete_text));
        idle();
        assertEquals(1, goals.getAdapter().getItemCount());
        assertEquals("105.0", query(activity, "SELECT group_concat(Weight) FROM GymGoals WHERE RM_ID = 5"));
        assertEquals("2", query(activity, "SELECT COUNT(*) FROM GymGoals"));

        // A goal added here; each dialog comes back, with its screen, when the screen turns.
        screen(activity).onOptionsItemSelected(menuItem(activity, R.id.action_add));
        idle();
        // Rotation recreates the activity, so the dialog is found again through the new activity's
        // fragment manager by its tag.
        activity = rotate(activity);
        Dialog weight = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragAddGoal")).getDialog();
        ((EditText) weight.findViewById(R.id.weightET)).setText("110");
        weight.findViewById(R.id.doneBtn).performClick();
        idle();
        activity = rotate(activity);
        Dialog date = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragPickGoalDate")).getDialog();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2099, 5, 1);
        date.findViewById(R.id.doneBtn).performClick();
        idle();
        assertEquals(2, list(activity, R.id.setGoalsRecyclerView).getAdapter().getItemCount());
        // The new 110 kg goal is stored at 5RM, the RM whose list it was added from.
        assertEquals("105.0,110.0", query(activity, "SELECT group_concat(Weight) FROM GymGoals WHERE RM_ID = 5"));

        // An RM without goals shows "No goals" and no delete item.
        activity.onBackPressed();
        idle();
        // Row 1 of the RM list is an RM with no goals for this exercise.
        clickRow(list(activity, R.id.goalsRV), 1);
        assertTrue(screen(activity) instanceof FragmentAddGymGoal);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noGoalsTV).getVisibility());
        assertFalse(menuItem(activity, R.id.action_delete).isVisible());
    }

    private static MainActivity openGoals() {
        MainActivity activity = launch();
        // Row 4 of the navigation drawer is Goals.
        clickRow(drawer(activity), 4);
        return activity;
    }

    /**
     * Going through the drawer first lets this work from whatever screen the activity shows.
     */
    private static void openGymGoals(MainActivity activity) {
        clickRow(drawer(activity), 4);
        clickRow(list(activity, R.id.goalsRV), 0);
    }

    /** Goals → Gym → add → the exercise row (0 Back Squat, 1 Bench Press). */
    private static MainActivity openNewGoalForm(int exerciseRow) {
        MainActivity activity = launch();
        openGymGoals(activity);
        // The add item is sent straight to the current fragment rather than through the toolbar.
        screen(activity).onOptionsItemSelected(menuItem(activity, R.id.action_add));
        idle();
        clickRow(list(activity, R.id.goalsRV), exerciseRow);
        return activity;
    }

    private static void pickFirstExercise(Activity activity) {
        activity.findViewById(R.id.exerciseTV).performClick();
        // Robolectric records the started activity without running it, so the test builds
        // GymGoalExercises from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GymGoalExercises.class.getName(), started.intent.getComponent().getClassName());
        GymGoalExercises picker = Robolectric.buildActivity(GymGoalExercises.class, started.intent).setup().get();
        // Tapping a picker row finishes the picker with a result, which is then handed back to the
        // caller as if the system had delivered it.
        clickRow((RecyclerView) picker.findViewById(R.id.setGoalsRecyclerView), 0);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static void pickEndDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.completedByRL).performClick();
        // Tapping the end date row opens a DatePickerDialog; its positive button runs the form's
        // date listener, which may accept or refuse the date.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void addGoal(MainActivity activity, int gymExID, int rm, double weight, String dateGoal) {
        AssetHelper db = new AssetHelper(activity);
        // The two fixed 2024-01-01 arguments are the same for every goal; only the exercise, RM,
        // weight and goal date vary.
        db.insertGymGoalsDates(gymExID, rm, weight, "2024-01-01", "2024-01-01", dateGoal);
        // The helper is closed at once, since the screens open their own database access.
        db.close();
    }

    private static MenuItem menuItem(MainActivity activity, int id) {
        // Items are taken from the toolbar's menu so their visibility reflects what the current
        // fragment set.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static RecyclerView list(MainActivity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
