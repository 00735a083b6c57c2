/*
 * Robolectric tests of the program designer, opened on a new program "Peak". A calendar gym day
 * has first been saved as a program. The tests add phases, pull in a saved program and a calendar
 * week, replace, copy, paste and remove sessions, and rename, duplicate, clear and delete phases.
 * Results are read back through session() and targets(), SQL summaries limited to program id 3.
 * Grid rows are addressed by adapter position, which counts phase header rows, so positions shift
 * as phases are added.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import static com.drameza.ingram89.m.traininglog.Ui.idle;
import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.Ui.screen;
import static com.drameza.ingram89.m.traininglog.fragments.FragmentMyTPsTest.nameDialog;
import static com.drameza.ingram89.m.traininglog.fragments.FragmentMyTPsTest.openMyTPs;
import static com.drameza.ingram89.m.traininglog.fragments.FragmentTrainingCalendarTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentTPDesignerTest {

    /**
     * Takes the phase's session at the zero-based position given by OFFSET, ordered by week then
     * session sequence. It returns "type status gymRowCount maxExerciseId". The LEFT JOIN and
     * IFNULL make a session with no gym rows read "x y 0 0"; for example, "2 1 1 3" is type 2,
     * status 1, one exercise, exercise 3.
     */
    private static String session(MainActivity activity, String phase, int sequence) {
        return query(activity, "SELECT Session_Type_ID || ' ' || Session_Status_ID || ' ' || COUNT(GymSessions._id)"
                + " || ' ' || IFNULL(MAX(Gym_Exercise_ID), 0) FROM Sessions JOIN Weeks ON Weeks._id = Week_ID"
                + " JOIN Phases ON Phases._id = Phase_Name_ID LEFT JOIN GymSessions ON Sessions._id = GymSessions.Session_ID"
                + " WHERE Phase_Name = ? AND Training_Program_Name_ID = 3 AND Sessions._id = (SELECT s._id FROM Sessions s"
                + " JOIN Weeks w ON w._id = s.Week_ID JOIN Phases p ON p._id = w.Phase_Name_ID WHERE p.Phase_Name = ?"
                + " AND p.Training_Program_Name_ID = 3 ORDER BY w.Sequence_ID, s.Sequence_ID LIMIT 1 OFFSET ?)",
                phase, phase, String.valueOf(sequence));
    }

    private static String targets(MainActivity activity, String phase) {
        // SQLite's group_concat joins the REAL weights with commas, so one target of 70 reads
        // "70.0" and two of 80 read "80.0,80.0". It returns null when the phase has no targets.
        return query(activity, "SELECT group_concat(GymTargets.Target_Weight) FROM GymTargets JOIN GymSessions ON GymSessions._id = Gym_Session_Ex_ID"
                + " JOIN Sessions ON Sessions._id = Session_ID JOIN Weeks ON Weeks._id = Week_ID JOIN Phases ON Phases._id = Phase_Name_ID"
                + " WHERE Phase_Name = ? AND Training_Program_Name_ID = 3", phase);
    }

    private static void replaceWith(MainActivity activity, int position, int typeRow) {
        // Long-press the row, choose Replace, then tap the session-type row in the
        // "dialogPickSess" dialog.
        row(activity, position).performLongClick();
        popup(R.id.popupReplace);
        dialog(activity, "dialogPickSess").findViewById(typeRow).performClick();
        idle();
    }

    /** A calendar gym day (Monday of week 2) saved as a program, then program "Peak" opened in the designer. */
    private static MainActivity openNewProgramPeak() {
        MainActivity first = launch();
        // Calendar session 8, the week-2 Monday, becomes a gym day with exercise 3 and a 70x5
        // target before the save.
        sql(first, "UPDATE Sessions SET Session_Type_ID = 2, Session_Status_ID = 1 WHERE _id = 8");
        sql(first, "INSERT INTO GymSessions (Session_ID, Gym_Exercise_ID, Sequence_ID) VALUES (8, 3, 1)");
        sql(first, "INSERT INTO GymTargets (Gym_Session_Ex_ID, Target_Set, Target_Weight, Target_Reps) SELECT MAX(_id), 1, 70, 5 FROM GymSessions");
        saveProgram(first);
        // Added after the save, so this 80x3 target goes to whatever GymSessions row is newest at
        // that point.
        sql(first, "INSERT INTO GymTargets (Gym_Session_Ex_ID, Target_Set, Target_Weight, Target_Reps) SELECT MAX(_id), 1, 80, 3 FROM GymSessions");
        MainActivity activity = openMyTPs();
        menu(activity, R.id.action_new_tp);
        nameDialog(activity, "Peak");
        // Peak is the second program in the list; clicking its row opens the designer.
        holder((RecyclerView) activity.findViewById(R.id.manageTPRV), 1).itemView.performClick();
        idle();
        return activity;
    }

    @Test
    public void designAProgram() {
        MainActivity activity = openNewProgramPeak();
        assertTrue(screen(activity) instanceof FragmentTPDesigner);
        assertEquals("Peak", activity.getTitle().toString());

        activity.findViewById(R.id.tapToAddPhaseLL).performClick();
        idle();
        phaseDialog(activity, "Speed", "1");
        // One week in the phase dialog yields 7 undated sessions in the newest week.
        assertEquals("7", query(activity, "SELECT COUNT(*) FROM Sessions WHERE Date = '' AND Week_ID = (SELECT MAX(_id) FROM Weeks)"));
        menu(activity, R.id.action_edit_program);
        popup(R.id.popupTrainingProg);
        View addTP = dialog(activity, "dialogFragTAddTP");
        holder((RecyclerView) addTP.findViewById(R.id.recyclerView), 0).itemView.findViewById(R.id.checkBox2).performClick();
        addTP.findViewById(R.id.doneBtn).performClick();
        idle();
        // Ticking the first saved program adds its phase Build, whose first session is a gym day
        // with exercise 2.
        assertEquals("2 1 1 2", session(activity, "Build", 0));

        menu(activity, R.id.action_edit_program);
        popup(R.id.popupCopyFromCal);
        View copy = dialog(activity, "dialogFragCopyFromCal");
        ((Spinner) copy.findViewById(R.id.spinner2)).setSelection(2);
        ((Spinner) copy.findViewById(R.id.spinner3)).setSelection(1);
        copy.findViewById(R.id.doneBtn).performClick();
        idle();
        // The copy from the calendar appends a second Speed week. Its first day, offset 7, carries
        // exercise 3 and the 70 target.
        assertEquals("2 1 1 3", session(activity, "Speed", 7));
        assertEquals("70.0", targets(activity, "Speed"));
        assertEquals(26, grid(activity).getAdapter().getItemCount());

        // Grid row 2 is Speed's first session, since row 0 is the phase header. Recovery is type 4
        // and keeps no gym rows.
        replaceWith(activity, 2, R.id.dialogfragRecoveryRL);
        assertEquals("4 1 0 0", session(activity, "Speed", 0));
        // Clicking an empty gym session (offset 1, "2 1 0 0") opens its targets screen; popping
        // returns to the grid.
        row(activity, 3).performClick();
        idle();
        assertTrue(screen(activity) instanceof FragmentGymTargets);
        assertEquals("2 1 0 0", session(activity, "Speed", 1));
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();

        // Copies Speed offset 7 (grid row 10) onto offset 2 (grid row 4). The paste brings
        // exercise 3 and leaves status 3.
        row(activity, 10).performLongClick();
        popup(R.id.popupCopySession);
        row(activity, 4).performLongClick();
        popup(R.id.popupPasteSession);
        assertEquals("2 3 1 3", session(activity, "Speed", 2));
        // Replacing a session that holds exercises needs confirmation in "dialogExAlreadyExist".
        // Afterwards offset 2 is running, type 3, with its gym rows gone.
        replaceWith(activity, 4, R.id.dialogfragRunningRL);
        confirm(activity, "dialogExAlreadyExist");
        assertEquals("3 1 0 0", session(activity, "Speed", 2));
        row(activity, 10).performLongClick();
        popup(R.id.popupRemove);
        confirm(activity, "dialogExAlreadyExist");
        // Removal keeps the session row but resets type and status to 0 and drops its exercises.
        assertEquals("0 0 0 0", session(activity, "Speed", 7));

        phaseMenu(activity, R.id.popupRename);
        View rename = dialog(activity, "dialogFragTPEditorName");
        ((EditText) rename.findViewById(R.id.tpNameDialogET)).setText("Sprint");
        rename.findViewById(R.id.doneBtn).performClick();
        idle();
        assertEquals("Sprint", ((TextView) row(activity, 0).findViewById(R.id.phase_title)).getText().toString());
        assertEquals("1", query(activity, "SELECT COUNT(*) FROM Phases WHERE Phase_Name = 'Sprint' AND Training_Program_Name_ID = 3"));

        // The Build gym day: Finished, then Resume, then Finished again finishes it.
        row(activity, 19).performClick();
        idle();
        TextView button = (TextView) activity.findViewById(R.id.sessionCompleteBtn);
        assertEquals("Finished", button.getText().toString());
        button.performClick();
        idle();
        assertEquals("2 3 1 2", session(activity, "Build", 0));
        row(activity, 19).performClick();
        idle();
        button = (TextView) activity.findViewById(R.id.sessionCompleteBtn);
        assertEquals("Resume", button.getText().toString());
        button.performClick();
        idle();
        assertEquals("2 2 1 2", session(activity, "Build", 0));
        assertEquals("Finished", button.getText().toString());
        button.performClick();
        idle();
        assertEquals("2 3 1 2", session(activity, "Build", 0));
        assertTrue(screen(activity) instanceof FragmentTPDesigner);

        // a duplicated phase keeps the targets of its gym workouts
        assertEquals("80.0", targets(activity, "Build"));
        // Grid row 17 is Build's header. Its copy is a second Build phase whose gym day keeps the
        // 80 target, so targets reads "80.0,80.0".
        row(activity, 17).findViewById(R.id.phaseOverflow).performClick();
        popup(R.id.popupDuplicate);
        assertEquals("2", query(activity, "SELECT COUNT(*) FROM Phases WHERE Phase_Name = 'Build' AND Training_Program_Name_ID = 3"));
        assertEquals("80.0,80.0", targets(activity, "Build"));
    }

    @Test
    public void copyFromCalendarGoesToThePhasePickedByName() {
        MainActivity activity = openNewProgramPeak();
        activity.findViewById(R.id.tapToAddPhaseLL).performClick();
        idle();
        phaseDialog(activity, "Speed", "1");
        addPhase(activity, "Power", "1");
        // Power moved before Speed, as a drag in the editor does.
        sql(activity, "UPDATE Phases SET Sequence_ID = 3 - Sequence_ID WHERE Training_Program_Name_ID = 3");

        menu(activity, R.id.action_edit_program);
        popup(R.id.popupCopyFromCal);
        View copy = dialog(activity, "dialogFragCopyFromCal");
        Spinner to = (Spinner) copy.findViewById(R.id.spinner3);
        ((Spinner) copy.findViewById(R.id.spinner2)).setSelection(2);
        // The target phase is chosen by the text "Speed", not by spinner position. The asserts
        // show the copy follows the name and leaves Power without gym rows.
        for (int item = 0; item < to.getCount(); item++) {
            if ("Speed".equals(to.getItemAtPosition(item))) to.setSelection(item);
        }
        copy.findViewById(R.id.doneBtn).performClick();
        idle();
        assertEquals("2 1 1 3", session(activity, "Speed", 7));
        assertEquals("0", query(activity, "SELECT COUNT(*) FROM GymSessions JOIN Sessions ON Sessions._id = Session_ID"
                + " JOIN Weeks ON Weeks._id = Week_ID JOIN Phases ON Phases._id = Phase_Name_ID WHERE Phase_Name = 'Power'"));
    }

    @Test
    public void weeklessPhaseIsClearedAndDeleted() {
        MainActivity activity = openNewProgramPeak();
        // A phase with no weeks. Popping back and reopening Peak makes the designer load it from
        // the database.
        sql(activity, "INSERT INTO Phases (Training_Program_Name_ID, Phase_Name, Sequence_ID) VALUES (3, 'Off', 1)");
        activity.getSupportFragmentManager().popBackStackImmediate();
        holder((RecyclerView) activity.findViewById(R.id.manageTPRV), 1).itemView.performClick();
        idle();
        phaseMenu(activity, R.id.popupClearPhase);
        // Clearing a weekless phase leaves its Phases row in place. Deleting then removes it, and
        // with no other phase in Peak the grid has no items.
        assertEquals("1", query(activity, "SELECT COUNT(*) FROM Phases WHERE Phase_Name = 'Off'"));
        phaseMenu(activity, R.id.popupDeletePhase);
        assertNull(query(activity, "SELECT _id FROM Phases WHERE Phase_Name = 'Off'"));
        assertEquals(0, grid(activity).getAdapter().getItemCount());
    }
}
