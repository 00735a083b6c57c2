/*
 * Hosts every screen and passes dialog results back into the one that is showing. onCreate copies
 * the stored measurement unit into GlobalVariables and wires the drawer. On a fresh start it asks
 * the drawer to select item 1, and onNavigationDrawerItemSelected maps position 1 to the training
 * calendar. Dialog callbacks look up the fragment in the container through current() and call it
 * only if it has the expected type. Where a section code is compared, the result is forwarded only
 * if that code also matches; otherwise it is dropped without notice. getTracker lazily creates the
 * single analytics tracker that the dialogs report to in onResume.
 */
package com.drameza.ingram89.m.traininglog.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.DrawerCallbacks;
import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragAddGoal;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragAddTP;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragAddToLog;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragChangeSR;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragChangeWeights;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragChooseStart;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragCopyFromCal;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragDeleteAllSessEx;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragDeletePhaseWeek;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragDeleteTP;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragExAlreadyExist;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragFilterEx;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPhaseName;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPickGoalDate;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPickSess;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPlyoFilter;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragRemoveSessions;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragTPEditorName;
import com.drameza.ingram89.m.traininglog.fragments.FragmentAddGymGoal;
import com.drameza.ingram89.m.traininglog.fragments.FragmentDrawer;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGoals;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymExP2;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymExSelection;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymLog;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymLogEntry;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymTargets;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymTargetsEntry;
import com.drameza.ingram89.m.traininglog.fragments.FragmentMyTPs;
import com.drameza.ingram89.m.traininglog.fragments.FragmentProgress;
import com.drameza.ingram89.m.traininglog.fragments.FragmentSettings;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTPDesigner;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTPEditor;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTrainingCalendar;

/**
 * The app's only screen host: toolbar, navigation drawer and the R.id.container that every screen
 * replaces. Dialog results come back here and go on to the screen in R.id.container.
 */
