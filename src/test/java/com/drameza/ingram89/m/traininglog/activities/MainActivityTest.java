/*
 * Robolectric tests of MainActivity that check the start screen, the drawer's navigation and the
 * rows seeded into the bundled database. Each test launches a fresh activity through Ui.launch and
 * reads the database through Ui.query. Ui.query returns the first column of the first row as text,
 * so counts are compared as strings.
 */
package com.drameza.ingram89.m.traininglog.activities;

import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.Ui;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGoals;
import com.drameza.ingram89.m.traininglog.fragments.FragmentMyTPs;
import com.drameza.ingram89.m.traininglog.fragments.FragmentProgress;
import com.drameza.ingram89.m.traininglog.fragments.FragmentSettings;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTrainingCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsCalendarWithFirstPhaseOfFourWeeks() {
        MainActivity activity = launch();
        assertTrue(screen(activity) instanceof FragmentTrainingCalendar);
        assertEquals("Calendar", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Program 1 must have a phase named "Phase 1" and exactly 4 weeks across its phases, and
        // the Sessions table must hold 28 rows in all.
        assertEquals("Phase 1", query(activity, "SELECT Phase_Name FROM Phases WHERE Training_Program_Name_ID = 1"));
        assertEquals("4", query(activity, "SELECT COUNT(*) FROM Weeks JOIN Phases ON Phases._id = Phase_Name_ID"
                + " WHERE Training_Program_Name_ID = 1"));
        assertEquals("28", query(activity, "SELECT COUNT(*) FROM Sessions"));
    }

    @Test
    public void eachDrawerRowOpensItsScreen() {
        MainActivity activity = launch();
        RecyclerView drawer = Ui.drawer(activity);
        // Indexed by drawer adapter position; null marks a row with no screen to check, and the
        // loop's bound skips row 0.
        Class<?>[] screens = {null, FragmentTrainingCalendar.class, FragmentMyTPs.class, FragmentProgress.class,
                FragmentGoals.class, null, FragmentSettings.class};
        // Walks rows 6, 4, 3, 2 and 1 in that order, ending on the calendar. A back-stack count of
        // 0 after each tap shows that opening a row adds no back-stack entry.
        for (int row = screens.length - 1; row > 0; row--) {
            if (screens[row] == null) continue;
            Ui.clickRow(drawer, row);
            assertEquals(screens[row], screen(activity).getClass());
            assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void databaseAssetOpensWithSeedRows() {
        MainActivity activity = launch();
        assertEquals("Training Calendar", query(activity, "SELECT Training_Program_Name FROM TrainingProgramNames WHERE _id = 1"));
        assertEquals("3", query(activity, "SELECT COUNT(*) FROM ExerciseFilter"));
        assertEquals("kg", query(activity, "SELECT Measurement_Units FROM Settings WHERE _id = 1"));
        // GymExercises only needs to be non-empty; COUNT always returns one row, so the parse
        // never gets null.
        assertTrue(Integer.parseInt(query(activity, "SELECT COUNT(*) FROM GymExercises")) > 0);
    }
}
