/*
 * Shows a training calendar as a grid of phase headers, week headers and one cell per day, built
 * from SQLite tables (Phases, Weeks, Sessions and per-type exercise tables) through AssetHelper,
 * and lets the user extend, fill and trim it. onActivityCreated makes sure a start date and first
 * weeks exist, getDataSet flattens the tables into myData, TrainingCalendarAdapter displays that
 * list, and checkIfTodayOutsideCalendar then appends weeks until today is covered. The calendar's
 * own phases live under program row 1; whole programs are copied onto its end by
 * addTrainingProgram. Inserts are read back by first clearing a Current_Inserted flag and then
 * querying the row flagged 'True'. The per-program mode column drives the menu's multi-add state
 * and is reset to MODE_ADD_EX in onStop.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.TrainingCalendarAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragAddTP;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragChooseStart;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragExAlreadyExist;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPhaseName;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragUpgrade;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment that owns the database helper, the flattened row list shared with the adapter, and the
 * toolbar items whose visibility tracks the multi-add mode; most public methods change the
 * database and the adapter together so the grid matches the tables without a full reload.
 */
public class FragmentTrainingCalendar extends Fragment implements View.OnClickListener {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Back-stack tag for the structure editor opened from the menu.
     */
    private static final String FRAGMENT_PHASE_DESIGNER = "phase designer";
    /**
     * Request code passed to setTargetFragment for every dialog shown from here.
     */
    public static final int DIALOG_FRAGMENT = 1;
    private int param2;
    /**
     * Program being shown; onActivityCreated treats -1 as no program and shows only the noTPTV
     * message.
     */
    private int tp_name_id;
    /**
     * Cache filled by getProgramMode from the Program_Mode column; setProgramModeIcon reads it to
     * pick the toolbar icon.
     */
    private int PROGRAM_MODE;

    private AssetHelper db;
    private Cursor phaseCursor;
    private TrainingCalendarAdapter mAdapter;

    /**
     * Row list built by getDataSet and handed to the adapter; later code uses myData.size() as the
     * adapter's append position and myData indexes as adapter positions, so both are treated as
     * one list.
     */
    private ArrayList<DesignerData> myData;
    /**
     * Scratch row reused by the add* builders; each builder assigns a fresh DesignerData before
     * filling it.
     */
    private DesignerData data;
    /**
     * Section code sent to dialogs and designer fragments to say the request came from the
     * calendar.
     */
    private int SECTION_TRAINING_CALENDAR = 0;
    int SECTION_PHASE = 1;
    int SECTION_WEEK = 2;
    /**
     * Number of weeks created the first time the calendar is opened.
     */
    int NO_OF_WEEKS = 4;
    int SECTION_OUT_OF_WORKOUTS = 0;
    private int SECTION_PHASE_DESIGNER = 2;
    private int SECTION_TRAINING_CALENDAR_CLEAR = 4;
    private int SECTION_TRAINING_CALENDAR_DELETE = 5;

    /**
     * Value of getChosenSess's SECTION argument that selects the path changing an existing day
     * rather than opening a designer.
     */
    private int REPLACE = 1;
    /**
     * Program modes stored per program: MODE_ADD_EX is normal use, the others mark multi-add of
     * one session kind; getChosenSess maps session type t to mode t + 2, e.g. gym type 2 gives
     * MODE_MS_GYM 4.
     */
    private int MODE_ADD_EX = 1;
    private int MODE_MS_EMPTY = 2;
    private int MODE_MS_TESTING = 3;
    private int MODE_MS_GYM = 4;
    private int MODE_MS_RUNNING = 5;
    private int MODE_MS_RECOVERY = 6;
    /**
     * Session status values written for a day with no session type (0) and for a typed but still
     * empty session (1).
     */
    private int NO_SESSION = 0;
    private int SESSION_EMPTY = 1;

    /**
     * Index in myData of the row whose date equals today, set by addSession and used to scroll the
     * grid.
     */
    int todaysPosition;

    PopupMenu popup;

    private Cursor weekCursor, sessionCursor;
    LinearLayout tapToAddPhaseLL;

    View v;

    private int phaseNumber;

    /**
     * Last multiAdd flag passed to getChosenSess; onCreateOptionsMenu reads it to decide which
     * toolbar items show.
     */
    boolean pickSessMultiAdd = false;

    private RecyclerView recyclerView;

    /**
     * Set by getDataSet from whether the program has a Start_Date; addSession only fills date
     * fields when it is true.
     */
    private boolean startDateIsSet;
    private String todaysDate;
    private Calendar cal;
    private String startDateString;
    private MenuItem session_ex;
    private MenuItem multi_session;
    MenuItem multi_done;
    MenuItem addToTP;
    Menu menu;
    GridLayoutManager gridLayoutManager;


    /**
     * Packs the program id and the second int into arguments so they survive the fragment being
     * recreated by the framework.
     */
    public static FragmentTrainingCalendar newInstance(int param1, int param2) {
        FragmentTrainingCalendar fragment = new FragmentTrainingCalendar();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so values must
     * come in through arguments instead.
     */
    public FragmentTrainingCalendar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments tp_name_id keeps the int default 0.
        if (getArguments() != null) {
            tp_name_id = getArguments().getInt(ARG_PARAM1);
            param2 = getArguments().getInt(ARG_PARAM2);
        }

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tp_calendar, menu);

        // Items are cached in fields because the popup listeners and setProgramModeIcon change
        // their icons and visibility later.
        multi_session = menu.findItem(R.id.action_multi_sessions);
        multi_done = menu.findItem(R.id.action_multi_done);
        addToTP = menu.findItem(R.id.action_edit_program);

        // While multi-add is active the add-to-calendar item is swapped for the done item, which
        // ends the mode.
        if (pickSessMultiAdd) {
            addToTP.setVisible(false);
            multi_done.setVisible(true);
        } else {
            multi_session.setIcon(R.drawable.multi_session_v2);
            addToTP.setVisible(true);
            multi_done.setVisible(false);
        }

