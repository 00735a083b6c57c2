/*
 * Drives the main activity under Robolectric to design running, testing and recovery sessions on a
 * calendar day and then log them, and checks each step against the rows shown in RecyclerViews and
 * against the SQLite tables. Each test starts with launch(), turns a calendar box into a session
 * of the picked type with openDay, or with designedDay, which also inserts the session's rows
 * straight into the database, and opens the designer through the toolbar menu. It then leaves with
 * back presses and queries the stored rows. Gestures are raw touch events on the list followed by
 * a two-second run of the main looper, and a row is compared as the bracketed texts of all its
 * TextViews. The session id is kept as a string because it is passed as a query argument.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import static com.drameza.ingram89.m.traininglog.Ui.clickRow;
import static com.drameza.ingram89.m.traininglog.Ui.idle;
import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.layout;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.Ui.screen;
import static com.drameza.ingram89.m.traininglog.Ui.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

/** Running, testing and recovery sessions designed and logged from a calendar day box. */
@RunWith(RobolectricTestRunner.class)
public class SessionDesignAndLogTest {

    @Test
    public void runningSessionDesignedFromCalendarDay() {
        MainActivity activity = launch();
        // Box 2 becomes a running session; the id returned is the "param1" argument of the screen
        // that tapping the box opens.
        String session = openDay(activity, 2, R.id.dialogfragRunningRL);
        menu(activity, R.id.action_edit_session);
        menu(activity, R.id.action_add_ex);
        clickRow(list(activity, R.id.runningP1RV), 0);   // Warm Up
        clickRow(list(activity, R.id.runningP2RV), 0);   // Easy Jog
        // One back press returns from the second picker list to the first, so a second category
        // can be picked.
        back(activity, 1);
        clickRow(list(activity, R.id.runningP1RV), 1);   // Work Out
        clickRow(list(activity, R.id.runningP2RV), 0);   // Sprinting
        clickRow(list(activity, R.id.runningP2RV), 0);   // Flying 30 m
        // Three presses climb from the Flying 30 m level back out of the picker to the designer,
        // which the next line asserts.
        back(activity, 3);
        assertTrue(screen(activity) instanceof FragmentRunningDesigner);
        RecyclerView designer = list(activity, R.id.runningDesignerRV);
        // Five rows means that category rows are shown as rows of their own: Warm Up, Easy Jog,
        // Work Out, Sprinting and Flying 30 m, as the texts at positions 1, 3 and 4 show.
        assertEquals(5, designer.getAdapter().getItemCount());
        assertEquals("[Easy Jog][Min][0]", texts(designer, 1));
        assertEquals("[Sprinting]", texts(designer, 3));
        assertEquals("[Flying 30 m][Sets][0][Reps][0][Dist (m)][0]", texts(designer, 4));
        // Only the two picked exercises are stored for the session; the category rows are not.
        assertEquals("10,11", query(activity, "SELECT group_concat(Running_Exercise_ID) FROM RunningSessions WHERE Session_ID = ?", session));
        // each added exercise goes after those already in the session
        assertEquals("10:1,11:2", query(activity, "SELECT group_concat(Running_Exercise_ID || ':' || Sequence_ID)"
                + " FROM (SELECT * FROM RunningSessions WHERE Session_ID = ? ORDER BY _id)", session));

        // After this swipe Flying 30 m, which was at position 4, is at position 3, so the next two
        // lines type into row 3; its fields are Sets then Reps, as in the row text above.
        swipe(designer, 1);                               // Easy Jog gone: the rows below move up unbound
        type(designer, 3, R.id.value1ET, "6");
        type(designer, 3, R.id.value2ET, "2");
        // The query below runs only after leaving the designer.
        back(activity, 1);
        // "11:6:2" shows that Easy Jog's row was deleted and that sets 6 and reps 2 reached the
        // row that moved up, not the one that was swiped.
        assertEquals("11:6:2", query(activity, "SELECT group_concat(Running_Exercise_ID || ':' || Target_Sets || ':' || Target_Reps)"
                + " FROM RunningSessions WHERE Session_ID = ?", session));
    }

