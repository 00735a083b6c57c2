package com.drameza.ingram89.m.traininglog.fragments;

import static com.drameza.ingram89.m.traininglog.Ui.idle;
import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FragmentTrainingCalendarTest {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /** This week's Monday plus days, as the database writes it. */
    private static String monday(int days) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.add(Calendar.DATE, days);
        return DAY.format(cal.getTime());
    }

    private static void menu(MainActivity activity, int id) {
        screen(activity).onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id));
        idle();
    }

    private static void popup(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        idle();
    }

    private static View dialog(MainActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static RecyclerView grid(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.tpDesignerRV);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static View row(MainActivity activity, int position) {
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void phaseDialog(MainActivity activity, String name, String weeks) {
        View d = dialog(activity, "dialogTPName");
        ((EditText) d.findViewById(R.id.dfPhaseNameET)).setText(name);
        ((EditText) d.findViewById(R.id.dfNoOfWeeksET)).setText(weeks);
        d.findViewById(R.id.doneBtn).performClick();
        idle();
    }

    @Test
    public void firstRunBuildsFourWeeksFromMondayAndLaterRunsShowThem() {
        MainActivity activity = launch();
        assertEquals(monday(0), query(activity, "SELECT Start_Date FROM TrainingProgramNames WHERE _id = 1"));
        assertEquals(monday(0), query(activity, "SELECT MIN(Date) FROM Sessions"));
        assertEquals(monday(27), query(activity, "SELECT MAX(Date) FROM Sessions"));
        assertEquals(33, grid(activity).getAdapter().getItemCount());
        assertEquals("Phase 1", ((TextView) row(activity, 0).findViewById(R.id.phase_title)).getText().toString());
        assertEquals("W4", ((TextView) row(activity, 25).findViewById(R.id.weekHeaderTV)).getText().toString());
        assertEquals(monday(0).substring(8), ((TextView) row(activity, 2).findViewById(R.id.startDateDayTV)).getText().toString());

        MainActivity again = launch();
        assertEquals("28", query(again, "SELECT COUNT(*) FROM Sessions"));
        assertEquals("1", query(again, "SELECT COUNT(*) FROM Phases"));
        assertEquals(33, grid(again).getAdapter().getItemCount());
    }

    @Test
    public void addBlankPhaseAndWeekContinueTheDates() {
        MainActivity activity = launch();
        menu(activity, R.id.action_edit_program);
        popup(R.id.popupBlankPhase);
        phaseDialog(activity, "Strength", "2");
        assertEquals("2", query(activity, "SELECT Sequence_ID FROM Phases WHERE Phase_Name = 'Strength'"));
        assertEquals(monday(28), query(activity, "SELECT MIN(Date) FROM Sessions JOIN Weeks ON Weeks._id = Week_ID"
                + " JOIN Phases ON Phases._id = Phase_Name_ID WHERE Phase_Name = 'Strength'"));
        assertEquals(33 + 1 + 2 + 14, grid(activity).getAdapter().getItemCount());

        menu(activity, R.id.action_edit_program);
        popup(R.id.popupBlankWeek);
        assertEquals("3", query(activity, "SELECT COUNT(*) FROM Weeks JOIN Phases ON Phases._id = Phase_Name_ID"
                + " WHERE Phase_Name = 'Strength'"));
        assertEquals(monday(48), query(activity, "SELECT MAX(Date) FROM Sessions"));
        assertEquals(58, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void phaseDialogRejectsZeroWeeks() {
        MainActivity activity = launch();
        activity.findViewById(R.id.tapToAddPhaseLL).performClick();
        idle();
        phaseDialog(activity, "Deload", "0");
        assertEquals("Enter the number of weeks.", ShadowToast.getTextOfLatestToast());
        assertNull(query(activity, "SELECT _id FROM Phases WHERE Phase_Name = 'Deload'"));
    }
}