        this.menu = menu;
        super.onCreateOptionsMenu( menu,  inflater);
    }
    /**
     * Reads the stored mode and shows its highlighted icon; the two arrays are parallel, so index
     * i of the mode table matches index i of the icon table and both must keep the same order and
     * length.
     */
    public void setProgramModeIcon() {
        getProgramMode();
        int[] progModeIDArray =
                {MODE_ADD_EX ,
                        MODE_MS_EMPTY ,
                        MODE_MS_TESTING ,
                        MODE_MS_GYM ,
                        MODE_MS_RUNNING ,
                        MODE_MS_RECOVERY};
        int[] progModeIconArray =
                {R.drawable.session_ex_highlight ,
                R.drawable.multi_session_empty_highlight ,
                R.drawable.multi_session_testing_highlight ,
                R.drawable.multi_session_gym_highlight ,
                R.drawable.multi_session_running_highlight ,
                R.drawable.multi_session_recovery_highlight
        };
        // With MODE_ADD_EX every pass restores the plain icon; for another listed mode the pass at
        // its index sets its icon, e.g. MODE_MS_GYM 4 is found at index 3 and gets the gym
        // highlight and the done item.
        for (int i=0; i < progModeIDArray.length; i++) {
            if (PROGRAM_MODE == progModeIDArray[0]) {
                multi_session.setIcon(R.drawable.multi_session_v2);
            } else if (PROGRAM_MODE == progModeIDArray[i]) {
                multi_session.setIcon(progModeIconArray[i]);
                addToTP.setVisible(false);
                multi_done.setVisible(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        boolean itemSelected = true;
        // The transaction is only committed by the edit-structure case; the popups use the manager
        // to show dialogs.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        switch (item.getItemId()) {
            case R.id.action_multi_sessions:
                // The popup is anchored to the toolbar view of the menu item so it opens beneath
                // that icon.
                v = getActivity().findViewById(R.id.action_multi_sessions);

                popup = new PopupMenu(getActivity(), v);
                popup.getMenuInflater().inflate(R.menu.popup_menu_multi_session, popup.getMenu());

                // Each choice stores its mode in the database, so the mode outlives this menu, and
                // swaps the add item for the done item.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popupTesting:
                                multi_session.setIcon(R.drawable.multi_session_testing_highlight);
                                db.updateProgramMode(tp_name_id,MODE_MS_TESTING);
                                multi_done.setVisible(true);
                                addToTP.setVisible(false);
                                Toast.makeText(getActivity(), "Multi-add 'Testing' Sessions",Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.popupGym:
                                multi_session.setIcon(R.drawable.multi_session_gym_highlight);
                                db.updateProgramMode(tp_name_id,MODE_MS_GYM);
                                multi_done.setVisible(true);
                                addToTP.setVisible(false);
                                Toast.makeText(getActivity(), "Multi-add 'Gym' Sessions",Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.popupRunning:
                                multi_session.setIcon(R.drawable.multi_session_running_highlight);
                                db.updateProgramMode(tp_name_id,MODE_MS_RUNNING);
                                multi_done.setVisible(true);
                                addToTP.setVisible(false);
                                Toast.makeText(getActivity(), "Multi-add 'Running' Sessions",Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.popupRecovery:
                                multi_session.setIcon(R.drawable.multi_session_recovery_highlight);
                                db.updateProgramMode(tp_name_id,MODE_MS_RECOVERY);
                                multi_done.setVisible(true);
                                addToTP.setVisible(false);
                                Toast.makeText(getActivity(), "Multi-add 'Recovery' Sessions",Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.popupEmpty:
                                multi_session.setIcon(R.drawable.multi_session_empty_highlight);
                                db.updateProgramMode(tp_name_id,MODE_MS_EMPTY);
                                multi_done.setVisible(true);
                                addToTP.setVisible(false);
                                Toast.makeText(getActivity(), "Multi-add 'Empty' Sessions",Toast.LENGTH_SHORT).show();
                                break;
                        }
                        return true;
                    }
                });

                popup.show();
                break;


            case R.id.action_edit_structure:
                // Opens the editor for the program in place of this screen; addToBackStack lets
                // Back return to the calendar.
                transaction.replace
                        (R.id.container, FragmentTPEditor
                                .newInstance(SECTION_TRAINING_CALENDAR, SECTION_PHASE, tp_name_id), FRAGMENT_PHASE_DESIGNER);
                transaction.addToBackStack(null);
                transaction.commit();
                itemSelected = true;
                break;


            case R.id.action_edit_program:
                // Second popup offers copying a program, adding a named phase, or adding one empty
                // week.
                v = getActivity().findViewById(R.id.action_edit_program);

                popup = new PopupMenu(getActivity(), v);
                popup.getMenuInflater().inflate(R.menu.popup_menu_add_to_cal, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popupTrainingProg:
                                DialogFragAddTP dialogFragAddTP =
                                        DialogFragAddTP.newInstance(SECTION_TRAINING_CALENDAR
                                                , 0);
                                // The target fragment lets the dialog send its result back to this
                                // fragment.
                                dialogFragAddTP.setTargetFragment(FragmentTrainingCalendar.this, DIALOG_FRAGMENT);
                                dialogFragAddTP.show(manager, "dialogFragTAddTP");
                                break;
                            case R.id.popupBlankPhase:
                                DialogFragPhaseName dialogFragPhaseName =
                                        DialogFragPhaseName.newInstance(
                                                tp_name_id, SECTION_TRAINING_CALENDAR);
                                dialogFragPhaseName.setTargetFragment(FragmentTrainingCalendar.this, DIALOG_FRAGMENT);
                                dialogFragPhaseName.show(manager, "dialogTPName");
                                break;
                            case R.id.popupBlankWeek:
                                // Phases of program row 1, the calendar itself, newest first, so
                                // the first row is the last phase.
                                Cursor phaseCountC = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1 ORDER BY Sequence_ID DESC", null);
                                phaseCountC.moveToFirst();

                                // An empty calendar has no phase to hold a week, so a one-week
                                // "Phase 1" is created instead; otherwise the week is appended to
                                // the last phase.
                                if (phaseCountC.getCount() == 0) addBlankPhase("Phase 1",1);
                                else {
                                    addBlankWeek(phaseCountC.getInt(phaseCountC.getColumnIndex("_id")));
                                }
                                break;
                        }
                        return true;
                    }
                });

                popup.show();

                itemSelected = true;
                break;

            case R.id.action_multi_done:
                // Ends multi-add: the stored mode returns to MODE_ADD_EX and the toolbar returns
                // to its normal items.
                db.updateProgramMode(tp_name_id,MODE_ADD_EX);
                multi_session.setIcon(R.drawable.multi_session_v2);
                multi_done.setVisible(false);
                addToTP.setVisible(true);
                break;
            default:
                itemSelected = super.onOptionsItemSelected(item);
                break;
        }

        return itemSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_training_log, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new helper is created here and shared by every method below, so none of them may run
        // before this point.
        db = new AssetHelper(getActivity());
        db.db.execSQL("PRAGMA foreign_keys = ON");

        // The calendar row (_id 1) must exist: the code reads Start_Date without checking that the
        // cursor found a row.
        Cursor startDateCursor = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE [_id] = 1", null);
        startDateCursor.moveToFirst();

        // A null start date means the calendar was never opened, so phase 1 and NO_OF_WEEKS weeks
        // are created from this week's Monday.
        if (startDateCursor.getString(startDateCursor.getColumnIndex("Start_Date")) == null) {
            setupFirstTimeInCalendar(NO_OF_WEEKS);
        } else {
            setupSessionDates();
        }
        startDateCursor.close();

        TextView noTPTV = (TextView) getActivity().findViewById(R.id.noTPTV);
        tapToAddPhaseLL = (LinearLayout) getActivity().findViewById(R.id.tapToAddPhaseLL);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.tpDesignerRV);

        // Only a real program id gets the list; -1 leaves just the message visible.
        if (tp_name_id != -1) {

            noTPTV.setVisibility(View.GONE);
            tapToAddPhaseLL.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView = (RecyclerView) getActivity().findViewById(R.id.tpDesignerRV);

            getActivity().setTitle("Calendar");

            setupTapToAddPhaseLL();

            // The adapter must exist before checkIfTodayOutsideCalendar, which appends rows
            // through mAdapter and myData.
            updateTrainingProgRV();

            checkIfTodayOutsideCalendar();

            // Aims 18 rows ahead of today's row, a little over two grid rows of eight, so today
            // appears below the top of the screen rather than on its first row.
            recyclerView.scrollToPosition(todaysPosition - 18);


        } else {
            noTPTV.setVisibility(View.VISIBLE);
            tapToAddPhaseLL.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            getActivity().setTitle("Calendar");
        }

    }

    /**
     * Builds the first phase of the calendar: noOfWeeks weeks of seven sessions dated day by day
     * from the Monday of the current week.
     */
    public void setupFirstTimeInCalendar(int noOfWeeks) {
        Calendar cal = Calendar.getInstance();
        // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday moves to this
        // week's Monday, not the next one.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
        Date mondayDate = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String mondayDateString = sdf.format(mondayDate);

        // The Monday is stored as the program start date before any session exists, since later
        // code dates sessions from it.
        db.updateStartDate(tp_name_id,mondayDateString);
        db.updateAllPhaseCurrentInsertedToZero();
        db.insertPhase(1,"Phase 1",1);

        Cursor phaseCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'", null);
        phaseCursor.moveToFirst();

        // Each week is inserted, read back through its Current_Inserted flag, and given seven
        // sessions.
        for (int i =0; i < noOfWeeks; i++) {
            db.updateAllWeekCurrentInsertedToZero();
            db.insertWeek(phaseCursor.getInt(phaseCursor.getColumnIndex("_id")),"Week "+(i+1),(i+1));
            Cursor currentWeek = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
            currentWeek.moveToFirst();
            for (int j=0; j<7;j++) {
                db.updateAllSessionCurrentInsertedToZero();
                // cal is not reset between weeks, so dates run on without gaps: with 4 weeks, 28
                // sessions run from this Monday to the Sunday 27 days later.
                db.insertSessions(currentWeek.getInt(currentWeek.getColumnIndex("_id")),j+1, databaseDateFormat.format(cal.getTime()));
                Cursor currentSessionC = db.db.rawQuery("SELECT * FROM Sessions WHERE Current_Inserted = 'True'", null);
                currentSessionC.moveToFirst();
                cal.add(Calendar.DATE,1);
            }
            currentWeek.close();
        }

    }

    public void setupTapToAddPhaseLL() {
        // Tapping the empty-state area asks for a phase name, the same dialog as the popup's
        // blank-phase choice.
        tapToAddPhaseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                DialogFragPhaseName dialogFragPhaseName =
                        DialogFragPhaseName.newInstance(
                                tp_name_id, SECTION_TRAINING_CALENDAR);
                dialogFragPhaseName.setTargetFragment(FragmentTrainingCalendar.this, DIALOG_FRAGMENT);
                dialogFragPhaseName.show(manager, "dialogTPName");
            }
        });
    }

    /**
     * Appends whole empty weeks to the last phase until the calendar reaches today, updating the
     * adapter row by row.
     */
    public void checkIfTodayOutsideCalendar() {

        // Sessions of the calendar program newest first, so the first row holds the last date on
        // the calendar.
        Cursor sessionCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] " +
                "FROM [Sessions] " +
                "INNER JOIN [Weeks]    " +
                "ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                "INNER JOIN [Phases] " +
                "ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                "WHERE [Phases].[Training_Program_Name_ID] = 1 " +
                "ORDER BY [Sessions].[Date] DESC", null);

        sessionCursor.moveToFirst();

        if (sessionCursor.getCount() > 0) {

            SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            Calendar sessionStartDateCal = Calendar.getInstance();
            Calendar todaysCal = Calendar.getInstance();
            try {
                // If the date cannot be parsed the calendar keeps the current time and the gap
                // below comes out as zero days.
                sessionStartDateCal.setTime
                        (databaseDateFormat.parse(sessionCursor.getString
                                (sessionCursor.getColumnIndex("Date"))));
            } catch (ParseException e) {
            }

            sessionCursor.close();

            // todaysCal carries the current time of day while the parsed date is midnight, so on
            // the last calendar day itself the gap is under one day and ceil gives 0 weeks.
            if (todaysCal.after(sessionStartDateCal)) {
                long daysBetween = (todaysCal.getTimeInMillis() - sessionStartDateCal.getTimeInMillis()) / 86400000; // 86400000 = ms in a day

                int daysBetweenInt = (int) daysBetween;
                // Whole weeks needed to reach today: a gap of 10 days gives ceil(10 / 7.0) = 2
                // weeks, a gap of 7 days gives 1.
                int noOfWeeksToAdd = (int) Math.ceil(daysBetweenInt / 7.0);

                // New sessions start on the day after the last existing session.
                sessionStartDateCal.add(Calendar.DATE, 1);

                Cursor phaseCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1 ORDER BY Sequence_ID DESC", null);
                phaseCursor.moveToFirst();

                Cursor weekCountC = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = " + phaseCursor.getInt(phaseCursor.getColumnIndex("_id")), null);
                weekCountC.moveToFirst();
                // Numbering continues after the phase's existing weeks: with 4 weeks already
                // present the new ones are "Week 5", "Week 6", and so on.
                int weekCount = (weekCountC.getInt(0)) + 1;

                for (int i = 0; i < noOfWeeksToAdd; i++) {
                    db.updateAllWeekCurrentInsertedToZero();
                    db.insertWeek(phaseCursor.getInt(phaseCursor.getColumnIndex("_id")), "Week " + (weekCount + i), (weekCount+i));
                    // Adapter rows are appended at the end of the list, a week header and then its
                    // seven sessions, matching the order getDataSet would produce.
                    mAdapter.addWeekHeader(myData.size(), (weekCount + i));
                    Cursor currentWeek = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
                    currentWeek.moveToFirst();
                    for (int j = 0; j < 7; j++) {
                        db.updateAllSessionCurrentInsertedToZero();
                        db.insertSessions(currentWeek.getInt(currentWeek.getColumnIndex("_id")), (j + 1), databaseDateFormat.format(sessionStartDateCal.getTime()));
                        Cursor currentSessionC = db.db.rawQuery("SELECT * FROM Sessions WHERE Current_Inserted = 'True'", null);
                        currentSessionC.moveToFirst();
                        // The session just inserted is read back by its Current_Inserted flag so
                        // the adapter can build its row from the stored values.
                        mAdapter.addSingleSession(1, currentSessionC, myData.size());
                        sessionStartDateCal.add(Calendar.DATE, 1);
                    }
                    currentWeek.close();
                }
                weekCountC.close();
                phaseCursor.close();
            }
        }
        sessionCursor.close();
    }


    /**
     * Resets the start date to this week's Monday only when the program has no phases; a program
     * with phases keeps its stored date.
     */
    public void setupSessionDates() {

        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id,null);
        c.moveToFirst();
        int count = c.getInt(0);

        //updating date in database

        if (count == 0) {
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
            Date mondayDate = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String mondayDateString = sdf.format(mondayDate);
            db.updateStartDate(tp_name_id,mondayDateString);
        }
    }

    /**
     * Any failure, such as a missing row, leaves PROGRAM_MODE at its previous value.
     */
    public void getProgramMode() {

        try {
            Cursor c = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE _id = " + tp_name_id,null);
            c.moveToFirst();
            PROGRAM_MODE = c.getInt(c.getColumnIndex("Program_Mode"));
            c.close();

        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows either the empty-state prompt or the list, never both; getDataSet calls it according
     * to whether any phase exists.
     */
    public void addPhaseTextVisibility(Boolean visible) {
        LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.tapToAddPhaseLL);
        if (visible) {
            ll.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the grid and adapter from the database; if anything throws while building,
     * showBlankRV switches to a one-column layout instead.
     */
    public void updateTrainingProgRV() {

        try {

            // Eight columns fit a week row: a week header (type 2) takes one span and its seven
            // sessions one span each, 1 + 7 = 8.
            gridLayoutManager = new GridLayoutManager(getActivity(),8);

            recyclerView.setLayoutManager(gridLayoutManager);

            // Header types 1 and 3 take the whole row; every other row, including week headers,
            // takes one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // phase headers and new-week headers span the full row
                    return myData.get(position).getHeader() == 1
                            || myData.get(position).getHeader() == 3
                            ? gridLayoutManager.getSpanCount(): 1;
                }
            });

            // The adapter receives the empty-state layout as well as the rows.
            mAdapter = new TrainingCalendarAdapter(getActivity(), getDataSet(),SECTION_TRAINING_CALENDAR, tapToAddPhaseLL);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            showBlankRV();
        }
    }

    /**
     * Phases of one program in Sequence_ID order, which is the order getDataSet lays them out.
     */
    public Cursor tpPhaseQuery(int tp_name_id) {
        Cursor c = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id + " ORDER BY Sequence_ID", null);

        return c;
    }

    /**
     * Weeks of one phase in Sequence_ID order.
     */
    public Cursor tpWeekQuery(int phase_name_id) {
        Cursor c = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + phase_name_id + " ORDER BY Sequence_ID", null);
        return c;
    }

    /**
     * Sessions of one week in Sequence_ID order, i.e. day 1 to day 7 as they were inserted.
     */
    public Cursor tpSessionQuery(int week_id) {

        Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + week_id + " ORDER BY Sequence_ID", null);
        return c;
    }

    /**
     * Appends a phase header row; phaseNumber is the running count set to 1 by getDataSet, so the
     * first phase shown is 1 whatever its database id.
     */
    public void addPhaseHeader(Cursor c) {
        data = new DesignerData();
        data.setHeader(1);
        data.setTp_name_id(tp_name_id);
        data.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
        data.setPhaseName(c.getString(c.getColumnIndex("Phase_Name")));
        data.setPhaseNumber(phaseNumber);
        data.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));
        data.setDate(startDateString);
        myData.add(data);
        phaseNumber++;
    }

    /**
     * Appends a week header row; the week's ordinal within its phase is stored through
     * setPhaseNumber.
     */
    public void addWeekHeader(int weekID) {
        data = new DesignerData();
        data.setHeader(2);
        data.setPhaseNumber(weekID);
        myData.add(data);
    }



    /**
     * Appends one row per remaining cursor row; the caller must have moved a non-empty cursor to
     * its first row, as the do-while reads before testing.
     */
    public void addSession (Cursor c) {

        do {
            data = new DesignerData();

            // Date fields are filled only when the program has a start date; otherwise the row is
            // only marked with StartDateIsSet 0.
            if (startDateIsSet) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("MMM");
                SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                Calendar cal = Calendar.getInstance();

                try {
                    // On a parse failure cal keeps the current time, so the row shows today's day
                    // and month.
                    cal.setTime(databaseDateFormat.parse(c.getString(c.getColumnIndex("Date"))));
                } catch (ParseException e) {
                }

                // Day of month and short month name for the cell, plus the full date used for
                // comparisons elsewhere.
                String startDateOuput = sdf1.format(cal.getTime());
                String monthOuput = sdf2.format(cal.getTime());
                String fullDateOutput = databaseDateFormat.format(cal.getTime());

                data.setDate(startDateOuput);
                data.setMonth(monthOuput);
                data.setFullDate(fullDateOutput);

                Calendar cal1 = Calendar.getInstance();

                todaysDate = databaseDateFormat.format(cal1.getTime());

                //Current Day text view
                data.setTodaysDate(todaysDate);
                // Rows are compared as yyyy-MM-dd strings, which ignores time of day; the match
                // records the index this row is about to take.
                if (fullDateOutput.equals(todaysDate)) {
                    data.setIsCurrentDay(1);
                    todaysPosition = myData.size();
                } else {
                    data.setIsCurrentDay(0);
                }

                data.setStartDateIsSet(1);
            } else {
                data.setStartDateIsSet(0);
            }

            int session_status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));
            int session_type_id = c.getInt(c.getColumnIndex("Session_Type_ID"));

            data.setTp_name_id(tp_name_id);
            data.setHeader(0);
            data.setAm(0);
            data.setPm(0);
            data.setSessionTypeID(session_type_id);
            data.setSessionStatusID(session_status_id);
            data.setSessionID(c.getInt(c.getColumnIndex("_id")));

            // The icon depends on status and type together: status 0 uses the empty icon for any
            // type; statuses 1 to 4 pick among part-finished, editing, logging and complete icons
            // for types 1 to 4 (testing, gym, running, recovery); other combinations set no image
            // here.
            if (session_status_id == 0) {
                data.setSessionImage(R.drawable.empty_icon_part_finished_tc);
            } else if (session_status_id == 1) {
                if (session_type_id == 1) {
                    data.setSessionImage(R.drawable.testing_session_icon_part_finished_tc);
                } else if (session_type_id == 2) {
                    data.setSessionImage(R.drawable.gym_session_icon_part_finished_tc);
                } else if (session_type_id == 3) {
                    data.setSessionImage(R.drawable.running_session_icon_part_finished_tc);
                } else if (session_type_id == 4) {
                    data.setSessionImage(R.drawable.recovery_session_icon_part_finished_tc);
                }
            } else if (session_status_id == 2) {
                if (session_type_id == 1) {
                    data.setSessionImage(R.drawable.testing_session_icon_tc_editing);
                } else if (session_type_id == 2) {
                    data.setSessionImage(R.drawable.gym_session_icon_tc_editing);
                } else if (session_type_id == 3) {
                    data.setSessionImage(R.drawable.running_session_icon_tc_editing);
                } else if (session_type_id == 4) {
                    data.setSessionImage(R.drawable.recovery_session_icon_tc_editing);
                }
            } else if (session_status_id == 3) {
                if (session_type_id == 1) {
                    data.setSessionImage(R.drawable.testing_session_icon_logging);
                } else if (session_type_id == 2) {
                    data.setSessionImage(R.drawable.gym_session_icon_logging);
                } else if (session_type_id == 3) {
                    data.setSessionImage(R.drawable.running_session_icon_logging);
                } else if (session_type_id == 4) {
                    data.setSessionImage(R.drawable.recovery_session_icon_logging);
                }
            } else if (session_status_id == 4) {
                if (session_type_id == 1) {
                    data.setSessionImage(R.drawable.testing_session_icon_complete);
                } else if (session_type_id == 2) {
                    data.setSessionImage(R.drawable.gym_session_icon_complete);
                } else if (session_type_id == 3) {
                    data.setSessionImage(R.drawable.running_session_icon_complete);
                } else if (session_type_id == 4) {
                    data.setSessionImage(R.drawable.recovery_session_icon_complete);
                }
            }

            myData.add(data);

        } while (c.moveToNext());
    }


    /**
     * Header type 3 spans the whole grid row, like a phase header.
     */
    public void addNewWeekHeader() {
        data = new DesignerData();
        data.setHeader(3);
        myData.add(data);
    }


    /**
     * Rebuilds myData from scratch on every call, so callers such as
     * mAdapter.updateTP(getDataSet()) hand over a new list rather than appending.
     */
    public ArrayList<DesignerData> getDataSet() {
        myData = new ArrayList<DesignerData>();

        Cursor c = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE _id = " + tp_name_id,null);
        c.moveToFirst();

        // A stored start date also fills startDateString, used by phase headers, and points the
        // cal field at that date.
        if (c.getString(c.getColumnIndex("Start_Date")) != null) {
            startDateString = c.getString(c.getColumnIndex("Start_Date"));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            cal = Calendar.getInstance();
            todaysDate = dateFormat.format(cal.getTime());
            // convert string to date
            try {
                cal.setTime(dateFormat.parse(startDateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startDateIsSet = true;

        } else {

            startDateIsSet = false;

        }

        // Traversal is phase, then its weeks, then each week's sessions, giving rows like
        // [phase][week 1][7 days][week 2][7 days]; one phase of two full weeks yields 1 + 2 + 14 =
        // 17 rows.
        phaseCursor = tpPhaseQuery(tp_name_id);


        if (phaseCursor != null && phaseCursor.getCount() > 0) {
            phaseCursor.moveToFirst();

            addPhaseTextVisibility(false);

            phaseNumber = 1;


            do {

                addPhaseHeader(phaseCursor);

                weekCursor = tpWeekQuery(phaseCursor.getInt(phaseCursor.getColumnIndex("_id")));


                if (weekCursor != null && weekCursor.getCount() > 0) {
                    weekCursor.moveToFirst();

                    // Week ordinals restart at 1 for each phase.
                    int weekID = 1;
                    do {

                        addWeekHeader(weekID);

                        sessionCursor = tpSessionQuery(weekCursor.getInt(weekCursor.getColumnIndex("_id")));
                        // A week without sessions still gets its header row, but no day rows.
                        if (sessionCursor != null && sessionCursor.getCount() > 0) {
                            sessionCursor.moveToFirst();
                            addSession(sessionCursor);
                        }

                        weekID++;

                    } while (weekCursor.moveToNext());
                }

            } while (phaseCursor.moveToNext());
        } else {
            // No phases: the empty-state prompt is shown and an empty list is returned.
            addPhaseTextVisibility(true);
        }


        return myData;
    }

    public void showBlankRV() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /**
     * Applies the session type chosen for one day and records the program mode that follows from
     * the multiAdd flag.
     */
    public void getChosenSess(
            int session_id, int session_type_id, int position, int SECTION, String currentDate, boolean multiAdd) {

        // REPLACE path: the day keeps its place in the grid and only its type changes, unless it
        // already holds exercises.
        if (SECTION == REPLACE) {

            Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + session_id, null);
            c.moveToFirst();
            // The table counted depends on the day's current type; type 0 or an unknown type
            // leaves countCursor null and count 0.
            int current_session_type_id = c.getInt(c.getColumnIndex("Session_Type_ID"));

            Cursor countCursor = null;
            if (current_session_type_id == 1) {
                countCursor = db.db.rawQuery("SELECT COUNT(*) FROM TestingSessions WHERE Session_ID = " + session_id, null);
            } else if (current_session_type_id == 2) {
                countCursor = db.db.rawQuery("SELECT COUNT(*) FROM GymSessions WHERE Session_ID = " + session_id, null);
            } else if (current_session_type_id == 3) {
                countCursor = db.db.rawQuery("SELECT COUNT(*) FROM RunningSessions WHERE Session_ID = " + session_id, null);
            } else if (current_session_type_id == 4) {
                countCursor = db.db.rawQuery("SELECT COUNT(*) FROM RecoverySessions WHERE Session_ID = " + session_id, null);
            }

            int count = 0;

            if (countCursor != null && countCursor.getCount() > 0) {
                countCursor.moveToFirst();
                count = countCursor.getInt(0);
            }

            // Existing exercises are not overwritten here; the user is asked first through
            // DialogFragExAlreadyExist, which receives everything needed to finish the change.
            if (count > 0) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                DialogFragExAlreadyExist dialogFragExAlreadyExist =
                        DialogFragExAlreadyExist.
                                newInstance(
                                        session_id,
                                        session_type_id,
                                        position,
                                        SECTION_TRAINING_CALENDAR,
                                        currentDate);
                dialogFragExAlreadyExist.setTargetFragment(this, DIALOG_FRAGMENT);
                dialogFragExAlreadyExist.show(manager, "dialogExAlreadyExist");

            } else {
                // Choosing type 0 clears the day to NO_SESSION; any other type becomes an empty
                // session of that type.
                if (session_type_id == 0) {

                    db.updateSessionTypeID(session_id, session_type_id, NO_SESSION);
                    mAdapter.updateTPSession(session_type_id, session_id, position, tp_name_id, NO_SESSION, currentDate);
                } else {

                    db.updateSessionTypeID(session_id, session_type_id, SESSION_EMPTY);
                    mAdapter.updateTPSession(session_type_id, session_id, position, tp_name_id, SESSION_EMPTY, currentDate);
                }
            }
            // In multi-add the mode stays on the chosen type so the next tapped day gets the same
            // type; otherwise the mode drops back to MODE_ADD_EX.
            if (multiAdd) {
                if (session_type_id == 0) {
                db.updateProgramMode(tp_name_id,MODE_MS_EMPTY);
            } else if (session_type_id == 1) {
                db.updateProgramMode(tp_name_id,MODE_MS_TESTING);
            } else if (session_type_id == 2) {
                    db.updateProgramMode(tp_name_id,MODE_MS_GYM);
            } else if (session_type_id == 3) {
                    db.updateProgramMode(tp_name_id,MODE_MS_RUNNING);
            } else if (session_type_id == 4) {
                    db.updateProgramMode(tp_name_id,MODE_MS_RECOVERY);
                }
            } else {
                    db.updateProgramMode(tp_name_id,MODE_ADD_EX);
        }
        } else {
            // Non-REPLACE path: type 0 only updates the day, while types 1 to 4 mark the session
            // empty and open that type's designer in place of the calendar.
            if (session_type_id == 0) {
                db.updateSessionTypeID(session_id, session_type_id, NO_SESSION);
                mAdapter.updateTPSession(session_type_id, session_id, position, tp_name_id, NO_SESSION, currentDate);
            } else {
                db.updateSessionTypeID(session_id, session_type_id, SESSION_EMPTY);
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                if (session_type_id == 1) {

                    transaction.replace
                            (R.id.container,
                                    FragmentTestDesigner
                                            .newInstance(
                                                    session_id,
                                                    session_type_id,
                                                    currentDate,
                                                    SECTION_TRAINING_CALENDAR),
                                    "FragTestDesigner");
                } else if (session_type_id == 2) {

                    transaction.replace
                            (R.id.container, FragmentGymLog
                                    .newInstance(
                                            session_id,
                                            session_type_id,
                                            currentDate),
                                    "FragGymDesigner");
                }else if (session_type_id == 3) {

                    transaction.replace
                            (R.id.container, FragmentRunningDesigner
                                    .newInstance(
                                            session_id,
                                            session_type_id,
                                            currentDate,
                                            SECTION_TRAINING_CALENDAR),
                                    "FragRunningDesigner");
                } else if (session_type_id == 4) {

                    transaction.replace
                            (R.id.container, FragmentRecoveryDesigner
                                    .newInstance(
                                            session_id,
                                            session_type_id,
                                            currentDate,
                                            SECTION_TRAINING_CALENDAR),
                                    "FragRecoveryDesigner");
                }
                // Added to the back stack so Back from the designer returns to the calendar.
                transaction.addToBackStack("A_B_Tag");
                transaction.commit();
            }if (multiAdd) {
                if (session_type_id == 0) {
                    db.updateProgramMode(tp_name_id,MODE_MS_EMPTY);
                } else if (session_type_id == 1) {
                    db.updateProgramMode(tp_name_id,MODE_MS_TESTING);
                } else if (session_type_id == 2) {
                    db.updateProgramMode(tp_name_id,MODE_MS_GYM);
                } else if (session_type_id == 3) {
                    db.updateProgramMode(tp_name_id,MODE_MS_RUNNING);
                } else if (session_type_id == 4) {
                    db.updateProgramMode(tp_name_id,MODE_MS_RECOVERY);
                }
            } else {
                db.updateProgramMode(tp_name_id,MODE_ADD_EX);
            }
        }
        // Stored so the next onCreateOptionsMenu shows the done item while multi-add is active.
        pickSessMultiAdd = multiAdd;
    }

    /**
     * Replaces a day's type outright: exercise rows belonging to the old type are deleted first,
     * then the new type and status are written and the row is refreshed.
     */
    public void replaceSession(int session_id, int session_type_id, int position, String currentDate) {
        Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + session_id, null);
        c.moveToFirst();
        int current_session_type_id = c.getInt(c.getColumnIndex("Session_Type_ID"));


        if (current_session_type_id == 1) {
            db.deleteTestingSession(session_id);
        } else if (current_session_type_id == 2) {
            db.deleteGymSession(session_id);
        } else if (current_session_type_id == 3) {
            db.deleteRunningSession(session_id);
        } else if (current_session_type_id == 4) {
            db.deleteRecoverySession(session_id);
        }

        int session_status_id;

        // Type 0 gives status NO_SESSION, any other type SESSION_EMPTY, the same rule
        // getChosenSess uses.
        if (session_type_id == 0) {
            db.replaceSession(session_id, session_type_id, NO_SESSION);
            session_status_id = NO_SESSION;
        } else {
            db.replaceSession(session_id, session_type_id, SESSION_EMPTY);
            session_status_id = SESSION_EMPTY;
        }
        mAdapter.updateTPSession(session_type_id, session_id, position, tp_name_id, session_status_id, currentDate);
    }

    /**
     * Appends a named phase of noOfWeeks empty weeks, either at the start date on an empty
     * calendar or on the day after the last session.
     */
    public void addBlankPhase(String phaseName, int noOfWeeks) {

        addPhaseTextVisibility(false);

        Cursor sessionCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] " +
                "FROM [Sessions] " +
                "INNER JOIN [Weeks]    " +
                "ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                "INNER JOIN [Phases] " +
                "ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                "WHERE [Phases].[Training_Program_Name_ID] = 1 " +
                "ORDER BY [Sessions].[Date] DESC", null);
        sessionCursor.moveToFirst();

        int sessionCount = sessionCursor.getCount();

        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar sessionStartDateCal = Calendar.getInstance();
        String prevSessionDate;

        //this is the first blank phase being inserted
        if (sessionCount == 0) {

            // With no sessions yet, the first phase starts on the stored start date of program row
            // 1.
            createBlankPhase(databaseDateFormat, getTPStartDateCalendar(), phaseName, noOfWeeks);

        } else {

            prevSessionDate = sessionCursor.getString(
                    sessionCursor.getColumnIndex("Date"));
            try {
                sessionStartDateCal.setTime(databaseDateFormat.parse(prevSessionDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Day after the last session, so the new phase follows with no gap and no overlap.
            sessionStartDateCal.add(Calendar.DATE,1);

            createBlankPhase(databaseDateFormat, sessionStartDateCal, phaseName, noOfWeeks);
        }
    }

    /**
     * Returns Start_Date of program row 1 as a Calendar; if the text cannot be parsed it returns
     * the current time.
     */
    public Calendar getTPStartDateCalendar() {
        Calendar sessionStartDateCal = Calendar.getInstance();
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Cursor startDateC = db.db.rawQuery(
                "SELECT * FROM TrainingProgramNames WHERE _id = 1", null);
        startDateC.moveToFirst();
        String sessionStartDate = startDateC.getString(
                startDateC.getColumnIndex("Start_Date"));

        try {
            sessionStartDateCal.setTime(databaseDateFormat.parse(sessionStartDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sessionStartDateCal;
    }

    /**
     * Inserts the phase, its weeks and its sessions into program row 1 and appends matching
     * adapter rows; cal is advanced one day per session, so the caller's Calendar ends up 7 *
     * noOfWeeks days later.
     */
    public void createBlankPhase(SimpleDateFormat databaseDateFormat, Calendar cal, String phaseName, int noOfWeeks) {
        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = 1", null);
        c.moveToFirst();

        // New phase goes last: with 2 phases already present its Sequence_ID is 3.
        int phase_sequence_id = (c.getInt(0)) + 1;

        db.updateAllPhaseCurrentInsertedToZero();
        db.insertPhase(1, phaseName, phase_sequence_id);

        // The phase header is added to the adapter before its weeks so rows stay in display order.
        mAdapter.addPhaseHeader(myData.size());
        Cursor phasesCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'", null);
        phasesCursor.moveToFirst();

        for (int i = 0; i < noOfWeeks; i++) {
            db.updateAllWeekCurrentInsertedToZero();
            // Weeks are numbered from 1 within the new phase.
            db.insertWeek(phasesCursor.getInt(phasesCursor.getColumnIndex("_id")), "Week " + (i + 1), (i + 1));
            mAdapter.addWeekHeader(myData.size(), i + 1);
            Cursor weeksCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
            weeksCursor.moveToFirst();
            for (int j = 0; j < 7; j++) {
                db.updateAllSessionCurrentInsertedToZero();
                db.insertSessions(weeksCursor.getInt(weeksCursor.getColumnIndex("_id")), (j + 1), databaseDateFormat.format(cal.getTime()));
                Cursor sessionsCursor = db.db.rawQuery("SELECT * FROM Sessions WHERE Current_Inserted = 'True'", null);
                sessionsCursor.moveToFirst();
                mAdapter.addSingleSession(1, sessionsCursor, myData.size());
                cal.add(Calendar.DATE, 1);
                sessionsCursor.close();
            }
            weeksCursor.close();
        }
        phasesCursor.close();
    }

    /**
     * Adds a program to the calendar, first checking the gym-session limit unless the pro flag is
     * set.
     */
    public void addTP (int tp_name_id) {

        if (GlobalVariables.ProVersion) {
            chooseStart(tp_name_id);
        } else {
            // The sum of gym sessions already in the calendar and in the program must not exceed
            // MaxNoOfSessions; reaching the limit exactly is still allowed because the test is
            // strictly greater.
            if (getSessionCount(1) + getSessionCount(tp_name_id) > GlobalVariables.MaxNoOfSessions) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                DialogFragUpgrade dialogFragUpgrade = DialogFragUpgrade.newInstance(
                        SECTION_OUT_OF_WORKOUTS, 0);
                dialogFragUpgrade.setTargetFragment(this, DIALOG_FRAGMENT);
                dialogFragUpgrade.show(manager, "dialogFragUpgrade");
            } else {
                chooseStart(tp_name_id);
            }
        }
    }

    /**
     * With phases already present the user picks a start week in DialogFragChooseStart; an empty
     * calendar takes the program at once and the list is rebuilt.
     */
    public void chooseStart(int tp_name_id) {
        Cursor phaseCountC = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1",null);
        if (phaseCountC.getCount() > 0) {
            DialogFragChooseStart.newInstance(tp_name_id, 0).show(getActivity().getSupportFragmentManager(), "dialogFragChooseStart");
        } else {
            addTrainingProgram(tp_name_id);
            mAdapter.updateTP(getDataSet());
        }
        phaseCountC.close();
    }

    /**
     * Returns the number of gym (type 2) sessions in the given program.
     */
    public int getSessionCount(int tp_name_id) {

        //count the gym sessions of the given program

        Cursor c = db.db.rawQuery(
                "SELECT [Sessions].[_id],  Count([Sessions].[Session_Type_ID])" +
                        "FROM [Sessions]  " +
                        "LEFT JOIN [Weeks] " +
                        "ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                        "LEFT JOIN [Phases] ON [Phases].[_id] =    [Weeks].[Phase_Name_ID]" +
                        "WHERE [Phases].[Training_Program_Name_ID] = "+tp_name_id+" " +
                        "AND [Sessions].[Session_Type_ID] = 2", null);
        c.moveToFirst();
        // An aggregate without GROUP BY yields one row even with no matches, so column 1, the
        // count, reads 0 for a program without gym sessions.
        int count = c.getInt(1);

        c.close();

        return count;
    }

    /**
     * Places a program so it begins at the chosen week, filling any gap after the calendar's last
     * session with empty weeks.
     */
    public void chooseStart(int tp_name_id, String weekBeginningString) {

        Cursor calendarStartCursor = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE _id = 1", null);
        calendarStartCursor.moveToFirst();

        // A calendar with no start date simply takes the program directly, in the final else
        // branch.
        String calStartString = calendarStartCursor.getString(calendarStartCursor.getColumnIndex("Start_Date"));

        if (calStartString != null) {

            Cursor sessionCountCursor = db.db.rawQuery("SELECT COUNT(*) FROM " +
                    "(SELECT [Sessions].[_id], " +
                    "[Sessions].[Session_Type_ID], " +
                    "[Phases].[Training_Program_Name_ID] " +
                    "FROM [Phases] " +
                    "INNER JOIN [Weeks] " +
                    "ON [Weeks].[Phase_Name_ID] = [Phases].[_id] " +
                    "INNER JOIN [Sessions] " +
                    "ON [Sessions].[Week_ID] =  [Weeks].[_id] " +
                    "WHERE Training_Program_Name_ID = 1)", null);
            sessionCountCursor.moveToFirst();
            int sessionCount = sessionCountCursor.getInt(0);

            Calendar calStartcal = Calendar.getInstance();
            Calendar tpStartcal = Calendar.getInstance();

            calStartcal.setTime(parseStringToDate(calStartString));
            tpStartcal.setTime(parseStringToDate(weekBeginningString));

            // calPosition is the gap between the calendar's end and the chosen week: start on the
            // 1st, 28 sessions, chosen week 42 days later gives 42 - 28 = 14, so two empty weeks
            // are inserted first.
            long daysBetweenTPAndCalStart = (tpStartcal.getTimeInMillis() - calStartcal.getTimeInMillis()) / (24 * 60 * 60 * 1000); // 86400000 = ms in a day
            long calPositionLong = (daysBetweenTPAndCalStart - sessionCount);
            int calPosition = (int) calPositionLong;



            Cursor phaseCountC = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1",null);
            phaseCountC.moveToFirst();

            // When the calendar has no phases this branch does nothing, so the program is not
            // added.
            if(phaseCountC.getCount() > 0 ) {

                // A gap of 0 means the chosen week starts right after the last session, so the
                // program is appended directly.
                if (calPosition == 0) {

                    addTrainingProgram(tp_name_id);
                    mAdapter.updateTP(getDataSet());

                } else if (calPosition > 0) {

                    Cursor phaseIDCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1 ORDER BY Sequence_ID DESC", null);
                    phaseIDCursor.moveToFirst();

                    int phase_name_id = phaseIDCursor.getInt(phaseIDCursor.getColumnIndex("_id"));

                    // Integer division gives whole weeks only: a gap of 10 days inserts one empty
                    // week.
                    for (int i = 0; i < (calPosition / 7); i++) {
                        insertBlankWeek(phase_name_id);
                    }

                    addTrainingProgram(tp_name_id);

                    mAdapter.updateTP(getDataSet());
                } else {
                    // A negative gap means the chosen week is already covered, so nothing is
                    // changed.
                    Toast.makeText(getActivity(), "Phase already present on this date.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            addTrainingProgram(tp_name_id);
            mAdapter.updateTP(getDataSet());
        }

    }

    /**
     * Parses a yyyy-MM-dd string; returns null when parsing fails.
     */
    public Date parseStringToDate(String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Copies every phase, week and session of programId, with their exercises, onto the end of the
     * calendar program (row 1), dating copied sessions one day apart.
     */
    public void addTrainingProgram(int programId) {


        Cursor defaultPhaseCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1", null);
        defaultPhaseCursor.moveToFirst();

        Cursor tpPhaseCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = "+programId,null);
        //a program without phases has nothing to copy
        if (!tpPhaseCursor.moveToFirst()) {
            tpPhaseCursor.close();
            return;
        }

        // The first copied session goes on the day after the calendar's last session, or on the
        // start date when the calendar is empty.
        Calendar sessionStartDateCal = Calendar.getInstance();
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        //calendar already has phases: continue the day after its last session
        if (defaultPhaseCursor.getCount() > 0) {

            Cursor lastSessionCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] " +
                    "FROM [Sessions] " +
                    "INNER JOIN [Weeks]    " +
                    "ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                    "INNER JOIN [Phases] " +
                    "ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                    "WHERE [Phases].[Training_Program_Name_ID] = " + 1 + " " +
                    "ORDER BY [Sessions].[Date] DESC", null);
            lastSessionCursor.moveToFirst();

            String date1 = lastSessionCursor.getString(
                    lastSessionCursor.getColumnIndex("Date"));
            try {
                sessionStartDateCal.setTime(databaseDateFormat.parse(date1));
            } catch (ParseException e) {
            }
            sessionStartDateCal.add(Calendar.DATE, 1);

        } else {
            sessionStartDateCal = getTPStartDateCalendar();
        }
        do {


            // Counted inside the loop so each copied phase gets the next Sequence_ID after the
            // phases already inserted.
            Cursor defaultPhaseCountCursor = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = 1", null);
            defaultPhaseCountCursor.moveToFirst();


            db.updateAllPhaseCurrentInsertedToZero();
            db.insertPhase(
                    1,
                    tpPhaseCursor.getString(
                            tpPhaseCursor.getColumnIndex("Phase_Name")),
                    defaultPhaseCountCursor.getInt(0) + 1);


            Cursor tpWeekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + tpPhaseCursor.getInt(tpPhaseCursor.getColumnIndex("_id")), null);
            tpWeekCursor.moveToFirst();

            if (tpWeekCursor.getCount() > 0) {
                // Copied weeks are renumbered 1, 2, 3 within each new phase, whatever the source
                // names were.
                int i = 1;
                do {



                    // The phase flagged by the insertPhase above is read back to learn its new
                    // _id.
                    Cursor currentPhase = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'", null);
                    currentPhase.moveToFirst();
                    db.updateAllWeekCurrentInsertedToZero();
                    db.insertWeek(
                            currentPhase.getInt(currentPhase.getColumnIndex("_id")),
                            "Week " + i,
                            i);


                    // Sessions of the source week; each gets a new session in the new week.
                    Cursor weekSessionsCursor = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + tpWeekCursor.getInt(tpWeekCursor.getColumnIndex("_id")), null);
                    weekSessionsCursor.moveToFirst();
                    if (weekSessionsCursor.getCount() > 0) {
                        // j becomes the new session's Sequence_ID, counting from 1 within the
                        // week.
                        int j = 1;
                        do {



                            int session_type_id = weekSessionsCursor.getInt(
                                    weekSessionsCursor.getColumnIndex("Session_Type_ID"));
                            // The new week is read back by its flag for each session, because its
                            // _id is needed for every insertSession call.
                            Cursor currentWeek = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
                            currentWeek.moveToFirst();
                            db.updateAllSessionCurrentInsertedToZero();

                            int session_status_id = weekSessionsCursor.getInt(weekSessionsCursor.getColumnIndex("Session_Status_ID"));
                            //any non-empty session is copied with status 3
                            if (session_status_id > 0) {
                                session_status_id = 3;
                            }

                            // The date comes from the running calendar, not from the source
                            // session, so a source week of seven sessions fills seven consecutive
                            // days.
                            db.insertSession(
                                    currentWeek
                                            .getInt(currentWeek.getColumnIndex("_id")),
                                    j,
                                    session_type_id,
                                    session_status_id,
                                    databaseDateFormat.format(sessionStartDateCal.getTime()));

                            Cursor exCursor = null;

                            // The new session's _id is read back so copied exercise rows point at
                            // it.
                            Cursor currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE Current_Inserted = 'True'", null);
                                currentSession.moveToFirst();

                            int current_session_id = currentSession.getInt(
                                    currentSession.getColumnIndex("_id"));

                            if (session_type_id == 1) {

                                // Source rows are looked up by the old session's _id, and copies
                                // are written under current_session_id.
                                exCursor = db.db.rawQuery("SELECT * FROM TestingSessions WHERE Session_ID = " +
                                        weekSessionsCursor.getInt(weekSessionsCursor.getColumnIndex("_id")),
                                        null);
                                exCursor.moveToFirst();

                                if(exCursor.getCount() > 0) {
                                    do {

                                        db.insertInToTestingSession(
                                                current_session_id,
                                                exCursor.getInt(exCursor.getColumnIndex("Test_ID")),
                                                exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")));



                                    } while (exCursor.moveToNext());
                                }
                            } else if (session_type_id == 2) {

                                exCursor = db.db.rawQuery("SELECT * FROM GymSessions WHERE Session_ID = " +
                                        weekSessionsCursor.getInt(weekSessionsCursor.getColumnIndex("_id")),
                                        null);
                                exCursor.moveToFirst();


                                if(exCursor.getCount() > 0) {
                                    do {

                                        // The flag is cleared before each gym insert so the
                                        // read-back below finds this exercise row, whose new _id
                                        // is needed to copy its targets.
                                        db.updateAllGymSessionCurrentInsertedToZero();

                                        db.insertInToGymSessionFull(

                                                current_session_id,
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Gym_Exercise_ID")),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Sequence_ID")));


                                        Cursor currentInsertedGymSessCursor = db.db.rawQuery("SELECT * FROM GymSessions WHERE Current_Inserted = 'True'", null);
                                        currentInsertedGymSessCursor.moveToFirst();
                                        int copied_gym_sess_ex_id = exCursor.getInt(exCursor.getColumnIndex("_id"));
                                        int new_gym_sess_ex_id = currentInsertedGymSessCursor.getInt(currentInsertedGymSessCursor.getColumnIndex("_id"));

                                        // copy the targets of the source exercise to the new one
                                        db.db.execSQL("INSERT INTO GymTargets (Gym_Session_Ex_ID, Target_Weight, Target_Set, Target_Reps) SELECT " +
                                                new_gym_sess_ex_id +
                                                ", Target_Weight, Target_Set, Target_Reps FROM GymTargets WHERE Gym_Session_Ex_ID = " +
                                                copied_gym_sess_ex_id);

                                        currentInsertedGymSessCursor.close();

                                    } while (exCursor.moveToNext());
                                }

                            } else if (session_type_id == 3) {

                                exCursor = db.db.rawQuery("SELECT * FROM RunningSessions WHERE Session_ID = " +
                                                weekSessionsCursor.getInt(weekSessionsCursor.getColumnIndex("_id")),
                                        null);
                                exCursor.moveToFirst();

                                if(exCursor.getCount() > 0) {
                                    do {

                                        // Running exercises carry their targets in their own row,
                                        // so all target columns are copied with the exercise.
                                        db.insertInToRunningSessionFull(

                                                current_session_id,
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Running_Exercise_ID")
                                                ),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Sequence_ID")
                                                ),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Target_Duration")
                                                ),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Target_Distance")
                                                ),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Target_Sets")
                                                ),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Target_Reps")
                                                ),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Target_Rest")
                                                ),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Target_Level")
                                                ),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Target_Work:Rest")
                                                )
                                        );

                                    } while (exCursor.moveToNext());
                                }

                            } else if (session_type_id == 4) {

                                exCursor = db.db.rawQuery("SELECT * FROM RecoverySessions WHERE Session_ID = " +
                                                weekSessionsCursor.getInt(weekSessionsCursor.getColumnIndex("_id")),
                                        null);
                                exCursor.moveToFirst();

                                if(exCursor !=null && exCursor.getCount() > 0) {
                                    do {

                                        db.insertInToRecoverySessionFull(

                                                current_session_id,
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Recovery_Exercise_ID")
                                                ),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Sequence_ID")
                                                ),
                                                exCursor.getInt(
                                                        exCursor.getColumnIndex(
                                                                "Target_Duration")
                                                )
                                        );

                                    } while (exCursor.moveToNext());
                                }

                            }

                            // Sequence and date advance once per copied session, whatever its
                            // type.
                            j += 1;

                            if(currentSession != null){
                                currentSession.close();
                            }

                            if(exCursor != null){
                                exCursor.close();
                            }

                            currentWeek.close();
                            sessionStartDateCal.add(Calendar.DATE,1);

                        } while (weekSessionsCursor.moveToNext());
                    }
                    weekSessionsCursor.close();
                    currentPhase.close();
                    i += 1;
                } while (tpWeekCursor.moveToNext());
                tpWeekCursor.close();
            }

            defaultPhaseCountCursor.close();

        } while (tpPhaseCursor.moveToNext());
        tpPhaseCursor.close();



    }

    /**
     * Appends a phase named "Phase" to the given program with empty sessions (type 0, status 0),
     * without touching the adapter; it requires at least one session in the calendar to date from.
     */
    public void addBlankPhase(int tp_name_id, int noOfWeeks) {

        Cursor phaseCountCursor = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = 1", null);
        phaseCountCursor.moveToFirst();


        Cursor lastSessionCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] " +
                "FROM [Sessions] " +
                "INNER JOIN [Weeks]    " +
                "ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                "INNER JOIN [Phases] " +
                "ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                "WHERE [Phases].[Training_Program_Name_ID] = 1 " +
                "ORDER BY [Sessions].[Date] DESC", null);
        lastSessionCursor.moveToFirst();

        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar sessionStartDateCal = Calendar.getInstance();

        try {
            sessionStartDateCal.setTime(databaseDateFormat.parse(lastSessionCursor.getString(lastSessionCursor.getColumnIndex("Date"))));
        } catch (ParseException e) {
        }

        sessionStartDateCal.add(Calendar.DATE, 1);

        db.updateAllPhaseCurrentInsertedToZero();
        // The Sequence_ID comes from the phase count of program row 1, whatever program id is
        // passed.
        db.insertPhase(tp_name_id, "Phase", (phaseCountCursor.getInt(0) + 1));


        for (int i = 0; i < noOfWeeks; i++) {

            Cursor currentPhase = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'", null);
            currentPhase.moveToFirst();
            db.updateAllWeekCurrentInsertedToZero();
            db.insertWeek(currentPhase.getInt(currentPhase.getColumnIndex("_id")),
                    "Week " + (i + 1),
                    (i + 1));

            for (int j = 0; j < 7; j++) {

                // The week flagged by insertWeek above is read back before each session to get its
                // _id.
                Cursor currentWeek = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
                currentWeek.moveToFirst();

                db.updateAllSessionCurrentInsertedToZero();
                db.insertSession(
                        currentWeek
                                .getInt(currentWeek.getColumnIndex("_id")),
                        j + 1,
                        0,
                        0,
                        databaseDateFormat.format(sessionStartDateCal.getTime()));

                sessionStartDateCal.add(Calendar.DATE, 1);

                currentWeek.close();

            }

            currentPhase.close();
        }
        phaseCountCursor.close();
    }

    /**
     * Appends one week of seven empty sessions to a phase, dated from the day after the last
     * calendar session; the adapter is not updated, so callers rebuild the list afterwards, as
     * chooseStart does.
     */
    public void insertBlankWeek(int phase_name_id) {
        Cursor lastSessionCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] " +
                "FROM [Sessions] " +
                "INNER JOIN [Weeks]    " +
                "ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                "INNER JOIN [Phases] " +
                "ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                "WHERE [Phases].[Training_Program_Name_ID] = 1 " +
                "ORDER BY [Sessions].[Date] DESC", null);
        lastSessionCursor.moveToFirst();

        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar sessionStartDateCal = Calendar.getInstance();

        try {
            sessionStartDateCal.setTime(databaseDateFormat.parse(lastSessionCursor.getString(lastSessionCursor.getColumnIndex("Date"))));
        } catch (ParseException e) {
        }

        sessionStartDateCal.add(Calendar.DATE, 1);

        db.updateAllWeekCurrentInsertedToZero();

        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = " + phase_name_id, null);
        c.moveToFirst();

        // Week number continues after the phase's existing weeks: with 4 present the new one is
        // "Week 5".
        int weekPos = (c.getInt(0)) + 1;

        db.insertWeek(phase_name_id, "Week " + weekPos, weekPos);

        Cursor c1 = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
        c1.moveToFirst();

        int weekID = c1.getInt(c1.getColumnIndex("_id"));

        for (int i = 0; i < 7; i++) {
            db.updateAllSessionCurrentInsertedToZero();
            db.insertSession(weekID, i + 1, 0, 0, databaseDateFormat.format(sessionStartDateCal.getTime()));
            sessionStartDateCal.add(Calendar.DATE, 1);
        }
    }

    /**
     * Same as insertBlankWeek but also appends the week header and its seven session rows to the
     * adapter.
     */
    public void addBlankWeek(int phase_name_id) {
        Cursor lastSessionCursor = db.db.rawQuery("SELECT [Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] " +
                "FROM [Sessions] " +
                "INNER JOIN [Weeks]    " +
                "ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                "INNER JOIN [Phases] " +
                "ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                "WHERE [Phases].[Training_Program_Name_ID] = 1 " +
                "ORDER BY [Sessions].[Date] DESC", null);
        lastSessionCursor.moveToFirst();

        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar sessionStartDateCal = Calendar.getInstance();

        try {
            sessionStartDateCal.setTime(databaseDateFormat.parse(lastSessionCursor.getString(lastSessionCursor.getColumnIndex("Date"))));
        } catch (ParseException e) {
        }

        sessionStartDateCal.add(Calendar.DATE, 1);

        db.updateAllWeekCurrentInsertedToZero();

        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = " + phase_name_id, null);
        c.moveToFirst();

        int weekPos = (c.getInt(0)) + 1;

        db.insertWeek(phase_name_id, "Week " + weekPos, weekPos);

        // The header row goes in before its sessions so rows stay in display order.
        mAdapter.addWeekHeader(myData.size(), weekPos);

        Cursor c1 = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
        c1.moveToFirst();

        int weekID = c1.getInt(c1.getColumnIndex("_id"));

        for (int i = 0; i < 7; i++) {
            db.updateAllSessionCurrentInsertedToZero();
            db.insertSession(weekID, i + 1, 0, 0, databaseDateFormat.format(sessionStartDateCal.getTime()));
            Cursor currentSessionC = db.db.rawQuery("SELECT * FROM Sessions WHERE Current_Inserted = 'True'", null);
            currentSessionC.moveToFirst();
            mAdapter.addSingleSession(1, currentSessionC, myData.size());
            sessionStartDateCal.add(Calendar.DATE, 1);
        }
    }

    /**
     * Clears every day in a phase: exercise rows are deleted and each row reset in the adapter,
     * using session ids taken from myData starting at the phase header's position.
     */
    public void removeSessions(int phase_name_id, int position, int SECTION, int session_type_id, int session_status_id) {
        Cursor c = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + phase_name_id, null);
        c.moveToFirst();
        // Offsets from the header: week 1's header is at position + 1 and its first day at
        // position + 2; after seven days the offset is 9, the next week's header, so the week loop
        // steps to 10 for its first day.
        int count = 1;

        // The phase must have at least one week; the do-while reads the first row without
        // checking.
        do {
            int week_id = c.getInt(0);
            Cursor weekSessionCursor = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + week_id, null);
            weekSessionCursor.moveToFirst();

            count += 1;

            do {


                // Session id and type come from myData; the session cursor only sets how many rows
                // each week advances.
                int current_session_type_id = myData.get(position + count).getSessionTypeID();
                int session_id = myData.get(position + count).getSessionID();

                if (current_session_type_id == 1) {
                    db.deleteTestingSession(session_id);
                } else if (current_session_type_id == 2) {
                    db.deleteGymSession(session_id);
                } else if (current_session_type_id == 3) {
                    db.deleteRunningSession(session_id);
                } else if (current_session_type_id == 4) {
                    db.deleteRecoverySession(session_id);
                }

                mAdapter.removeSession(position + count, MODE_MS_EMPTY, NO_SESSION);

                count += 1;

            } while (weekSessionCursor.moveToNext());

            weekSessionCursor.close();

        } while (c.moveToNext());

        c.close();
    }

    /**
     * Removes a phase from the database and the grid, then closes the date gap left in the
     * calendar.
     */
    public void deletePhase(int position) {
        // Counts and the first date are taken before the delete, while the phase and its weeks
        // still exist in the database.
        int itemCount = getPhaseItemCount(myData.get(position).getPhaseNameID());
        int followingItemCount = getFollowingItemCount(myData.get(position).getPhaseNameID());
        String date = getFirstSessionDate(position);

        db.deletePhase(myData.get(position).getPhaseNameID());

        // Later phases get their sessions re-dated from the start date so the calendar stays
        // continuous.
        if (followingItemCount > 0) {
            updateSessionDates();
        }

        // Adapter rows are removed using the counts from before the delete; the later rows are
        // then given their shifted dates, starting from the date of the first removed session.
        mAdapter.removePhase(position, itemCount);
        mAdapter.updateRemainingSessions(itemCount,followingItemCount, date, position);
        mAdapter.notifyItemRangeRemoved(position,itemCount);

        // Deleting the first phase with nothing after it leaves the calendar empty, so the
        // empty-state prompt returns.
        if (position == 0 && followingItemCount == 0) {
            tapToAddPhaseLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows a phase takes in the grid, assuming seven sessions per week: 1 header + weeks + 7 *
     * weeks, e.g. 4 weeks gives 1 + 4 + 28 = 33.
     */
    public int getPhaseItemCount(int phase_name_id) {
        int phaseHeaderCount = 1;
        int weekHeaderCount;
        int sessionCount;

        Cursor weeksC = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE [Phase_Name_ID] = " + phase_name_id, null);
        weeksC.moveToFirst();

        weekHeaderCount = weeksC.getInt(0);
        sessionCount = 7 * weekHeaderCount;

        return phaseHeaderCount + weekHeaderCount + sessionCount;
    }

    /**
     * Rows taken by every phase after the given one in Sequence_ID order: later phases of 2 and 1
     * weeks give 2 + 3 + 21 = 26.
     */
    public int getFollowingItemCount(int phase_name_id) {
        int phaseHeaderCount = 0;
        int weekHeaderCount = 0;
        int sessionCount = 0;

        Cursor phaseCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1 "+"ORDER BY Sequence_ID", null);
        phaseCursor.moveToFirst();

        // Scans forward to the given phase; if it is not found the scan stops on the last row,
        // moveToNext then fails, and 0 is returned.
        while (phaseCursor.getInt(phaseCursor.getColumnIndex("_id")) != phase_name_id) {
            if (!phaseCursor.moveToNext()) {
                break;
            }
        }

        if (phaseCursor.moveToNext()) {
            do {
                phaseHeaderCount += 1;

                Cursor weekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + phaseCursor.getInt(phaseCursor.getColumnIndex("_id")), null);
                weekCursor.moveToFirst();
                weekHeaderCount += weekCursor.getCount();

            } while (phaseCursor.moveToNext());
            sessionCount = 7 * weekHeaderCount;

        }

        return phaseHeaderCount + weekHeaderCount + sessionCount;
    }

    /**
     * Position + 2 skips the phase header and the first week header, so the phase must start with
     * a week that has sessions.
     */
    public String getFirstSessionDate(int position) {
        String date;

        DesignerData data = myData.get(position + 2); //first session in phase
        date = data.getFullDate();

        return date;
    }

    /**
     * Rewrites the dates of all calendar sessions in date order, one day apart from Start_Date,
     * which closes any gap left by removed sessions.
     */
    public void updateSessionDates() {

        Cursor startDateC = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE _id = 1", null);
        startDateC.moveToFirst();
        startDateString = startDateC.getString(startDateC.getColumnIndex("Start_Date"));
        startDateC.close();

        Calendar currentDateCal = Calendar.getInstance();
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            currentDateCal.setTime(databaseDateFormat.parse(startDateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Cursor sessionsCursor = db.db.rawQuery(
                "SELECT [Sessions].[_id],  " +
                        "[Phases].[Training_Program_Name_ID],  [Sessions].[Date]" +
                        "FROM [Sessions]  " +
                        "INNER JOIN [Weeks]    " +
                        "ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                        "INNER JOIN [Phases] " +
                        "ON [Phases].[_id] =    [Weeks].[Phase_Name_ID]     " +
                        "WHERE [Phases].[Training_Program_Name_ID] = 1     " +
                        "ORDER BY [Sessions].[Date]", null);

        sessionsCursor.moveToFirst();

        if (sessionsCursor.getCount() > 0) {
            // Sessions keep their order but move earlier: removing a 4-week phase in the middle
            // shifts every later session 28 days back.
            do {

                db.updateSessionDate(
                        sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")),
                        databaseDateFormat.format(currentDateCal.getTime()));

                currentDateCal.add(Calendar.DATE, 1);

            } while (sessionsCursor.moveToNext());

        }
        sessionsCursor.close();
    }

    /**
     * Renames a phase or a week in the database and refreshes that row; any other FROM_SECTION
     * value changes nothing.
     */
    public void updateSectionName(int section_name_id, String section_name, int position, int FROM_SECTION) {
        if (FROM_SECTION == SECTION_PHASE) {
            db.updatePhaseName(section_name_id, section_name);
            mAdapter.updatePhase(section_name_id, position);
        } else if (FROM_SECTION == SECTION_WEEK) {
            db.updateWeekName(section_name_id, section_name);
            mAdapter.updateWeek(section_name_id, position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host activity to be MainActivity; without a tracker no screen view
        // is sent.
        Tracker tracker = ((MainActivity) getActivity()).getTracker();
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            // The screen is reported under this class's simple name.
            tracker.setScreenName(getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends any multi-add mode, so the stored mode is back to MODE_ADD_EX
        // the next time the calendar opens.
        db.updateProgramMode(tp_name_id,MODE_ADD_EX);
    }

}