public class MainActivity extends AppCompatActivity implements DrawerCallbacks,
        DialogFragAddTP.Communicator, DialogFragPhaseName.Communicator, DialogFragPickSess.Communicator,
        DialogFragRemoveSessions.Communicator, DialogFragCopyFromCal.Communicator,
        DialogFragDeletePhaseWeek.Communicator, DialogFragChooseStart.Communicator,
        DialogFragFilterEx.Communicator, DialogFragChangeSR.Communicator,
        DialogFragChangeWeights.Communicator, DialogFragAddGoal.Communicator,
        DialogFragPickGoalDate.Communicator, DialogFragAddToLog.Communicator,
        DialogFragDeleteTP.Communicator, DialogFragTPEditorName.Communicator,
        DialogFragExAlreadyExist.Communicator, DialogFragDeleteAllSessEx.Communicator,
        DialogFragPlyoFilter.Communicator {

    private static final String TAG = "MainActivity";
    /**
     * Section codes that dialogs send back. For example, a dialog opened from the designer returns
     * 1, so onDialogFragPhaseWeeks hands its result to FragmentTPDesigner.addBlankPhase.
     */
    private int SECTION_TRAINING_CALENDAR = 0, SECTION_TP_DESIGNER = 1, SECTION_TP_EDITOR = 2;
    /**
     * Codes onDialogFragRemoveSessions uses to choose between deleting a whole phase (1) and
     * removing sessions (2). Any other value does nothing.
     */
    private int TYPE_DELETE_PHASE = 1, TYPE_REMOVE_SESSIONS = 2;

    /**
     * Created on first use by getTracker. It stays null if creation failed, so every caller must
     * check for null, as the dialogs' onResume methods do.
     */
    private Tracker tracker;
    /**
     * Drawer fragment declared in the layout. The back-stack listener below uses it to restore the
     * action bar.
     */
    private FragmentDrawer drawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Row 1 of Settings holds the measurement unit, which is read once here and kept only in
        // the global. If the query returns no row, GlobalVariables.MeasurementUnit keeps whatever
        // value it already had.
        AssetHelper db = new AssetHelper(this);
        Cursor c = db.db.rawQuery("SELECT Measurement_Units FROM Settings WHERE _id = 1", null);
        if (c.moveToFirst()) {
            GlobalVariables.MeasurementUnit = c.getString(0);
        }
        c.close();
        db.close();

        // The drawer is wired to the DrawerLayout and toolbar before the first screen is selected
        // further down.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setup((DrawerLayout) findViewById(R.id.drawer), toolbar);

        // Top-level screens have no Up button and an unlocked drawer.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The listener fires on every back-stack change, but the reset only happens once
                // the count reaches 0, i.e. after the last pushed screen has been popped.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    drawerFragment.resetActionBar(false, DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }
        });

        // Skipped on recreation, because the fragment manager restores the screen in
        // R.id.container itself. Selecting again would replace that screen and lose its state.
        if (savedInstanceState == null) {
            drawerFragment.selectItem(1);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = FragmentTrainingCalendar.newInstance(1, 0);
                break;
            case 2:
                fragment = FragmentMyTPs.newInstance(0, "");
                break;
            case 3:
                fragment = new FragmentProgress();
                break;
            case 4:
                fragment = FragmentGoals.newInstance(1, "");
                break;
            case 6:
                fragment = FragmentSettings.newInstance(0, 0, "");
                break;
            default:
                return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // Clears the whole back stack first, so a drawer choice always starts a fresh top level.
        // If entries were popped, the listener above unlocks the drawer. Popping immediately means
        // the replace below applies to the emptied stack.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Not added to the back stack, so Back on a top-level screen is not handled by the
        // fragment stack.
        fm.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Synchronized so that concurrent callers create at most one tracker. A failure is only logged
     * and null is returned, so the next call tries again.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            try {
                tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            } catch (Exception e) {
                Log.e(TAG, "Failed to initialize Google Analytics V4");
            }
        }
        return tracker;
    }

    /**
     * The screen the user sees, which receives the dialogs' results.
     */
    private Fragment current() {
        // Returns null when the container is empty. In that case every instanceof check in the
        // callbacks is false and the result is dropped.
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onDialogFragAddTP(int option, int tp_name_id, int current_tp_ID) {
        // option carries the same section codes. The calendar needs only the program id; the
        // designer also gets the id of the program being edited.
        if (option == SECTION_TRAINING_CALENDAR && current() instanceof FragmentTrainingCalendar) {
            ((FragmentTrainingCalendar) current()).addTP(tp_name_id);
        } else if (option == SECTION_TP_DESIGNER && current() instanceof FragmentTPDesigner) {
            ((FragmentTPDesigner) current()).addTP(tp_name_id, current_tp_ID);
        }
    }

    @Override
    public void onDialogFragPhaseWeeks(int section, String phase_name, int weeks) {
        // The editor builds the phase with buildPhase, while the other two add a blank phase. For
        // example, section 2 with FragmentTPEditor showing calls buildPhase(phase_name, weeks).
        if (section == SECTION_TRAINING_CALENDAR && current() instanceof FragmentTrainingCalendar) {
            ((FragmentTrainingCalendar) current()).addBlankPhase(phase_name, weeks);
        } else if (section == SECTION_TP_DESIGNER && current() instanceof FragmentTPDesigner) {
            ((FragmentTPDesigner) current()).addBlankPhase(phase_name, weeks);
        } else if (section == SECTION_TP_EDITOR && current() instanceof FragmentTPEditor) {
            ((FragmentTPEditor) current()).buildPhase(phase_name, weeks);
        }
    }

    @Override
    public void onDialogChosenSess(int chosenID, int sessionType, int position, int section, int actionType, String date, boolean multiAdd) {
        // Only the calendar variant takes a date, so date is not passed to the designer.
        if (section == SECTION_TRAINING_CALENDAR && current() instanceof FragmentTrainingCalendar) {
            ((FragmentTrainingCalendar) current()).getChosenSess(chosenID, sessionType, position, actionType, date, multiAdd);
        } else if (section == SECTION_TP_DESIGNER && current() instanceof FragmentTPDesigner) {
            ((FragmentTPDesigner) current()).getChosenSess(chosenID, sessionType, position, actionType, multiAdd);
        }
    }

    @Override
    public void onDialogFragRemoveSessions(int section, int type, int phase_name_id, int position, int session_type_id, int session_status_id) {
        // Here the target is chosen by screen type alone. section is forwarded only to the
        // calendar's removeSessions, and the designer receives only the phase id and position.
        if (current() instanceof FragmentTrainingCalendar) {
            FragmentTrainingCalendar calendar = (FragmentTrainingCalendar) current();
            if (type == TYPE_REMOVE_SESSIONS) {
                calendar.removeSessions(phase_name_id, position, section, session_type_id, session_status_id);
            } else if (type == TYPE_DELETE_PHASE) {
                calendar.deletePhase(position);
            }
        } else if (current() instanceof FragmentTPDesigner) {
            FragmentTPDesigner designer = (FragmentTPDesigner) current();
            if (type == TYPE_REMOVE_SESSIONS) {
                designer.removeSessions(phase_name_id, position);
            } else if (type == TYPE_DELETE_PHASE) {
                designer.deletePhase(position);
            }
        }
    }

    @Override
    public void onDialogFragUpdateTPDesigner(int fromPhaseId, int week, int toPhaseId, boolean createNew) {
        // Only the designer handles this result.
        if (current() instanceof FragmentTPDesigner) {
            ((FragmentTPDesigner) current()).updateTPDesigner(fromPhaseId, week, toPhaseId, createNew);
        }
    }

    @Override
    public void onDialogFragDeletePhaseWeek(int position) {
        // Only the editor deletes phase weeks.
        if (current() instanceof FragmentTPEditor) {
            ((FragmentTPEditor) current()).deletePhaseWeek(position);
        }
    }

    @Override
    public void onDialogFragChooseStart(int tp_name_id, String weekBeginningString) {
        // Only the calendar can have a program start chosen.
        if (current() instanceof FragmentTrainingCalendar) {
            ((FragmentTrainingCalendar) current()).chooseStart(tp_name_id, weekBeginningString);
        }
    }

    @Override
    public void onDialogFragUpdateExList(int filterTitle) {
        if (current() instanceof FragmentGymExSelection) {
            ((FragmentGymExSelection) current()).updateExList(filterTitle);
        }
    }

    @Override
    public void onDialogFragUpdateSR(int section, int gymSessExID, int value) {
        // Routed by screen type. section is passed only to FragmentGymTargets, whose update_SR
        // takes it; the first instanceof that matches wins.
        if (current() instanceof FragmentGymLogEntry) {
            ((FragmentGymLogEntry) current()).update_SR(gymSessExID, value);
        } else if (current() instanceof FragmentGymTargetsEntry) {
            ((FragmentGymTargetsEntry) current()).update_SR(gymSessExID, value);
        } else if (current() instanceof FragmentGymTargets) {
            ((FragmentGymTargets) current()).update_SR(gymSessExID, section, value);
        }
    }

    @Override
    public void onDialogFragReplaceSR(int section, int gymSessExID, int value) {
        // Same routing as onDialogFragUpdateSR, but calls replace_SR instead.
        if (current() instanceof FragmentGymLogEntry) {
            ((FragmentGymLogEntry) current()).replace_SR(gymSessExID, value);
        } else if (current() instanceof FragmentGymTargetsEntry) {
            ((FragmentGymTargetsEntry) current()).replace_SR(gymSessExID, value);
        } else if (current() instanceof FragmentGymTargets) {
            ((FragmentGymTargets) current()).replace_SR(gymSessExID, section, value);
        }
    }

    @Override
    public void onDialogFragUpdateWeight(int section, int gymSessExID, int value) {
    }

    @Override
    public void onDialogFragReplaceWeight(int section, int gymSessExID, double weight) {
        // Only the two entry screens take a weight here, so a weight sent while another screen is
        // showing is dropped.
        if (current() instanceof FragmentGymLogEntry) {
            ((FragmentGymLogEntry) current()).replace_Weight(gymSessExID, weight);
        } else if (current() instanceof FragmentGymTargetsEntry) {
            ((FragmentGymTargetsEntry) current()).replace_Weight(gymSessExID, weight);
        }
    }

    @Override
    public void onDialogPickGoalDate(int gymExID, int rmID, double weight) {
        // The chosen exercise, id and weight go to the add-goal screen.
        if (current() instanceof FragmentAddGymGoal) {
            ((FragmentAddGymGoal) current()).pickGoalDate(gymExID, rmID, weight);
        }
    }

    @Override
    public void onDialogFragUpdateGymGoalsList() {
        // Refreshes the add-goal screen's list once a goal has been stored.
        if (current() instanceof FragmentAddGymGoal) {
            ((FragmentAddGymGoal) current()).updateGymGoalsList();
        }
    }

    @Override
    public void onDialogFragTPName(String str) {
        // Creates a program with the entered name on the my-programs screen.
        if (current() instanceof FragmentMyTPs) {
            ((FragmentMyTPs) current()).createTP(str);
        }
    }

    @Override
    public void onDialogFragUpdateTPName(int tp_name_id, String tp_name) {
        // Renames the program with the given id on the my-programs screen.
        if (current() instanceof FragmentMyTPs) {
            ((FragmentMyTPs) current()).updateTPName(tp_name_id, tp_name);
        }
    }

    @Override
    public void onDialogFragDeleteTP(int tp_name_id, int position) {
        // The my-programs screen deletes the program, using the list position to find its row.
        if (current() instanceof FragmentMyTPs) {
            ((FragmentMyTPs) current()).deleteTP(tp_name_id, position);
        }
    }

    @Override
    public void onDialogFragTPEditorName(int fromSection, int section_name_id, String name, int position, int phaseOrWeek) {
        // fromSection is not used for routing; the screen type alone decides where the new name
        // goes.
        if (current() instanceof FragmentTrainingCalendar) {
            ((FragmentTrainingCalendar) current()).updateSectionName(section_name_id, name, position, phaseOrWeek);
        } else if (current() instanceof FragmentTPDesigner) {
            ((FragmentTPDesigner) current()).updateSectionName(section_name_id, name, position, phaseOrWeek);
        } else if (current() instanceof FragmentTPEditor) {
            ((FragmentTPEditor) current()).updateSectionName(section_name_id, name, position, phaseOrWeek);
        }
    }

    @Override
    public void onDialogFragExAlreadyExist(int session_id, int session_type_id, int position, int section, String date) {
        // Only the calendar receives the date, as with onDialogChosenSess.
        if (section == SECTION_TRAINING_CALENDAR && current() instanceof FragmentTrainingCalendar) {
            ((FragmentTrainingCalendar) current()).replaceSession(session_id, session_type_id, position, date);
        } else if (section == SECTION_TP_DESIGNER && current() instanceof FragmentTPDesigner) {
            ((FragmentTPDesigner) current()).replaceSession(session_id, session_type_id, position);
        }
    }

    @Override
    public void onDialogFragDeleteAllSessEx(int sessionID, int section) {
        // section is not used. Whichever of the gym log or gym targets screens is showing deletes
        // the session's exercises.
        if (current() instanceof FragmentGymLog) {
            ((FragmentGymLog) current()).deleteAllSessEx(sessionID);
        } else if (current() instanceof FragmentGymTargets) {
            ((FragmentGymTargets) current()).deleteAllSessEx(sessionID);
        }
    }

    @Override
    public void onDialogFragPlyoFilter(String muscleGroup, String intensity) {
        // The two labels arrive exactly as the spinners displayed them.
        if (current() instanceof FragmentGymExP2) {
            ((FragmentGymExP2) current()).filterExercises(muscleGroup, intensity);
        }
    }
}
