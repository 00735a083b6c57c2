/*
 * Checks the settings screen opened from the drawer: the weight-unit choice is written to the
 * Settings table and to GlobalVariables.MeasurementUnit and is read back on a new launch, while
 * the export and upgrade rows show or hide with the GlobalVariables debug and pro flags. Each test
 * launches the activity again after changing a flag, and the flags are static, so every test is
 * followed by restoreFlags.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import static com.drameza.ingram89.m.traininglog.Ui.clickRow;
import static com.drameza.ingram89.m.traininglog.Ui.drawer;
import static com.drameza.ingram89.m.traininglog.Ui.idle;
import static com.drameza.ingram89.m.traininglog.Ui.launch;
import static com.drameza.ingram89.m.traininglog.Ui.query;
import static com.drameza.ingram89.m.traininglog.Ui.rotate;
import static com.drameza.ingram89.m.traininglog.Ui.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The static flags outlive a test within the same process, so they are reset to the values the
     * other tests start from: pro on, debug off, kg.
     */
    @After
    public void restoreFlags() {
        GlobalVariables.ProVersion = true;
        GlobalVariables.DebugVersion = false;
        GlobalVariables.MeasurementUnit = "kg";
    }

    @Test
    public void poundsChoiceIsStoredAndSurvivesRestart() {
        MainActivity activity = openSettings();
        activity.findViewById(R.id.lbTV).performClick();
        assertEquals("Weight units changed to lb", ShadowToast.getTextOfLatestToast());
        assertEquals("lb", query(activity, "SELECT Measurement_Units FROM Settings WHERE _id = 1"));
        assertEquals("lb", GlobalVariables.MeasurementUnit);

        // A restart: the process' static value is gone, MainActivity reads the database.
        GlobalVariables.MeasurementUnit = "kg";
        // The value is back to "lb" after a new launch, so it came from the Settings table, not
        // from the static field.
        MainActivity restarted = openSettings();
        assertEquals("lb", GlobalVariables.MeasurementUnit);
        // The chosen unit is shown at full alpha and the other at 0.54.
        assertEquals(1f, restarted.findViewById(R.id.lbTV).getAlpha(), 0f);
        assertEquals(0.54f, restarted.findViewById(R.id.kgTV).getAlpha(), 0.001f);
        // The new-goal form shows the unit.
        clickRow(drawer(restarted), 4);
        clickRow((RecyclerView) restarted.findViewById(R.id.goalsRV), 0);
        screen(restarted).onOptionsItemSelected(((Toolbar) restarted.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add));
        idle();
        clickRow((RecyclerView) restarted.findViewById(R.id.goalsRV), 0);
        assertEquals("lb", ((TextView) restarted.findViewById(R.id.textView19)).getText().toString());

        // Drawer row 6 is settings, as in openSettings.
        clickRow(drawer(restarted), 6);
        restarted.findViewById(R.id.kgTV).performClick();
        assertEquals("kg", query(restarted, "SELECT Measurement_Units FROM Settings WHERE _id = 1"));
        assertEquals("kg", GlobalVariables.MeasurementUnit);
    }

    @Test
    public void exportCopiesTheDatabaseInDebugVersionOnly() throws Exception {
        MainActivity activity = openSettings();
        // The export row RL2 is hidden while DebugVersion is false.
        assertEquals(View.GONE, activity.findViewById(R.id.RL2).getVisibility());

        GlobalVariables.DebugVersion = true;
        // A new launch is needed after changing the flag, since the visibility checked here is
        // that of the screen as it was built.
        activity = openSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RL2).getVisibility());
        activity.findViewById(R.id.exportDBBtn).performClick();
        assertEquals("Database exported", ShadowToast.getTextOfLatestToast());
        // The copy is expected in the external storage root and must match the app database
        // traininglogDB byte for byte.
        File copy = new File(Environment.getExternalStorageDirectory(), "traininglogEmptyTestDB.db");
        assertArrayEquals(Files.readAllBytes(activity.getDatabasePath("traininglogDB").toPath()),
                Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void upgradeRowOpensUpgradeMessageInFreeVersionOnly() {
        MainActivity activity = openSettings();
        // The upgrade row RL4 is hidden while ProVersion is true.
        assertEquals(View.GONE, activity.findViewById(R.id.RL4).getVisibility());

        GlobalVariables.ProVersion = false;
        activity = openSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RL4).getVisibility());
        activity.findViewById(R.id.upgradeBtn).performClick();
        idle();
        // The dialog is looked up in the activity that rotate returns, so it must still be there
        // after rotation.
        activity = rotate(activity);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragUpgrade");
        assertEquals("The full version, which has no workout limit, is not available here.",
                ((TextView) dialog.getDialog().findViewById(R.id.textTV)).getText().toString());
        dialog.getDialog().findViewById(R.id.okBtn).performClick();
        idle();
        // OK removes the dialog fragment and leaves the settings screen shown.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialogFragUpgrade"));
        assertTrue(screen(activity) instanceof FragmentSettings);
    }

    private static MainActivity openSettings() {
        MainActivity activity = launch();
        clickRow(drawer(activity), 6);
        // Confirms that the activity is not finishing when the settings screen is open.
        assertFalse(activity.isFinishing());
        return activity;
    }
}