    @Test
    public void testingSessionDesignedFromCalendarDay() {
        MainActivity activity = launch();
        String session = openDay(activity, 2, R.id.dialogfragTestingRL);
        menu(activity, R.id.action_edit_session);
        menu(activity, R.id.action_add_ex);
        clickRow(list(activity, R.id.runningP1RV), 0);   // Body Composition
        // Girth opens a further level, so the next click again goes to the second list.
        clickRow(list(activity, R.id.runningP2RV), 1);   // Girth
        clickRow(list(activity, R.id.runningP2RV), 0);   // Waist Girth
        // Two presses climb from the Waist Girth level back to the category list.
        back(activity, 2);
        clickRow(list(activity, R.id.runningP1RV), 1);   // Flexibility
        clickRow(list(activity, R.id.runningP2RV), 0);   // Sit and Reach
        back(activity, 2);
        assertTrue(screen(activity) instanceof FragmentTestDesigner);
        RecyclerView designer = list(activity, R.id.runningDesignerRV);
        // Each category and subcategory is shown as a row above the tests picked under it.
        String[] rows = {"[Body Composition]", "[Girth]", "[Waist Girth]", "[Flexibility]", "[Sit and Reach]"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], texts(designer, i));
        }
        // Removing Sit and Reach takes the count from 5 to 4; the Flexibility row stays.
        swipe(designer, 4);
        assertEquals(4, designer.getAdapter().getItemCount());
        back(activity, 1);
        // Only test 2 remains stored, the test that was shown as Waist Girth; the swiped one is
        // gone.
        assertEquals("2", query(activity, "SELECT group_concat(Test_ID) FROM TestingSessions WHERE Session_ID = ?", session));
        // The session's status is expected to be 2 once the designer has saved a test.
        assertEquals("2", query(activity, "SELECT Session_Status_ID FROM Sessions WHERE _id = ?", session));
    }

    @Test
    public void recoverySessionDesignedFromCalendarDay() {
        MainActivity activity = launch();
        String session = openDay(activity, 2, R.id.dialogfragRecoveryRL);
        menu(activity, R.id.action_edit_session);
        menu(activity, R.id.action_add_ex);
        // The recovery picker has a single level, so both exercises are clicked in the same list
        // and one back press returns to the designer.
        assertTrue(screen(activity) instanceof FragmentRecoveryEx);
        clickRow(list(activity, R.id.runningP1RV), 0);   // Foam Rolling
        clickRow(list(activity, R.id.runningP1RV), 1);   // Static Stretching
        back(activity, 1);
        RecyclerView designer = list(activity, R.id.runningDesignerRV);
        assertEquals("[Foam Rolling][Min][0]", texts(designer, 0));
        // Recovery rows have no category rows, so the exercise at row 1 can be moved to row 0.
        drag(designer, 1, 0);
        // The list is looked up again through list() so the moved rows are read after a new
        // layout.
        assertEquals("[Static Stretching][Min][0]", texts(list(activity, R.id.runningDesignerRV), 0));
        back(activity, 1);
        // "2:1,1:2": Static Stretching (exercise 2) now has sequence 1 and Foam Rolling sequence
        // 2, so the drag renumbered Sequence_ID to follow the new order.
        assertEquals("2:1,1:2", query(activity, "SELECT group_concat(Recovery_Exercise_ID || ':' || Sequence_ID)"
                + " FROM (SELECT * FROM RecoverySessions WHERE Session_ID = ? ORDER BY Sequence_ID)", session));
    }

    @Test
    public void testingRunningRecoveryAndGymDaysLogged() {
        MainActivity activity = launch();
        // Tests 4 and 2 share sequence 1 because they belong to different categories; the logging
        // rows below show them under their category headers, each ending in "Tests".
        String session = designedDay(activity, 2, R.id.dialogfragTestingRL,
                "INSERT INTO TestingSessions (Session_ID, Test_ID, Sequence_ID) VALUES (?1, 4, 1), (?1, 2, 1)");
        menu(activity, R.id.action_edit_session);
        // startWorkout is reached from the designer opened just above.
        RecyclerView day = startWorkout(activity);
        String[] rows = {"[Body Composition Tests]", "[Girth Tests]", "[Waist Girth][Result][]", "[Flexibility Tests]", "[Sit and Reach][Result][]"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], texts(day, i));
        }
        // Row 4 is Sit and Reach, test 4.
        type(day, 4, R.id.logTestingResultET, "31");
        back(activity, 1);
        String date = query(activity, "SELECT Date FROM Sessions WHERE _id = ?", session);
        // The progress row is found through Test_Session_Ex_ID, which points at the
        // TestingSessions row, and must carry the session's own date.
        assertEquals("31|" + date, query(activity, "SELECT Result || '|' || TestProgress.Date FROM TestProgress"
                + " JOIN TestingSessions ON TestingSessions._id = Test_Session_Ex_ID WHERE Test_ID = 4"));

        // Two presses leave the designer and the day, back to the calendar, so the next box can be
        // picked.
        back(activity, 2);
        designedDay(activity, 3, R.id.dialogfragRunningRL,
                "INSERT INTO RunningSessions (Session_ID, Running_Exercise_ID, Sequence_ID, Target_Duration) VALUES (?1, 10, 1, 15)");
        menu(activity, R.id.action_edit_session);
        day = startWorkout(activity);
        assertEquals("[Warm Up]", texts(day, 0));
        // Target_Duration 15 is shown as the Min value, and the check box text "Done" appears
        // because a CheckBox is a TextView.
        assertEquals("[Easy Jog][Min][15][Done]", texts(day, 1));
        day.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.logRunningCB).performClick();
        back(activity, 1);
        // The query has no WHERE clause because this is the only RunningProgress row so far.
        assertEquals("1", query(activity, "SELECT Completed FROM RunningProgress"));

        back(activity, 2);
        designedDay(activity, 4, R.id.dialogfragRecoveryRL,
                "INSERT INTO RecoverySessions (Session_ID, Recovery_Exercise_ID, Sequence_ID, Target_Duration) VALUES (?1, 2, 1, 20)");
        menu(activity, R.id.action_edit_session);
        day = startWorkout(activity);
        assertEquals("[Static Stretching][Min][20][Done]", texts(day, 0));
        day.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.logRunningCB).performClick();
        back(activity, 1);
        assertEquals("1", query(activity, "SELECT Completed FROM RecoveryProgress"));

        // nothing in the app opens the gym branch: opened here as the designers open the logging day
        back(activity, 2);
        // Box 5 gets a gym session; its id is kept so it can be handed to the logging day below.
        session = designedDay(activity, 5, R.id.dialogfragGymRL,
                "INSERT INTO GymSessions (Session_ID, Gym_Exercise_ID, Sequence_ID, Target_Weight, Target_Sets, Target_Reps) VALUES (?1, 1, 1, 60, 3, 5)");
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                FragmentLoggingDay.newInstance(Integer.parseInt(session), 2, date), "FragLoggingDay").addToBackStack(null).commit();
        idle();
        day = list(activity, R.id.recordingDayRV);
        assertTrue(texts(day, 0).startsWith("[Back Squat]"));
        // Weight 62.5 and 5 reps go into the first row, Back Squat, whose target was 60 kg for 3
        // sets of 5.
        type(day, 0, R.id.logGymWeightMLET, "62.5");
        type(day, 0, R.id.logGymRepsDurMLET, "5");
        back(activity, 1);
        assertEquals("62.5|5", query(activity, "SELECT Weight || '|' || Reps FROM GymProgress"));
    }

    @Test
    public void testRowOfLoggingDayOpensItsDescription() {
        MainActivity activity = launch();
        designedDay(activity, 2, R.id.dialogfragTestingRL,
                "INSERT INTO TestingSessions (Session_ID, Test_ID, Sequence_ID) VALUES (?1, 2, 1)");
        menu(activity, R.id.action_edit_session);
        RecyclerView day = startWorkout(activity);
        // Row 2 is Waist Girth, below the Body Composition Tests and Girth Tests headers; tapping
        // its name opens its description.
        day.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.logTestingNameTV).performClick();
        idle();
        assertTrue(screen(activity) instanceof FragmentExerciseDescriptions);
        assertEquals("Waist Girth", ((TextView) activity.findViewById(R.id.exNameTV)).getText().toString());
        // The categories line joins the category and the subcategory that hold the test with ", ".
        assertEquals("Body Composition, Girth", ((TextView) activity.findViewById(R.id.exCategoriesTV)).getText().toString());
    }

    @Test
    public void testDragStaysInItsCategory() {
        MainActivity activity = launch();
        String session = designedDay(activity, 2, R.id.dialogfragTestingRL,
                "INSERT INTO TestingSessions (Session_ID, Test_ID, Sequence_ID) VALUES (?1, 1, 1), (?1, 2, 1), (?1, 2, 2)");
        menu(activity, R.id.action_edit_session);
        RecyclerView designer = list(activity, R.id.runningDesignerRV);
        // rows: Body Composition, General, Body Mass, Girth, Waist Girth, Waist Girth
        drag(designer, 4, 2);
        assertEquals("[Body Mass]", texts(list(activity, R.id.runningDesignerRV), 2));
        // This swaps the two Waist Girth rows inside their own category.
        drag(designer, 5, 4);
        back(activity, 1);
        // Ordered by test then sequence, "1:1,3:1,2:2" shows test 1's row unchanged and, for test
        // 2, the row inserted third (_id 3) now first with sequence 1 and _id 2 moved to sequence
        // 2.
        assertEquals("1:1,3:1,2:2", query(activity, "SELECT group_concat(_id || ':' || Sequence_ID)"
                + " FROM (SELECT * FROM TestingSessions WHERE Session_ID = ? ORDER BY Test_ID, Sequence_ID)", session));
    }

    @Test
    public void emptyRecoveryTargetIsRefused() {
        MainActivity activity = launch();
        String session = designedDay(activity, 2, R.id.dialogfragRecoveryRL,
                "INSERT INTO RecoverySessions (Session_ID, Recovery_Exercise_ID, Sequence_ID, Target_Duration) VALUES (?1, 1, 1, 20), (?1, 2, 2, 0)");
        menu(activity, R.id.action_edit_session);
        RecyclerView designer = list(activity, R.id.runningDesignerRV);
        // Row 0's target is cleared; asking for focus in row 1 on the next line takes focus from
        // this field, which per the type helper is when the row keeps a value.
        type(designer, 0, R.id.recoveryTargetDurationET, "");
        type(designer, 1, R.id.recoveryTargetDurationET, "15");
        back(activity, 1);
        // "20,15": the empty value left Foam Rolling at 20 while Static Stretching went from 0 to
        // 15.
        assertEquals("20,15", query(activity, "SELECT group_concat(Target_Duration)"
                + " FROM (SELECT * FROM RecoverySessions WHERE Session_ID = ? ORDER BY Sequence_ID)", session));
    }

    @Test
    public void recoveryRowBelowASwipedRowEditsItself() {
        MainActivity activity = launch();
        String session = designedDay(activity, 2, R.id.dialogfragRecoveryRL,
                "INSERT INTO RecoverySessions (Session_ID, Recovery_Exercise_ID, Sequence_ID, Target_Duration) VALUES (?1, 1, 1, 20), (?1, 2, 2, 10)");
        menu(activity, R.id.action_edit_session);
        RecyclerView designer = list(activity, R.id.runningDesignerRV);
        swipe(designer, 0);                               // Foam Rolling gone: Static Stretching moves up unbound
        // Static Stretching is now at position 0, and the 15 must reach its own row, not that of
        // the deleted Foam Rolling, as "2:15" below checks.
        type(designer, 0, R.id.recoveryTargetDurationET, "15");
        back(activity, 1);
        assertEquals("2:15", query(activity, "SELECT group_concat(Recovery_Exercise_ID || ':' || Target_Duration)"
                + " FROM RecoverySessions WHERE Session_ID = ?", session));
    }

    @Test
    public void loggingADayAgainUpdatesItsResult() {
        MainActivity activity = launch();
        designedDay(activity, 2, R.id.dialogfragTestingRL,
                "INSERT INTO TestingSessions (Session_ID, Test_ID, Sequence_ID) VALUES (?1, 4, 1)");
        menu(activity, R.id.action_edit_session);
        // Test 4 alone gives a Flexibility Tests header at row 0 and Sit and Reach at row 1.
        type(startWorkout(activity), 1, R.id.logTestingResultET, "31");
        back(activity, 1);
        type(startWorkout(activity), 1, R.id.logTestingResultET, "33");
        back(activity, 1);
        // "1|33": logging the same day twice leaves one TestProgress row with the later result, so
        // the second save updates the row instead of adding one.
        assertEquals("1|33", query(activity, "SELECT COUNT(*) || '|' || Result FROM TestProgress"));
    }

    /** Long-presses a day box of the calendar, replaces it by the picked session type and taps it. */
    private static String openDay(MainActivity activity, int box, int pickId) {
        RecyclerView calendar = list(activity, R.id.tpDesignerRV);
        // A long press on the box opens a PopupMenu.
        calendar.findViewHolderForAdapterPosition(box).itemView.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not clicked through its view; its listener is called directly with the
        // Replace item, taken from the last popup Robolectric recorded.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popupReplace));
        idle();
        DialogFragment pick = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogPickSess");
        // The session-type view is clicked by its id inside the dialog that Replace opened.
        pick.getDialog().findViewById(pickId).performClick();
        idle();
        clickRow(calendar, box);
        // Appending to "" turns the int into the string used as a query argument; Bundle.getInt
        // gives 0 when "param1" is missing.
        return "" + screen(activity).getArguments().getInt("param1");
    }

    /** openDay, with the session's rows written straight to the database. */
    private static String designedDay(MainActivity activity, int box, int pickId, String insert) {
        String session = openDay(activity, box, pickId);
        // The rows are written before the caller opens the designer with the edit-session menu
        // item, so the designer reads them.
        AssetHelper helper = new AssetHelper(activity);
        // The insert uses ?1 for every row's Session_ID, so a single bound value fills all of
        // them.
        helper.db.execSQL(insert, new Object[]{session});
        helper.close();
        return session;
    }

    private static RecyclerView startWorkout(MainActivity activity) {
        // The button is on the designer opened by the edit-session menu item, so callers open that
        // first.
        activity.findViewById(R.id.sessionCompleteBtn).performClick();
        idle();
        assertTrue(screen(activity) instanceof FragmentLoggingDay);
        return list(activity, R.id.recordingDayRV);
    }

    private static void menu(MainActivity activity, int id) {
        // Rebuilding the options menu and idling first makes the toolbar's menu hold the current
        // fragment's items; findItem gives null for an item that is not there.
        activity.invalidateOptionsMenu();
        idle();
        // The item is passed straight to the fragment's onOptionsItemSelected, not clicked on the
        // toolbar.
        screen(activity).onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id));
        idle();
    }

    private static void back(MainActivity activity, int times) {
        for (int i = 0; i < times; i++) {
            activity.onBackPressed();
            // Idling after each press makes the next press act on the screen that the previous one
            // left.
            idle();
        }
    }

    /** Types into a field of the row; the row keeps it when the field loses focus. */
    private static void type(RecyclerView list, int row, int field, String text) {
        EditText et = (EditText) list.findViewHolderForAdapterPosition(row).itemView.findViewById(field);
        // Focus is asked for first so that a later focus change, to another field or when the
        // screen is left, makes the row keep the text; setText alone is not relied on.
        et.requestFocus();
        et.setText(text);
    }

    private static RecyclerView list(MainActivity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        layout(list);
        return list;
    }

    /** Swipes the row to the left, off its drag handle. */
    private static void swipe(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch runs along the vertical middle of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        // The swipe starts at x 800, away from the handle used at x 20 by drag.
        touch(list, MotionEvent.ACTION_DOWN, 800, y);
        // A short first move of 40 px starts the swipe before the long move to x 100.
        touch(list, MotionEvent.ACTION_MOVE, 760, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        // Two seconds of main-looper time let the swipe-away animation end and the row be removed
        // before the list is laid out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layout(list);
    }

    /** Drags the row at from by its handle past the row at to. */
    private static void drag(RecyclerView list, int from, int to) {
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        // For example, with rows 100 px high and a drag from 4 to 2, the top difference is -200
        // and dy is -300, so the finger ends 100 px beyond row 2's top.
        float dy = (list.findViewHolderForAdapterPosition(to).itemView.getTop() - row.getTop()) * 1.5f;
        touch(list, MotionEvent.ACTION_DOWN, 20, y);
        // A 10 px move in dy's direction starts the drag, and the layout after it places the
        // lifted row before the long move.
        touch(list, MotionEvent.ACTION_MOVE, 20, y + Math.signum(dy) * 10);
        layout(list);
        touch(list, MotionEvent.ACTION_MOVE, 20, y + dy);
        touch(list, MotionEvent.ACTION_UP, 20, y + dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layout(list);
    }

    /** The texts shown in the row, each in brackets. */
    private static String texts(RecyclerView list, int position) {
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static String texts(View v) {
        // EditText and CheckBox are TextViews, so field values and "Done" appear in the text.
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder b = new StringBuilder();
        // Views that are neither TextViews nor ViewGroups add nothing, because the loop condition
        // fails at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
