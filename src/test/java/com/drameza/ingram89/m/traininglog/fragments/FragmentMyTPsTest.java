/*
 * Robolectric tests for the training-program list reached from drawer row 2. They create programs
 * through the name dialog and the toolbar menu, rename one across a rotation, delete one with the
 * phase, week, session and gym rows built under it, and refuse a name already taken. The tests
 * check results through the manageTPRV list views and through SQL on the app database. openMyTPs
 * and nameDialog are package-level so the designer tests can reuse them.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import static com.drameza.ingram89.m.traininglog.Ui.idle;
import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.fragments.FragmentTrainingCalendarTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.Ui;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentMyTPsTest {

    /**
     * Starts a fresh MainActivity each call, so every test begins from the database as launched,
     * then clicks drawer row 2.
     */
    static MainActivity openMyTPs() {
        MainActivity activity = launch();
        Ui.clickRow(Ui.drawer(activity), 2);
        return activity;
    }

    /**
     * Needs the dialog tagged "dialogTPName" to be showing. The idle after the click runs the
     * queued main-looper work, so the dismissal and list refresh happen before the caller asserts.
     */
    static void nameDialog(MainActivity activity, String name) {
        View d = dialog(activity, "dialogTPName");
        ((EditText) d.findViewById(R.id.tpNameDialogET)).setText(name);
        d.findViewById(R.id.doneBtn).performClick();
        idle();
    }

    private static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.manageTPRV);
    }

    /**
     * Reads the tpTitle text of the row bound at that adapter position.
     */
    private static String title(MainActivity activity, int position) {
        return ((TextView) holder(list(activity), position).itemView.findViewById(R.id.tpTitle)).getText().toString();
    }

    @Test
    public void createRenameAndDeletePrograms() {
        MainActivity activity = openMyTPs();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tapToAddTPRL).getVisibility());
        activity.findViewById(R.id.tapToAddTPRL).performClick();
        idle();
        nameDialog(activity, "Base");
        assertEquals(View.GONE, activity.findViewById(R.id.tapToAddTPRL).getVisibility());
        menu(activity, R.id.action_new_tp);
        nameDialog(activity, "Peak");
        // Programs appear in creation order, so Base is at position 0 and Peak at position 1.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("Peak", title(activity, 1));

        holder(list(activity), 0).itemView.findViewById(R.id.myTPsOverflowIV).performClick();
        popup(R.id.myTpRename);
        // Rotation recreates the activity, so the variable is reassigned and every later lookup
        // uses the new instance. The rename dialog must survive the rotation and still hold the
        // old name.
        activity = Ui.rotate(activity);
        assertEquals("Base", ((EditText) dialog(activity, "dialogTPName").findViewById(R.id.tpNameDialogET)).getText().toString());
        nameDialog(activity, "Base 2");
        assertEquals("Base 2", title(activity, 0));
        // The program keeps TP_Type_ID 1 after the rename; programs made from this screen carry
        // type 1, as the count in the second test also relies on.
        assertEquals("1", query(activity, "SELECT TP_Type_ID FROM TrainingProgramNames WHERE Training_Program_Name = 'Base 2'"));

        // Builds one phase, one week, one gym session (type 2) and two exercises with a target
        // each under Base 2, so the delete has a chain of rows to remove. MAX(_id) picks the row
        // inserted just before.
        sql(activity, "INSERT INTO Phases (Training_Program_Name_ID, Phase_Name, Sequence_ID)"
                + " SELECT _id, 'Build', 1 FROM TrainingProgramNames WHERE Training_Program_Name = 'Base 2'");
        sql(activity, "INSERT INTO Weeks (Phase_Name_ID, Week_Name, Sequence_ID) SELECT MAX(_id), 'Week 1', 1 FROM Phases");
        sql(activity, "INSERT INTO Sessions (Week_ID, Sequence_ID, Session_Type_ID, Session_Status_ID, Date)"
                + " SELECT MAX(_id), 1, 2, 1, '' FROM Weeks");
        // Two passes give two GymSessions rows and two GymTargets rows, one target per exercise.
        for (int exercise = 1; exercise <= 2; exercise++) {
            sql(activity, "INSERT INTO GymSessions (Session_ID, Gym_Exercise_ID, Sequence_ID) SELECT MAX(_id), ?, ? FROM Sessions", exercise, exercise);
            sql(activity, "INSERT INTO GymTargets (Gym_Session_Ex_ID, Target_Set, Target_Weight, Target_Reps)"
                    + " SELECT MAX(_id), 1, 60, 8 FROM GymSessions");
        }
        holder(list(activity), 0).itemView.findViewById(R.id.myTPsOverflowIV).performClick();
        popup(R.id.myTpDelete);
        confirm(activity, "dialogDeleteTP");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Peak", title(activity, 0));
        assertNull(query(activity, "SELECT _id FROM Phases WHERE Phase_Name = 'Build'"));
        // "4 28 0 0" means the week and session added here are gone, while the other 4 weeks and
        // 28 sessions stay. Both gym tables are empty, so the two rows of each inserted above were
        // deleted too.
        assertEquals("4 28 0 0", query(activity, "SELECT (SELECT COUNT(*) FROM Weeks) || ' ' || (SELECT COUNT(*) FROM Sessions)"
                + " || ' ' || (SELECT COUNT(*) FROM GymSessions) || ' ' || (SELECT COUNT(*) FROM GymTargets)"));
        assertNull(query(activity, "SELECT _id FROM TrainingProgramNames WHERE Training_Program_Name = 'Base 2'"));
    }

    @Test
    public void takenNameIsNotSavedTwice() {
        MainActivity activity = openMyTPs();
        menu(activity, R.id.action_new_tp);
        nameDialog(activity, "Base");
        menu(activity, R.id.action_new_tp);
        // The padded name " Base " must count as the taken "Base". The dialog still closes, yet
        // only one type-1 program row exists and the list keeps one item.
        nameDialog(activity, " Base ");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialogTPName"));
        assertEquals("1", query(activity, "SELECT COUNT(*) FROM TrainingProgramNames WHERE TP_Type_ID = 1"));
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }
}
