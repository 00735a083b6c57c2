/*
 * Robolectric tests for the phase and week editor. They drive it with simulated touches,
 * popup-menu picks and dialog clicks, then check the results through SQL on the app database and
 * through the training calendar's row count. `touch`, `drag` and `swipeLeft` build gestures from
 * the laid-out geometry of the rows, and `text` reads a row's label. The shared steps (launch,
 * `menu`, `popup`, `dialog`, `addPhase`, `holder`) come from `FragmentTrainingCalendarTest`. Those
 * steps expect each UI action to be followed by `idle`, so posted work has run before anything is
 * asserted.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import static com.drameza.ingram89.m.traininglog.Ui.idle;
import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.Ui.screen;
import static com.drameza.ingram89.m.traininglog.fragments.FragmentTrainingCalendarTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
public class FragmentTPEditorTest {

    /**
     * Sends one motion event and then lays the list out again. Without the relayout, rows moved by
     * a drag or swipe keep stale bounds, and the next event in the gesture would be aimed at the
     * wrong place.
     */
    private static void touch(RecyclerView list, int action, float x, float y) {
        Ui.touch(list, action, x, y);
        holder(list, 0); // lays the list out, as the next frame would
    }

    /** Drags the row at from by its handle to just below the row at to's bottom (to > from) or above its top. */
    private static void drag(RecyclerView list, int from, int to) {
        View row = holder(list, from).itemView;
        View handle = row.findViewById(R.id.drag_handle);
        // The handle's centre in list coordinates is the row's offset plus the handle's offset
        // inside the row. For example, a row top of 100, handle top of 10 and handle height of 40
        // give y = 130.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        View target = holder(list, to).itemView;
        // The gesture ends one pixel past the target's far edge: below its bottom when moving
        // down, above its top when moving up.
        float endY = to > from ? target.getBottom() + 1 : target.getTop() - 1;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // A 2-pixel first step in the direction of `endY` comes before the long move to `endY`.
        touch(list, MotionEvent.ACTION_MOVE, x, y + (endY > y ? 2 : -2));
        touch(list, MotionEvent.ACTION_MOVE, x, endY);
        touch(list, MotionEvent.ACTION_UP, x, endY);
        idle();
    }

    /**
     * Drags from x 900 to x 100 along the row's vertical centre, 800 pixels across the 1080-wide
     * layout that `holder` applies. A 40-pixel step comes first.
     */
    private static void swipeLeft(RecyclerView list, int position) {
        View row = holder(list, position).itemView;
        float y = (row.getTop() + row.getBottom()) / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 900, y);
        touch(list, MotionEvent.ACTION_MOVE, 860, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        idle();
    }

    /**
     * Reads the row's `android.R.id.text1` label. The row must be bound in the layout that
     * `holder` makes, or the holder lookup returns null.
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) holder(list, position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void reorderAddAndDeletePhasesAndWeeks() {
        // The starting calendar has one phase, Phase 1, of four weeks. Its Monday is a gym workout
        // with one exercise whose target weight is 60.
        MainActivity activity = launchWithGymMonday();
        // Tuesday is a testing session without tests yet
        sql(activity, "UPDATE Sessions SET Session_Type_ID = 1, Session_Status_ID = 1 WHERE _id = 2");
        // Strength is created with one week, as the second phase.
        addPhase(activity, "Strength", "1");
        menu(activity, R.id.action_edit_structure);
        RecyclerView phases = (RecyclerView) activity.findViewById(R.id.phaseEditorRV);
        // Dragging row 1 above row 0 puts Strength first, with Phase 1 at row 1.
        drag(phases, 1, 0);
        assertEquals("Strength", text(phases, 0));
        // Duplicating Phase 1, now at row 1, appends a copy at row 2 named Phase 3.
        holder(phases, 1).itemView.findViewById(R.id.overflowIV).performClick();
        popup(R.id.duplicate);
        assertEquals("Phase 3", text(phases, 2));
        // The copy has Phase 1's four weeks and its one gym exercise. The join through Sessions
        // counts one row per session, so `DISTINCT` is needed to count the weeks.
        assertEquals("4 1", query(activity, "SELECT COUNT(DISTINCT Weeks._id) || ' ' || COUNT(GymSessions._id) FROM Phases"
                + " JOIN Weeks ON Phases._id = Phase_Name_ID JOIN Sessions ON Weeks._id = Week_ID"
                + " LEFT JOIN GymSessions ON Sessions._id = Session_ID WHERE Phase_Name = 'Phase 3'"));
        // The copy keeps Tuesday's testing session, and the copied gym target still has weight 60.
        assertEquals("1 60.0", query(activity, "SELECT (SELECT COUNT(*) FROM Sessions JOIN Weeks ON Weeks._id = Week_ID JOIN Phases"
                + " ON Phases._id = Phase_Name_ID WHERE Phase_Name = 'Phase 3' AND Session_Type_ID = 1) || ' ' || GymTargets.Target_Weight"
                + " FROM GymTargets JOIN GymSessions ON GymSessions._id = Gym_Session_Ex_ID JOIN Sessions ON Sessions._id = Session_ID"
                + " JOIN Weeks ON Weeks._id = Week_ID JOIN Phases ON Phases._id = Phase_Name_ID WHERE Phase_Name = 'Phase 3'"));

        // Tapping Phase 1's row opens its week list. This also saves the order set above, as the
        // next two asserts show.
        holder(phases, 1).itemView.findViewById(R.id.container).performClick();
        idle();
        // Ordered by name descending (Strength, Phase 3, Phase 1), the sequence numbers are 1, 3
        // and 2, matching the order on screen.
        assertEquals("1 3 2", query(activity, "SELECT GROUP_CONCAT(Sequence_ID, ' ') FROM (SELECT Sequence_ID FROM Phases ORDER BY Phase_Name DESC)"));
        // Strength, now first, is re-dated to start this Monday.
        assertEquals(monday(0), query(activity, "SELECT MIN(Date) FROM Sessions JOIN Weeks ON Weeks._id = Week_ID"
                + " JOIN Phases ON Phases._id = Phase_Name_ID WHERE Phase_Name = 'Strength'"));
        RecyclerView weeks = (RecyclerView) activity.findViewById(R.id.phaseEditorRV);
        // `Phase_Name_ID` 1 is Phase 1, the phase created at launch. Its third week's id is kept
        // so the rename below can be checked against it.
        String third = query(activity, "SELECT _id FROM Weeks WHERE Phase_Name_ID = 1 AND Sequence_ID = 3");
        // The first week holds the gym workout, so the swipe asks for confirmation instead of
        // deleting.
        swipeLeft(weeks, 0);
        View confirm = dialog(activity, "dialogFragTPEditorName");
        assertEquals("Workouts and exercises found in this week! Are you sure you want to continue? All workouts and exercises will be deleted.",
                ((TextView) confirm.findViewById(R.id.textTV)).getText().toString());
        confirm(activity, "dialogFragTPEditorName");
        // The week that moved up into row 0 has no gym content, so this swipe deletes it at once,
        // leaving two weeks.
        swipeLeft(weeks, 0);
        assertEquals(2, weeks.getAdapter().getItemCount());
        menu(activity, R.id.action_new);
        // A new week is named after the new count: two weeks remain, so it becomes Week 3.
        assertEquals("Week 3", text(weeks, 2));
        // rows moved up by the removals act on themselves
        holder(weeks, 0).itemView.findViewById(R.id.overflowIV).performClick();
        popup(R.id.rename);
        View rename = dialog(activity, "dialogFragTPEditorName");
        ((EditText) rename.findViewById(R.id.tpNameDialogET)).setText("Heavy week");
        rename.findViewById(R.id.doneBtn).performClick();
        idle();
        // The rename lands on the row that was third before the two deletions, identified by the
        // saved id.
        assertEquals("Heavy week", query(activity, "SELECT Week_Name FROM Weeks WHERE _id = ?", third));

        // Two pops leave the week list and then the phase list.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        assertTrue(screen(activity) instanceof FragmentTrainingCalendar);
        // Phase 1 has 4 − 2 + 1 = 3 weeks. Only the gym exercise copied into Phase 3 is left. The
        // sessions are 7 × (1 + 3 + 4) = 56.
        assertEquals("3 1 56", query(activity, "SELECT (SELECT COUNT(*) FROM Weeks JOIN Phases ON Phases._id = Phase_Name_ID"
                + " WHERE Phase_Name = 'Phase 1') || ' ' || (SELECT COUNT(*) FROM GymSessions) || ' ' || (SELECT COUNT(*) FROM Sessions)"));
        // The 56 days run from this Monday, so the last one falls on day 55.
        assertEquals(monday(55), query(activity, "SELECT MAX(Date) FROM Sessions"));
        // Each phase adds a header row, one row per week and one per day. Strength gives 1 + 1 +
        // 7, Phase 1 gives 1 + 3 + 21, and Phase 3 gives 1 + 4 + 28, for 67 rows.
        assertEquals(1 + 1 + 7 + 1 + 3 + 21 + 1 + 4 + 28, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void phaseDuplicatedAfterARemovalGetsItsOwnRow() {
        MainActivity activity = launch();
        addPhase(activity, "Strength", "1");
        menu(activity, R.id.action_edit_structure);
        RecyclerView phases = (RecyclerView) activity.findViewById(R.id.phaseEditorRV);
        // Removes Phase 1, which holds no workouts, without a confirmation dialog. Strength is
        // left alone at row 0.
        swipeLeft(phases, 0);
        holder(phases, 0).itemView.findViewById(R.id.overflowIV).performClick();
        popup(R.id.duplicate);
        // The copy of Strength is named Phase 2 and added at row 1.
        assertEquals("Phase 2", text(phases, 1));
        // the copy can be swiped away again
        swipeLeft(phases, 1);
        // Both the list and the Phases table end with Strength alone.
        assertEquals(1, phases.getAdapter().getItemCount());
        assertEquals("Strength", text(phases, 0));
        assertEquals("Strength", query(activity, "SELECT group_concat(Phase_Name) FROM Phases"));
    }

    @Test
    public void weekEditorOfALaterPhaseRedatesTheCalendar() {
        MainActivity activity = launch();
        // Gives three phases in order: Phase 1 (4 weeks), Strength (2) and Peak (1).
        addPhase(activity, "Strength", "2");
        addPhase(activity, "Peak", "1");
        // Row 33 is Strength's header, since Phase 1 takes rows 0 to 32 (1 + 4 + 28).
        row(activity, 33).findViewById(R.id.phaseOverflow).performClick();
        popup(R.id.popupReorderWeeks);
        swipeLeft((RecyclerView) activity.findViewById(R.id.phaseEditorRV), 0);
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        // the week removed from Strength (phase 2 of the calendar) leaves no gap before Peak
        assertEquals(monday(35) + " " + monday(41), query(activity, "SELECT MIN(Date) || ' ' || MAX(Date) FROM Sessions"
                + " JOIN Weeks ON Weeks._id = Week_ID JOIN Phases ON Phases._id = Phase_Name_ID WHERE Phase_Name = 'Peak'"));
    }
}
