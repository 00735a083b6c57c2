/*
 * Shows one training program as a grid of phases, weeks and day sessions stored in SQLite, and
 * applies the user's edits to both the database and the on-screen list. onActivityCreated opens
 * AssetHelper, reads the program's title and Program_Mode, and calls updateTrainingProgRV. That
 * method walks Phases, Weeks and Sessions cursors in Sequence_ID order into a flat list of
 * DesignerData rows, which TPDesignerAdapter shows in an 8-column grid. Menu items and popups open
 * editor fragments, or dialogs that get this fragment as their target; the public methods below
 * write changes, then either patch single adapter positions or rebuild the whole list. Inserts
 * find their new row with a Current_Inserted = 'True' query, so each reset call must run before
 * its insert and the lookup right after it. Program_Mode is kept per program in the database,
 * drives the multi-add menu state and is set back to MODE_ADD_EX in onStop.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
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
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.TPDesignerAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragAddTP;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragCopyFromCal;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragExAlreadyExist;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPhaseName;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;
import java.util.Calendar;

public class FragmentTPDesigner extends Fragment implements View.OnClickListener {

    /**
     * Created in onActivityCreated and null before then. Its public db field is the SQLite handle
     * used directly for every raw query and execSQL here, while its helper methods do the inserts,
     * updates and deletes.
     */
    private AssetHelper db;
    private RecyclerView recyclerView;
    private TPDesignerAdapter mAdapter;
    private Calendar cal;
    private String startDateString;
    /**
     * Flat row list in display order: for each phase a header row, then for each of its weeks a
     * header row followed by that week's session rows. Positions passed to deletePhase and
     * removeSessions index into this list. Each rebuild replaces it with a new list, so positions
     * from before a rebuild no longer apply.
     */
    private ArrayList<DesignerData> myData;
    /**
     * Scratch reference to the row being built. Each add method assigns a fresh DesignerData
     * before filling it, so rows already in myData are not touched again through it.
     */
    private DesignerData data;
    /**
     * 1-based number shown on phase headers. updateTrainingProgRV resets it to 1 before the walk
     * and addPhaseHeader increments it after each header, so the third phase read gets 3.
     */
    private int phaseNumber;

    View v;
    PopupMenu popup;
    GridLayoutManager gridLayoutManager;

    LinearLayout tapToAddPhaseLL;

    /**
     * Tag given to every FragmentTPEditor transaction started from this screen.
     */
    private static final String FRAGMENT_PHASE_DESIGNER = "phase designer";

    /**
     * Request code passed with setTargetFragment to every dialog opened here.
     */
    public static final int DIALOG_FRAGMENT = 1;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * _id of the program in TrainingProgramNames, taken from ARG_PARAM1. The value -1 makes
     * onActivityCreated show the no-program message and hide the list instead of querying.
     */
    private int tp_name_id;
    /**
     * Section code from ARG_PARAM2. It is handed to the adapter, and addSession sets session and
     * status icons only when it equals SECTION_TP_DESIGNER.
     */
    private int FRAG_SECTION;
    private int SECTION_DES_PHASE_DESIGNER = 4;
    private int SECTION_TP_DESIGNER = 1;
    /**
     * Compared with the SECTION argument of getChosenSess. This value takes the path that checks
     * the session's existing exercises before overwriting it; any other value takes the path that
     * opens the type's designer.
     */
    private int REPLACE = 1;
    /**
     * Values stored in the program's Program_Mode column. MODE_ADD_EX is the normal state, and
     * each multi-session mode stands for one session type. getChosenSess maps session type t to
     * mode t + 2, so type 0 gives MODE_MS_EMPTY (2) and type 4 gives MODE_MS_RECOVERY (6).
     */
    private int MODE_ADD_EX = 1;
    private int MODE_MS_EMPTY = 2;
    private int MODE_MS_TESTING = 3;
    private int MODE_MS_GYM = 4;
    private int MODE_MS_RUNNING = 5;
    private int MODE_MS_RECOVERY = 6;
    /**
     * Session_Status_ID values written when a session's type is set: type 0 gets NO_SESSION, and
     * any other type gets SESSION_EMPTY.
     */
    private int NO_SESSION = 0;
    private int SESSION_EMPTY = 1;
    /**
     * Last Program_Mode read by getProgramMode. It keeps its previous value, 0 at first, when that
     * read fails.
     */
    private int PROGRAM_MODE;
    /**
     * Menu items looked up in onCreateOptionsMenu. They stay null until the menu is created, so
     * setProgramModeIcon and the popup handlers need that callback to have run first.
     */
    private MenuItem multi_session;
    MenuItem multi_done, addToTP;
    /**
     * Set by getChosenSess to its multiAdd argument. onCreateOptionsMenu reads it to choose
     * whether the done item or the add item is visible when the menu is built again.
     */
    boolean pickSessMultiAdd = false;
    Menu menu;
    /**
     * Section codes passed to FragmentTPEditor and checked by updateSectionName: SECTION_PHASE for
     * a phase, SECTION_WEEK for a week.
     */
    int SECTION_PHASE = 1;
    int SECTION_WEEK = 2;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentTPDesigner.
     */
    public static FragmentTPDesigner newInstance(int param1, int param2) {
        // Both values go into the argument bundle, so they survive the fragment being recreated.
        // onCreate reads param1 back as tp_name_id and param2 as FRAG_SECTION.
        FragmentTPDesigner fragment = new FragmentTPDesigner();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public FragmentTPDesigner() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep the int default 0, which is not -1, so
        // onActivityCreated goes on to query a program with _id 0.
        if (getArguments() != null) {
            tp_name_id = getArguments().getInt(ARG_PARAM1);
            FRAG_SECTION = getArguments().getInt(ARG_PARAM2);
        }
        // Without this call the host never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_tp_calendar, menu);

        multi_session = menu.findItem(R.id.action_multi_sessions);
        multi_done = menu.findItem(R.id.action_multi_done);
        addToTP = menu.findItem(R.id.action_edit_program);

        // While a multi-add pick is in progress, the add-to-program item is swapped for the done
        // item. In that branch the multi-session icon is left as the menu resource defines it;
        // only the normal branch sets the plain icon.
        if (pickSessMultiAdd) {
            addToTP.setVisible(false);
            multi_done.setVisible(true);
        } else {
            multi_session.setIcon(R.drawable.multi_session_v2);
            addToTP.setVisible(true);
            multi_done.setVisible(false);
        }

        // Kept so the menu can still be reached after this callback returns.
        this.menu = menu;

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reads Program_Mode first, then matches it against progModeIDArray and takes the icon at the
     * same index from progModeIconArray, so the two arrays must stay in the same order. For
     * PROGRAM_MODE 4 (MODE_MS_GYM), the pass with i = 3 sets the gym highlight icon, hides the add
     * item and shows done. For MODE_ADD_EX every pass sets the plain icon. The menu items must
     * already exist from onCreateOptionsMenu.
     */
    public void setProgramModeIcon() {
        getProgramMode();
        int progModeIDArray[] = {MODE_ADD_EX, MODE_MS_EMPTY, MODE_MS_TESTING, MODE_MS_GYM, MODE_MS_RUNNING, MODE_MS_RECOVERY};
        int progModeIconArray[] = {R.drawable.session_ex_highlight, R.drawable.multi_session_empty_highlight,
                R.drawable.multi_session_testing_highlight, R.drawable.multi_session_gym_highlight,
                R.drawable.multi_session_running_highlight, R.drawable.multi_session_recovery_highlight};
        for (int i = 0; i < progModeIDArray.length; i++) {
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
        FragmentManager manager;
        FragmentTransaction transaction;

        // A transaction is begun for every menu item, but only the branches that replace the
        // container commit it. The blank-week popup choice commits this same transaction later,
        // when that popup item is tapped; a transaction can be committed only once.
        manager = getActivity().getSupportFragmentManager();
        transaction = manager.beginTransaction();
        switch (item.getItemId()) {
            case R.id.action_multi_sessions:
                // The popup is anchored on the view of the multi-session menu item, found by its
                // id through the activity.
                View v = getActivity().findViewById(R.id.action_multi_sessions);
                PopupMenu popup = new PopupMenu(getActivity(), v);
                popup.getMenuInflater().inflate(R.menu.popup_menu_multi_session, popup.getMenu());
                // Each choice stores the matching multi-add mode for this program, highlights the
                // icon for that session type, swaps the add item for the done item and shows a
                // toast. The stored mode stays until done is tapped, getChosenSess stores another
                // mode, or onStop resets it.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popupTesting:
                                multi_session.setIcon(R.drawable.multi_session_testing_highlight);
                                db.updateProgramMode(tp_name_id, MODE_MS_TESTING);
                                multi_done.setVisible(true);
                                addToTP.setVisible(false);
                                Toast.makeText(getActivity(), "Multi-add 'Testing' Sessions", Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.popupGym:
                                multi_session.setIcon(R.drawable.multi_session_gym_highlight);
                                db.updateProgramMode(tp_name_id, MODE_MS_GYM);
                                multi_done.setVisible(true);
                                addToTP.setVisible(false);
                                Toast.makeText(getActivity(), "Multi-add 'Gym' Sessions", Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.popupRunning:
                                multi_session.setIcon(R.drawable.multi_session_running_highlight);
                                db.updateProgramMode(tp_name_id, MODE_MS_RUNNING);
                                multi_done.setVisible(true);
                                addToTP.setVisible(false);
                                Toast.makeText(getActivity(), "Multi-add 'Running' Sessions", Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.popupRecovery:
                                multi_session.setIcon(R.drawable.multi_session_recovery_highlight);
                                db.updateProgramMode(tp_name_id, MODE_MS_RECOVERY);
                                multi_done.setVisible(true);
                                addToTP.setVisible(false);
                                Toast.makeText(getActivity(), "Multi-add 'Recovery' Sessions", Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.popupEmpty:
                                multi_session.setIcon(R.drawable.multi_session_empty_highlight);
                                db.updateProgramMode(tp_name_id, MODE_MS_EMPTY);
                                multi_done.setVisible(true);
                                addToTP.setVisible(false);
                                Toast.makeText(getActivity(), "Multi-add 'Empty' Sessions", Toast.LENGTH_SHORT).show();
                                break;
                        }

                        return true;
                    }
                });
                popup.show();
                break;
            case R.id.action_edit_structure:
                // Opens the structure editor on the phase section for this program. addToBackStack
                // lets the back button return to this grid.
                transaction.replace(R.id.container, FragmentTPEditor.newInstance(SECTION_TP_DESIGNER, SECTION_PHASE, tp_name_id), FRAGMENT_PHASE_DESIGNER);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.action_edit_program:

        // Unlike the multi-session popup, this popup and its anchor are kept in fields of the
        // fragment.
        this.v = getActivity().findViewById(R.id.action_edit_program);
        this.popup = new PopupMenu(getActivity(), this.v);
        this.popup.getMenuInflater().inflate(R.menu.popup_menu_add_to_des, this.popup.getMenu());
        this.popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popupBlankPhase:
                        // Opens the same phase-name dialog as the tap-to-add placeholder, with
                        // this fragment as target.
                        DialogFragPhaseName dialogFragPhaseName = DialogFragPhaseName.newInstance(tp_name_id, SECTION_TP_DESIGNER);
                        dialogFragPhaseName.setTargetFragment(FragmentTPDesigner.this, DIALOG_FRAGMENT);
                        dialogFragPhaseName.show(manager, "dialogTPName");
                        break;
                    case R.id.popupBlankWeek:
                        // Uses the transaction begun when the menu item was selected. It is
                        // committed here, after the popup choice, and only on this path.
                        transaction.replace(R.id.container, FragmentTPEditor.newInstance(SECTION_TP_DESIGNER, SECTION_WEEK, tp_name_id), FRAGMENT_PHASE_DESIGNER);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;

                    case R.id.popupTrainingProg:
                        // Opens the dialog for adding a whole training program into this one,
                        // passing this program's id.
                        DialogFragAddTP dialogFragAddTP = DialogFragAddTP.newInstance(SECTION_TP_DESIGNER, tp_name_id);
                        dialogFragAddTP.setTargetFragment(FragmentTPDesigner.this, DIALOG_FRAGMENT);
                        dialogFragAddTP.show(manager, "dialogFragTAddTP");
                        break;
                    case R.id.popupCopyFromCal:
                        // The query checks the phases of the program with _id 1, not of the open
                        // program. The copy dialog opens only when that program has at least one
                        // phase; otherwise the choice does nothing.
                        Cursor phaseCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1 " +
                                "ORDER BY Sequence_ID", null);
                        phaseCursor.moveToFirst();

                        if (phaseCursor.getCount() > 0) {

                            DialogFragCopyFromCal dialogFragCopyFromCal = DialogFragCopyFromCal.newInstance(SECTION_TP_DESIGNER, tp_name_id);
                            dialogFragCopyFromCal.setTargetFragment(FragmentTPDesigner.this, DIALOG_FRAGMENT);
                            dialogFragCopyFromCal.show(manager, "dialogFragCopyFromCal");
                        }
                        phaseCursor.close();
                        break;
                }

                return true;
            }
        });
        this.popup.show();

                break;
            case R.id.action_multi_done:
                // Leaves multi-add: the program's mode goes back to MODE_ADD_EX and the menu
                // returns to its normal items and icon.
                db.updateProgramMode(tp_name_id, MODE_ADD_EX);
                multi_session.setIcon(R.drawable.multi_session_v2);
                multi_done.setVisible(false);
                addToTP.setVisible(true);
                break;

            default:
                // Items not handled here go to the superclass; every handled item reaches the
                // return true below.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tp_designer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new AssetHelper is made every time the activity is created. db stays null until this
        // runs, so no method that queries may be called earlier.
        db = new AssetHelper(getActivity());
        db.db.execSQL("PRAGMA foreign_keys = ON");
        // Views are found through the activity, which contains this fragment's inflated layout by
        // this point.
        TextView noTPTV = (TextView) getActivity().findViewById(R.id.noTPTV);
        tapToAddPhaseLL = (LinearLayout) getActivity().findViewById(R.id.tapToAddPhaseLL);

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.tpDesignerRV);

        // The placeholder's click listener is set even when no program is open.
        setupNewPhaseClick();

        // Only a program id other than -1 loads the title, mode and rows.
        if (tp_name_id != -1) {
            noTPTV.setVisibility(View.GONE);
            tapToAddPhaseLL.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            // Refreshes PROGRAM_MODE from the database for this program.
            getProgramMode();
            FragmentDrawer drawerFragment;

            recyclerView = (RecyclerView) getActivity().findViewById(R.id.tpDesignerRV);


            // The program's name becomes the activity title. moveToFirst assumes the _id exists,
            // since getString on a cursor with no rows throws.
            Cursor c = db.db.rawQuery("SELECT * FROM TrainingProgramNames " +
                    "WHERE _id = " + tp_name_id, null);
            c.moveToFirst();
            String tp_name = c.getString(c.getColumnIndex("Training_Program_Name"));
            getActivity().setTitle(tp_name);
            // The navigation drawer fragment resets the action bar with the drawer locked closed
            // while this screen shows.
            drawerFragment = (FragmentDrawer)
                    getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
            drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // Builds the grid from the database.
            updateTrainingProgRV(tp_name_id);

        } else {
            // With no program, only the message is visible.
            noTPTV.setVisibility(View.VISIBLE);
            tapToAddPhaseLL.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Tapping the placeholder opens the phase-name dialog for this program, targeted at this
     * fragment, just like the blank-phase popup choice.
     */
    public void setupNewPhaseClick() {
        tapToAddPhaseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                DialogFragPhaseName dialogFragPhaseName = DialogFragPhaseName.newInstance(tp_name_id, SECTION_TP_DESIGNER);
                dialogFragPhaseName.setTargetFragment(FragmentTPDesigner.this, DIALOG_FRAGMENT);
                dialogFragPhaseName.show(fm, "dialogTPName");
            }
        });
    }

    /**
     * Reads Program_Mode of the open program into PROGRAM_MODE. Any exception is swallowed, such
     * as getInt on a cursor with no rows when the id does not exist, and PROGRAM_MODE keeps its
     * previous value.
     */
    public void getProgramMode() {
        try {
            Cursor c = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE _id = " + tp_name_id, null);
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
     * Finds the placeholder by id each time rather than using tapToAddPhaseLL. true shows it;
     * false hides it and frees its space (GONE).
     */
    public void addPhaseTextVisibility(Boolean visible) {
        LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.tapToAddPhaseLL);
        if (visible) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list from the database. For each phase in Sequence_ID order it adds a phase
     * header, and for each of its weeks a week header followed by that week's sessions. A phase
     * with two weeks of seven sessions gives 1 + 2 × (1 + 7) = 17 rows. An exception before
     * setAdapter leaves the old adapter in place and only swaps the layout manager through
     * showBlankRV.
     */
    public void updateTrainingProgRV(int tp_name_id) {
        try {
            myData = new ArrayList<>();
            Cursor phaseCursor, weekCursor, sessionCursor;

            phaseCursor = tpPhaseQuery(tp_name_id);

            if (phaseCursor != null && phaseCursor.getCount() > 0) {
                phaseCursor.moveToFirst();
                // Rows exist, so the tap-to-add placeholder is hidden.
                addPhaseTextVisibility(false);
                // Reset here so phase numbering restarts at 1 on every rebuild.
                phaseNumber = 1;
                do {
                    addPhaseHeader(phaseCursor);
                    weekCursor = tpWeekQuery(phaseCursor.getInt(phaseCursor.getColumnIndex("_id")));

                    if (weekCursor != null && weekCursor.getCount() > 0) {
                        weekCursor.moveToFirst();
                        // Week numbers restart at 1 in every phase and count the weeks as read.
                        // They are display numbers, not week _id or stored sequence values.
                        int weekID = 1;
                        do {
                            addWeekHeader(weekID);
                            sessionCursor = tpSessionQuery(weekCursor.getInt(weekCursor.getColumnIndex("_id")));
                            if (sessionCursor != null && sessionCursor.getCount() > 0) {
                                sessionCursor.moveToFirst();
                                // addSession reads from the current row to the end and closes the
                                // cursor itself.
                                addSession(sessionCursor);
                            }
                            weekID++;
                        } while (weekCursor.moveToNext());

                    }
                    weekCursor.close();

                } while (phaseCursor.moveToNext());

            } else {
                // No phases, so the placeholder that invites adding the first phase is shown.
                addPhaseTextVisibility(true);
            }
            phaseCursor.close();

            //setting a layout manager to a recycler view
            gridLayoutManager = new GridLayoutManager(getActivity(), 8);
            // Eight columns fit a week exactly: the week header takes one cell and its seven
            // sessions take the other seven, so each week of seven sessions fills one row.
            recyclerView.setLayoutManager(gridLayoutManager);

            // phase headers span the whole row, week headers and sessions take one cell each
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The span is read from the manager rather than written as 8, so changing the
                    // column count keeps phase headers full width.
                    return myData.get(position).getHeader() == 1 ? gridLayoutManager.getSpanCount() : 1;
                }
            });

            // A new adapter over the new list replaces the old one on every rebuild, which
            // refreshes all rows at once instead of through per-position notifications.
            mAdapter = new TPDesignerAdapter(getActivity(), myData, FRAG_SECTION, tapToAddPhaseLL);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            // Falls back to a plain linear layout manager; the adapter is not changed here.
            showBlankRV();
        }
    }

    /**
     * All three queries sort by Sequence_ID, so rows appear in stored order rather than by _id.
     * The caller owns each returned cursor and must close it.
     */
    public Cursor tpPhaseQuery(int tp_name_id) {
        return db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id +
                " ORDER BY Sequence_ID", null);
    }

    public Cursor tpWeekQuery(int phase_name_id) {
        return db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + phase_name_id +
                " ORDER BY Sequence_ID", null);
    }

    /**
     * The cursor returned here is passed to addSession, which closes it.
     */
    public Cursor tpSessionQuery(int week_id) {
        return db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + week_id +
                " ORDER BY Sequence_ID", null);
    }

    /**
     * Builds a phase header (header 1) from the phase cursor's current row. It carries the program
     * id, phase _id, name, sequence and display number, plus the date from startDateString, then
     * advances phaseNumber for the next header.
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
     * Week headers (header 2) carry no ids. Their display number is stored through setPhaseNumber,
     * the same field phase headers use for their own number.
     */
    public void addWeekHeader(int weekID) {
        data = new DesignerData();

        data.setHeader(2);
        data.setPhaseNumber(weekID);
        myData.add(data);
    }

    /**
     * Adds one session row (header 0) for each cursor row from the current position on, then
     * closes the cursor. The caller must already be on the first row and may not use the cursor
     * afterward.
     */
    public void addSession(Cursor c) {
        do {
            data = new DesignerData();
            int Session_Status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));

            data.setTp_name_id(tp_name_id);
            data.setHeader(0);
            data.setAm(0);
            data.setPm(0);

            data.setSessionTypeID(c.getInt(c.getColumnIndex("Session_Type_ID")));
            data.setSessionStatusID(Session_Status_id);
            data.setSessionID(c.getInt(c.getColumnIndex("_id")));

            // Icons are set only in the designer section; in any other section, rows carry ids and
            // types but no images.
            if (FRAG_SECTION == SECTION_TP_DESIGNER) {
                // Session_Type_ID 1 is testing, 2 gym, 3 running and 4 recovery; 0 and any other
                // value show the empty icon.
                if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 1) {
                    data.setSessionImage(R.drawable.testing_session_icon_v2);
                } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 2) {
                    data.setSessionImage(R.drawable.gym_session_icon_logging);
                } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 3) {
                    data.setSessionImage(R.drawable.running_session_icon_v2);
                } else if (c.getInt(c.getColumnIndex("Session_Type_ID")) == 4) {
                    data.setSessionImage(R.drawable.recovery_session_icon_v2);
                } else {
                    data.setSessionImage(R.drawable.empty_icon_part_finished_tc);
                }

                // Status 0 gives no status image (0), 1 the no-exercises badge, 3 the editing
                // image and 4 the finished image. Any other status, 2 included, leaves the status
                // image unset.
                if (Session_Status_id == NO_SESSION) {
                    data.setDesignerSessionStatusImage(0);
                } else if (Session_Status_id == SESSION_EMPTY) {
                    data.setDesignerSessionStatusImage(R.drawable.session_no_exercises);
                } else if (Session_Status_id == 3) {
                    data.setDesignerSessionStatusImage(R.drawable.session_editing);
                } else if (Session_Status_id == 4) {
                    data.setDesignerSessionStatusImage(R.drawable.session_finished);
                }
            }
            myData.add(data);
        } while (c.moveToNext());
        c.close();
    }

    public void showBlankRV() {
        // Only the layout manager changes; the adapter and its rows stay as they were.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Applies a session type chosen for the cell at an adapter position. With SECTION equal to
     * REPLACE, it checks the current session's exercises before overwriting; otherwise it sets the
     * type and, for types 1 to 4, opens that type's designer. It then stores the program mode that
     * follows from multiAdd and remembers multiAdd for the menu.
     */
    public void getChosenSess(int session_id, int session_type_id, int position, int SECTION, boolean multiAdd) {
        Cursor c, c1;
        if (SECTION == REPLACE) {

            // moveToFirst assumes session_id exists in Sessions.
            c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + session_id, null);

            c.moveToFirst();
            int current_session_type_id = c.getInt(c.getColumnIndex("Session_Type_ID"));
            c1 = null;

            // Counts the exercise rows of the session's current type in that type's own table.
            // Type 0 or any other type leaves c1 null and the count 0, so the session is
            // overwritten without asking.
            if (current_session_type_id == 1) {
                c1 = db.db.rawQuery("SELECT COUNT(*) FROM TestingSessions WHERE Session_ID = " + session_id, null);
            } else if (current_session_type_id == 2) {
                c1 = db.db.rawQuery("SELECT COUNT(*) FROM GymSessions WHERE Session_ID = " + session_id, null);
            } else if (current_session_type_id == 3) {
                c1 = db.db.rawQuery("SELECT COUNT(*) FROM RunningSessions WHERE Session_ID = " + session_id, null);
            } else if (current_session_type_id == 4) {
                c1 = db.db.rawQuery("SELECT COUNT(*) FROM RecoverySessions WHERE Session_ID = " + session_id, null);
            }

            int count = 0;
            if (c1 != null && c1.getCount() > 0) {
                c1.moveToFirst();
                count = c1.getInt(0);
            }

            // A session that already has exercises is not overwritten here. The already-exist
            // dialog receives the session, the new type and the position instead.
            if (count > 0) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                DialogFragExAlreadyExist dialogFragExAlreadyExist = DialogFragExAlreadyExist.newInstance(session_id, session_type_id, position, SECTION_TP_DESIGNER, "");
                dialogFragExAlreadyExist.setTargetFragment(this, DIALOG_FRAGMENT);
                dialogFragExAlreadyExist.show(fm, "dialogExAlreadyExist");
            } else {

                // Type 0 clears the day (NO_SESSION); any other type becomes an empty session of
                // that type (SESSION_EMPTY). The adapter row at position is updated to match
                // without a rebuild.
                if (session_type_id == 0) {
                    db.updateSessionTypeID(session_id, session_type_id, NO_SESSION);
                    mAdapter.updateTPSession(session_type_id, position, tp_name_id, NO_SESSION);
                } else {
                    db.updateSessionTypeID(session_id, session_type_id, SESSION_EMPTY);
                    mAdapter.updateTPSession(session_type_id, position, tp_name_id, SESSION_EMPTY);
                }
            }
        } else {
            // Same status rule as the replace path.
            if (session_type_id == 0) {
                db.updateSessionTypeID(session_id, session_type_id, NO_SESSION);
                mAdapter.updateTPSession(session_type_id, position, tp_name_id, NO_SESSION);
            } else {
                // The database row is updated but the adapter is not, because the screen is
                // replaced by the type's designer. onActivityCreated builds the list again from
                // the database when this fragment's view is recreated on return.
                db.updateSessionTypeID(session_id, session_type_id, SESSION_EMPTY);

                FragmentManager fm = getActivity().getSupportFragmentManager();

                FragmentTransaction transaction = fm.beginTransaction();

                // Type 1 opens the testing designer, 2 gym targets, 3 running and 4 recovery, each
                // for this session with SECTION_DES_PHASE_DESIGNER.
                if (session_type_id == 1) {
                    transaction.replace(R.id.container, FragmentTestDesigner.newInstance(session_id, session_type_id, "", SECTION_DES_PHASE_DESIGNER), "FragTestDesigner");
                } else if (session_type_id == 2) {
                    transaction.replace(R.id.container, FragmentGymTargets.newInstance(session_id, session_type_id, "", SECTION_DES_PHASE_DESIGNER), "FragGymDesigner");
                } else if (session_type_id == 3) {
                    transaction.replace(R.id.container, FragmentRunningDesigner.newInstance(session_id, session_type_id, "", SECTION_DES_PHASE_DESIGNER), "FragRunningDesigner");
                } else if (session_type_id == 4) {
                    transaction.replace(R.id.container, FragmentRecoveryDesigner.newInstance(session_id, session_type_id, "", SECTION_DES_PHASE_DESIGNER), "FragRecoveryDesigner");
                }


                // A named back-stack entry, so back returns to this grid.
                transaction.addToBackStack("A_B_Tag");
                transaction.commit();
            }

        }


        // In multi-add mode, the picked type becomes the program's mode; type 2, for example,
        // stores MODE_MS_GYM (4). Without multi-add, the mode goes back to MODE_ADD_EX.
        if (multiAdd) {
            if (session_type_id == 0) {
                db.updateProgramMode(tp_name_id, MODE_MS_EMPTY);
            } else if (session_type_id == 1) {
                db.updateProgramMode(tp_name_id, MODE_MS_TESTING);
            } else if (session_type_id == 2) {
                db.updateProgramMode(tp_name_id, MODE_MS_GYM);
            } else if (session_type_id == 3) {
                db.updateProgramMode(tp_name_id, MODE_MS_RUNNING);
            } else if (session_type_id == 4) {
                db.updateProgramMode(tp_name_id, MODE_MS_RECOVERY);
            }
        } else {
            db.updateProgramMode(tp_name_id, MODE_ADD_EX);
        }
        // Stored last, so the next onCreateOptionsMenu shows the done item while multi-add is on.
        pickSessMultiAdd = multiAdd;
    }

    /**
     * Deletes the exercise rows that belong to the session's current type, then writes the new
     * type and status and updates the row at position in the adapter. Type 0 gives NO_SESSION and
     * any other type SESSION_EMPTY, as in getChosenSess.
     */
    public void replaceSession(int session_id, int session_type_id, int position) {

        Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + session_id, null);
        c.moveToFirst();

        int current_session_type_id = c.getInt(c.getColumnIndex("Session_Type_ID"));

        // The old type, read before the change, decides which table's rows are removed. Type 0 or
        // any other type deletes nothing.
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

        if (session_type_id == 0) {
            db.replaceSession(session_id, session_type_id, NO_SESSION);
            session_status_id = NO_SESSION;
        } else {
            db.replaceSession(session_id, session_type_id, SESSION_EMPTY);
            session_status_id = SESSION_EMPTY;
        }
        mAdapter.updateTPSession(session_type_id, position, tp_name_id, session_status_id);
    }

    /**
     * Appends a named phase with noOfWeeks weeks of seven sessions. Each row is written to the
     * database and a matching row is added to the adapter at the end of myData. With noOfWeeks 0,
     * only the header is added.
     */
    public void addBlankPhase(String phaseName, int noOfWeeks) {
        addPhaseTextVisibility(false);
        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id, null);
        c.moveToFirst();
        // The new phase goes after the existing ones: a program with 3 phases gives sequence 4.
        int phase_sequence_id = c.getInt(0) + 1;
        c.close();

        // The reset call before the insert and the Current_Inserted = 'True' query after it are
        // paired. That query takes its first flagged row as the phase just inserted, so this order
        // must be kept.
        db.updateAllPhaseCurrentInsertedToZero();
        db.insertPhase(tp_name_id, phaseName, phase_sequence_id);
        // The adapter position is myData.size(), so each new row is placed at the end instead of
        // rebuilding the list.
        mAdapter.addPhaseHeader(myData.size());

        Cursor c1 = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'", null);
        c1.moveToFirst();

        // Weeks are named and numbered 1 to noOfWeeks. With noOfWeeks 2, the adapter gets the
        // header, "Week 1" and 7 sessions, then "Week 2" and 7 sessions: 17 rows.
        for (int i = 0; i < noOfWeeks; i++) {
            db.updateAllWeekCurrentInsertedToZero();
            db.insertWeek(c1.getInt(c1.getColumnIndex("_id")), "Week " + (i + 1), (i + 1));
            mAdapter.addWeekHeader(myData.size(), (i + 1));

            Cursor c2 = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
            c2.moveToFirst();

            // Seven sessions per week, with sequences 1 to 7, matching the seven cells after each
            // week header in the 8-column grid.
            for (int j = 0; j < 7; j++) {
                db.updateAllSessionCurrentInsertedToZero();
                db.insertSessions(c2.getInt(c2.getColumnIndex("_id")), j + 1, "");
                // The same reset, insert and flag-query order for sessions, so c3 is on the
                // session just inserted when it reaches the adapter.
                Cursor c3 = db.db.rawQuery("SELECT * FROM Sessions WHERE Current_Inserted = 'True'", null);
                c3.moveToFirst();

                mAdapter.addSingleSession(tp_name_id, c3, myData.size());
                c3.close();
            }
            c2.close();
        }

        c1.close();
    }

    /**
     * Appends a copy of every phase of program tp_name_id_to_add to program current_tp_name_id.
     * Each phase gets the next sequence number and its weeks are renamed Week 1, Week 2 and so on.
     * Sessions keep their type and status with new sequences 1, 2, and so on, and each session's
     * exercises are copied into the matching type table. Ends with a full rebuild of the list.
     */
    public void addTP(int tp_name_id_to_add, int current_tp_name_id) {
        // Source phases are read without ORDER BY, so they are copied in the order the query
        // returns them.
        Cursor phaseCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id_to_add, null);
        phaseCursor.moveToFirst();
        if (phaseCursor.getCount() > 0) {
            do {
                // Counted again for every source phase because each insert raises it. With 2
                // existing phases and 3 copied, the new phases get sequences 3, 4 and 5.
                Cursor phaseCountCursor = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = " + current_tp_name_id, null);
                phaseCountCursor.moveToFirst();
                db.updateAllPhaseCurrentInsertedToZero();
                db.insertPhase(current_tp_name_id, phaseCursor.getString(phaseCursor.getColumnIndex("Phase_Name")), phaseCountCursor.getInt(0) + 1);

                Cursor weekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + phaseCursor.getInt(phaseCursor.getColumnIndex("_id")), null);
                weekCursor.moveToFirst();

                if (weekCursor.getCount() > 0) {
                    int i = 1;
                    do {
                        // The new phase is found through its Current_Inserted flag, so this query
                        // must follow the insertPhase above and precede any other phase insert.
                        Cursor currentPhase = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'", null);

                        currentPhase.moveToFirst();

                        db.updateAllWeekCurrentInsertedToZero();
                        // New week numbers are i, restarting at 1 for each copied phase; source
                        // week names and sequences are not kept.
                        db.insertWeek(currentPhase.getInt(currentPhase.getColumnIndex("_id")), "Week " + i, i);
                        Cursor sessionsCursor = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + weekCursor.getInt(weekCursor.getColumnIndex("_id")), null);
                        sessionsCursor.moveToFirst();

                        if (sessionsCursor.getCount() > 0) {
                            int j = 1;
                            do {
                                int session_type_id = sessionsCursor.getInt(sessionsCursor.getColumnIndex("Session_Type_ID"));
                                // The week just inserted is found through its flag, and is read
                                // again for each session.
                                Cursor currentWeek = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
                                currentWeek.moveToFirst();

                                db.updateAllSessionCurrentInsertedToZero();
                                // j renumbers the sessions 1, 2, and so on, in the order the
                                // source query returned them, whatever their source sequence.
                                db.insertSession(currentWeek.getInt(currentWeek.getColumnIndex("_id")), j, session_type_id, sessionsCursor.getInt(sessionsCursor.getColumnIndex("Session_Status_ID")), "");

                                Cursor currentSession = null;
                                Cursor exCursor = null;

                                if (session_type_id == 1) {
                                    // The new session is found by its new week and sequence j,
                                    // which no other session in that new week has.
                                    currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + currentWeek.getInt(currentWeek.getColumnIndex("_id")) + " AND Sequence_ID = " + j, null);
                                    currentSession.moveToFirst();

                                    int current_session_id = currentSession.getInt(currentSession.getColumnIndex("_id"));

                                    exCursor = db.db.rawQuery("SELECT * FROM TestingSessions WHERE Session_ID = " + sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                                    exCursor.moveToFirst();

                                    if (exCursor.getCount() > 0) {
                                        do {
                                            db.insertInToTestingSession(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Test_ID")),
                                                    exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")));
                                        } while (exCursor.moveToNext());
                                    }


                                } else if (session_type_id == 2) {
                                    currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + currentWeek.getInt(currentWeek.getColumnIndex("_id")) + " AND Sequence_ID = " + j, null);
                                    currentSession.moveToFirst();

                                    int current_session_id = currentSession.getInt(currentSession.getColumnIndex("_id"));

                                    exCursor = db.db.rawQuery("SELECT * FROM GymSessions WHERE Session_ID = " + sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                                    exCursor.moveToFirst();

                                    if (exCursor.getCount() > 0) {
                                        do {
                                            // Paired with the Current_Inserted query below, which
                                            // returns the gym exercise row just inserted; its id
                                            // is needed for the targets copy.
                                            db.updateAllGymSessionCurrentInsertedToZero();
                                            db.insertInToGymSessionFull(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Gym_Exercise_ID")), exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")));

                                            Cursor currentInsertedGymSessCursor = db.db.rawQuery("SELECT * FROM GymSessions WHERE Current_Inserted = 'True'", null);
                                            currentInsertedGymSessCursor.moveToFirst();

                                            // The source exercise id selects the targets to copy,
                                            // and the new id becomes their Gym_Session_Ex_ID. A
                                            // source exercise with no targets copies nothing.
                                            int copied_gym_sess_ex_id = exCursor.getInt(exCursor.getColumnIndex("_id"));
                                            int new_gym_sess_ex_id = currentInsertedGymSessCursor.getInt(currentInsertedGymSessCursor.getColumnIndex("_id"));

                                            // copy the targets of the source exercise onto the newly inserted one
                                            db.db.execSQL("INSERT INTO GymTargets " +
                                                    "(Gym_Session_Ex_ID, " +
                                                    "Target_Weight, " +
                                                    "Target_Set, " +
                                                    "Target_Reps) " +
                                                    "SELECT " + new_gym_sess_ex_id + ", Target_Weight, " +
                                                    "Target_Set, " +
                                                    "Target_Reps " +
                                                    "FROM GymTargets " +
                                                    "WHERE Gym_Session_Ex_ID = " + copied_gym_sess_ex_id);
                                            currentInsertedGymSessCursor.close();
                                        } while (exCursor.moveToNext());
                                    }
                                } else if (session_type_id == 3) {
                                    currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + currentWeek.getInt(currentWeek.getColumnIndex("_id")) + " AND Sequence_ID = " + j, null);
                                    currentSession.moveToFirst();

                                    int current_session_id = currentSession.getInt(currentSession.getColumnIndex("_id"));

                                    exCursor = db.db.rawQuery("SELECT * FROM RunningSessions WHERE Session_ID = " + sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                                    exCursor.moveToFirst();

                                    if (exCursor.getCount() > 0) {
                                        do {
                                            // Running exercises hold their targets in the same
                                            // row, so one insert copies the exercise with all its
                                            // targets.
                                            db.insertInToRunningSessionFull(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Running_Exercise_ID")),
                                                    exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")), exCursor.getInt(exCursor.getColumnIndex("Target_Duration")),
                                                    exCursor.getInt(exCursor.getColumnIndex("Target_Distance")), exCursor.getInt(exCursor.getColumnIndex("Target_Sets")),
                                                    exCursor.getInt(exCursor.getColumnIndex("Target_Reps")), exCursor.getInt(exCursor.getColumnIndex("Target_Rest")),
                                                    exCursor.getInt(exCursor.getColumnIndex("Target_Level")), exCursor.getInt(exCursor.getColumnIndex("Target_Work:Rest")));
                                        } while (exCursor.moveToNext());
                                    }
                                } else if (session_type_id == 4) {
                                    currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + currentWeek.getInt(currentWeek.getColumnIndex("_id")) + " AND Sequence_ID = " + j, null);
                                    currentSession.moveToFirst();

                                    int current_session_id = currentSession.getInt(currentSession.getColumnIndex("_id"));

                                    exCursor = db.db.rawQuery("SELECT * FROM RecoverySessions WHERE Session_ID = " + sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                                    exCursor.moveToFirst();

                                    if (exCursor.getCount() > 0) {
                                        do {
                                            // Recovery exercises are copied with their sequence
                                            // and target duration.
                                            db.insertInToRecoverySessionFull(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Recovery_Exercise_ID")),
                                                    exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")), exCursor.getInt(exCursor.getColumnIndex("Target_Duration")));
                                        } while (exCursor.moveToNext());
                                    }
                                }

                                // j advances for every source session, including types with no
                                // exercise table, so new sequences stay continuous.
                                j++;
                                if (currentSession != null) {
                                    currentSession.close();
                                }
                                if (exCursor != null) {
                                    exCursor.close();
                                }
                                currentWeek.close();
                            } while (sessionsCursor.moveToNext());

                        }
                        sessionsCursor.close();
                        currentPhase.close();

                        i++;
                    } while (weekCursor.moveToNext());
                    weekCursor.close();
                }
                phaseCountCursor.close();
            } while (phaseCursor.moveToNext());
            phaseCursor.close();
        }
        // Rebuilds from the database for current_tp_name_id, which replaces all adapter rows.
        updateTrainingProgRV(current_tp_name_id);
    }

    /**
     * Clears every session of the phase whose header is at position in myData. It deletes each
     * session's exercise rows by its type and resets the adapter row. count starts at 1 and is
     * raised before each week, so week one's sessions are at position + 2 to + 8, week two's
     * header at + 9 and its sessions from + 10.
     */
    public void removeSessions(int phase_name_id, int position) {

        // The do-while loops read the first row without checking, so the phase must have at least
        // one week and every week at least one session.
        Cursor c = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + phase_name_id, null);
        c.moveToFirst();

        int count = 1;

        do {
            // Each pass queries the sessions of the week the cursor is on.
            int week_id = c.getInt(0);
            Cursor c1 = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = " + week_id, null);
            c1.moveToFirst();
            count++;
            do {
                // Type and id come from the list row, not from the session cursor, so myData must
                // hold these rows in the same order and number as the database.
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

                // Resets the row at that position with MODE_MS_EMPTY and NO_SESSION.
                mAdapter.removeSession(position + count, MODE_MS_EMPTY, NO_SESSION);
                count++;
            } while (c1.moveToNext());

            c1.close();
        } while (c.moveToNext());
        c.close();
    }

    /**
     * Deletes a phase and removes its rows from the adapter. The count is one header plus, per
     * week, one header and seven sessions: 4 weeks give 4 × 7 + 1 + 4 = 33 rows starting at
     * position.
     */
    public void removePhase(int phase_name_id, int position) {

        // The weeks are counted before deletePhase runs, while the phase's weeks are still in the
        // table.
        Cursor cursor = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = " + phase_name_id, null);
        cursor.moveToFirst();
        int weekCount = cursor.getInt(0);
        cursor.close();
        int itemCount = (weekCount * 7) + 1 + weekCount;
        db.deletePhase(phase_name_id);
        mAdapter.removePhase(position, itemCount);
    }

    /**
     * Removes the phase whose header is at position. Both counts are taken before deletePhase,
     * because getFollowingItemCount locates the phase by its _id among the program's phases. The
     * adapter then gets the removed range and the number of rows that follow it.
     */
    public void deletePhase(int position) {

        int itemCount = getPhaseItemCount(myData.get(position).getPhaseNameID());
        int followingItemCount = getFollowingItemCount(myData.get(position).getTp_name_id(), myData.get(position).getPhaseNameID());

        db.deletePhase(myData.get(position).getPhaseNameID());

        mAdapter.removePhase(position, itemCount);
        mAdapter.updateRemainingSessions(itemCount, followingItemCount, position);
        mAdapter.notifyItemRangeRemoved(position, itemCount);

        // Removing the first phase with nothing after it leaves the program empty, so the
        // add-phase placeholder is shown again.
        if (position == 0 && followingItemCount == 0) {
            tapToAddPhaseLL.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rows of one phase from its week count, assuming 7 sessions per week: 3 weeks give 1 + 3 + 21
     * = 25.
     */
    public int getPhaseItemCount(int phase_name_id) {
        int itemCount;
        int phaseHeaderCount = 1;
        int sessionCount;
        int weeksCount;

        Cursor weeksC = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE [Phase_Name_ID] = " + phase_name_id, null);
        weeksC.moveToFirst();
        weeksCount = weeksC.getInt(0);
        sessionCount = weeksCount * 7;

        itemCount = phaseHeaderCount + weeksCount + sessionCount;

        return itemCount;
    }

    /**
     * Counts the rows after a phase. It walks the program's phases in Sequence_ID order to the
     * given one, then adds one header, the week headers and 7 sessions per week for every later
     * phase. Later phases of 2 and 3 weeks give 2 + 5 + 35 = 42. If the phase is not found, the
     * walk ends past the last row and the result is 0.
     */
    public int getFollowingItemCount(int tp_name_id, int phase_name_id) {
        int weekHeaderCount, sessionCount;
        Cursor phaseCursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID" +
                " = " + tp_name_id + " ORDER BY Sequence_ID", null);
        phaseCursor.moveToFirst();

        // Stops on the row of phase_name_id; a failed moveToNext means the phase is not in this
        // program.
        while (phaseCursor.getInt(phaseCursor.getColumnIndex("_id")) != phase_name_id) {
            if (!phaseCursor.moveToNext()) {
                break;
            }
        }

        int phaseHeaderCount = 0;
        weekHeaderCount = 0;
        sessionCount = 0;

        if (phaseCursor.moveToNext()) {
            do {
                phaseHeaderCount++;

                Cursor weekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " +
                        phaseCursor.getInt(phaseCursor.getColumnIndex("_id")), null);
                weekCursor.moveToFirst();

                weekHeaderCount += weekCursor.getCount();

            } while (phaseCursor.moveToNext());

            sessionCount = weekHeaderCount * 7;
        }
        return phaseHeaderCount + weekHeaderCount + sessionCount;
    }

    /**
     * Saves a new name for a phase (SECTION_PHASE) or a week (SECTION_WEEK) and refreshes that row
     * at position; any other section code does nothing.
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

    /**
     * Copies weeks of from_phase_name_id either into a new phase or into to_phase_name_id. week 0
     * copies all of the source phase's weeks; any other value copies only the week with that
     * Sequence_ID.
     */
    public void updateTPDesigner(int from_phase_name_id, int week, int to_phase_name_id, boolean createNew) {

        if (createNew) {
            // The new phase is named from the count: with 2 phases it becomes "Phase 3", created
            // with no weeks.
            Cursor cursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id +
                    " ORDER BY Sequence_ID", null);
            cursor.moveToFirst();
            addBlankPhase("Phase " + (cursor.getCount() + 1), 0);

            // Found by the Current_Inserted flag of the phase that addBlankPhase just inserted;
            // to_phase_name_id is not used on this path.
            Cursor c1 = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'", null);
            c1.moveToFirst();

            int new_phase_name_id = c1.getInt(c1.getColumnIndex("_id"));
            c1.close();
            insertCopiedWeeks2(from_phase_name_id, week, new_phase_name_id);

        } else {
            insertCopiedWeeks2(from_phase_name_id, week, to_phase_name_id);
        }
    }

    /**
     * Copies weeks of a phase into another phase like insertCopiedWeeks2, with these differences:
     * it keeps the source Week_Name, numbers the new weeks from 1 whatever the target already
     * holds, finds new sessions by week and sequence, and does not rebuild the list.
     */
    public void insertCopiedWeeks(int from_phase_name_id, int week, int to_phase_name_id) {
        Cursor weekCursor, sessionsCursor;
        // week 0 selects all weeks of the source phase; otherwise only the week with that
        // Sequence_ID is selected, so the cursor may be empty.
        if (week == 0) {
            weekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE " +
                    "Phase_Name_ID = " + from_phase_name_id +
                    " ORDER BY Sequence_ID", null);
            weekCursor.moveToFirst();
        } else {
            weekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE " +
                    "Phase_Name_ID = " + from_phase_name_id + " AND  " +
                    "Sequence_ID = " + week +
                    " ORDER BY Sequence_ID", null);
            weekCursor.moveToFirst();
        }

        if (weekCursor.getCount() > 0) {
            int i = 1;
            do {
                db.updateAllWeekCurrentInsertedToZero();
                db.insertWeek(to_phase_name_id, weekCursor.getString(weekCursor.getColumnIndex("Week_Name")), i);

                sessionsCursor = db.db.rawQuery("SELECT * FROM Sessions WHERE " +
                        "Week_ID = " + weekCursor.getInt(weekCursor.getColumnIndex("_id")), null);
                sessionsCursor.moveToFirst();

                if (sessionsCursor.getCount() > 0) {
                    int j = 1;
                    do {

                        int session_type_id = sessionsCursor.getInt(sessionsCursor.getColumnIndex("Session_Type_ID"));
                        Cursor currentWeek = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
                        currentWeek.moveToFirst();

                        db.updateAllSessionCurrentInsertedToZero();
                        db.insertSession(currentWeek.getInt(currentWeek.getColumnIndex("_id")), j, session_type_id, sessionsCursor.getInt(sessionsCursor.getColumnIndex("Session_Status_ID")), "");

                        Cursor currentSession = null;
                        Cursor exCursor = null;
                        if (session_type_id == 1) {
                            currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = "
                                    + currentWeek.getInt(currentWeek.getColumnIndex("_id")) + " AND Sequence_ID = " + j, null);
                            currentSession.moveToFirst();
                            int current_session_id = currentSession.getInt(currentSession.getColumnIndex("_id"));
                            exCursor = db.db.rawQuery("SELECT * FROM TestingSessions WHERE Session_ID = " + sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                            exCursor.moveToFirst();
                            if (exCursor.getCount() > 0) {
                                do {
                                    db.insertInToTestingSession(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Test_ID")),
                                            exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")));
                                } while (exCursor.moveToNext());
                            }
                        } else if (session_type_id == 2) {
                            currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = "
                                    + currentWeek.getInt(currentWeek.getColumnIndex("_id")) + " AND Sequence_ID = " + j, null);
                            currentSession.moveToFirst();
                            int current_session_id = currentSession.getInt(currentSession.getColumnIndex("_id"));
                            exCursor = db.db.rawQuery("SELECT * FROM GymSessions WHERE Session_ID = " + sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                            exCursor.moveToFirst();
                            if (exCursor.getCount() > 0) {
                                do {
                                    db.updateAllGymSessionCurrentInsertedToZero();
                                    // The id returned by the insert goes straight to
                                    // copyGymTargets, so no Current_Inserted lookup is needed
                                    // here.
                                    long new_gym_sess_ex_id = db.insertInToGymSessionFull(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Gym_Exercise_ID")),
                                            exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")));
                                    // copy the targets of the source exercise to the new one
                                    db.copyGymTargets(new_gym_sess_ex_id, exCursor.getInt(exCursor.getColumnIndex("_id")));
                                } while (exCursor.moveToNext());
                            }
                        } else if (session_type_id == 3) {
                            currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = "
                                    + currentWeek.getInt(currentWeek.getColumnIndex("_id")) + " AND Sequence_ID = " + j, null);
                            currentSession.moveToFirst();
                            int current_session_id = currentSession.getInt(currentSession.getColumnIndex("_id"));
                            exCursor = db.db.rawQuery("SELECT * FROM RunningSessions WHERE Session_ID = " + sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                            exCursor.moveToFirst();

                            if (exCursor.getCount() > 0) {
                                do {
                                    db.insertInToRunningSessionFull(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Running_Exercise_ID")),
                                            exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")), exCursor.getInt(exCursor.getColumnIndex("Target_Duration")),
                                            exCursor.getInt(exCursor.getColumnIndex("Target_Distance")), exCursor.getInt(exCursor.getColumnIndex("Target_Sets")),
                                            exCursor.getInt(exCursor.getColumnIndex("Target_Reps")), exCursor.getInt(exCursor.getColumnIndex("Target_Rest")),
                                            exCursor.getInt(exCursor.getColumnIndex("Target_Level")), exCursor.getInt(exCursor.getColumnIndex("Target_Work:Rest")));
                                } while (exCursor.moveToNext());
                            }
                        } else if (session_type_id == 4) {
                            currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE Week_ID = "
                                    + currentWeek.getInt(currentWeek.getColumnIndex("_id")) + " AND Sequence_ID = " + j, null);
                            currentSession.moveToFirst();
                            int current_session_id = currentSession.getInt(currentSession.getColumnIndex("_id"));
                            exCursor = db.db.rawQuery("SELECT * FROM RecoverySessions WHERE Session_ID = " + sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                            exCursor.moveToFirst();

                            if (exCursor.getCount() > 0) {
                                do {
                                    db.insertInToRecoverySessionFull(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Recovery_Exercise_ID")),
                                            exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")), exCursor.getInt(exCursor.getColumnIndex("Target_Duration")));
                                } while (exCursor.moveToNext());
                            }
                        }
                        // j renumbers sessions 1, 2, and so on, within each new week.
                        j++;
                        if (currentSession != null) {
                            currentSession.close();
                        }
                        if (exCursor != null) {
                            exCursor.close();
                        }
                        currentWeek.close();
                    } while (sessionsCursor.moveToNext());
                }
                sessionsCursor.close();
                i++;
            } while (weekCursor.moveToNext());
            weekCursor.close();
        }
    }

    /**
     * Copies weeks of from_phase_name_id into to_phase_name_id after its existing weeks, naming
     * them "Week n" and copying each session's type, status and exercises. It then rebuilds the
     * list for the open program.
     */
    public void insertCopiedWeeks2(int from_phase_name_id, int week, int to_phase_name_id) {
        Cursor weekCursor, sessionsCursor;
        if (week == 0) {
            weekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE " +
                    "Phase_Name_ID = " + from_phase_name_id + " ORDER BY " +
                    "Sequence_ID", null);
            weekCursor.moveToFirst();
        } else {
            weekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE " +
                    "Phase_Name_ID = " + from_phase_name_id + " AND  " +
                    "Sequence_ID = " + week + " ORDER BY " +
                    "Sequence_ID", null);
            weekCursor.moveToFirst();
        }

        if (weekCursor.getCount() > 0) {
            Cursor weekCountC = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID" +
                    " = " + to_phase_name_id, null);
            weekCountC.moveToFirst();

            // copied weeks are appended after the weeks the target phase already has
            int i = weekCountC.getInt(0) + 1;
            // A target with 3 weeks that receives 2 copied weeks gets "Week 4" and "Week 5", with
            // sequences 4 and 5.
            do {
                Cursor currentPhase = db.db.rawQuery("SELECT * FROM Phases" +
                        " WHERE Current_Inserted = 'True'", null);
                currentPhase.moveToFirst();
                db.updateAllWeekCurrentInsertedToZero();
                // updateAllWeekCurrentInsertedToZero runs just before insertWeek; the
                // Current_Inserted week query inside the session loop depends on that pairing.
                db.insertWeek(to_phase_name_id, "Week " + i, i);

                sessionsCursor = db.db.rawQuery("SELECT * FROM Sessions WHERE " +
                        "Week_ID = " + weekCursor.getInt(weekCursor.getColumnIndex("_id")), null);
                sessionsCursor.moveToFirst();

                if (sessionsCursor.getCount() > 0) {
                    int j = 1;
                    do {

                        int session_type_id = sessionsCursor.getInt(sessionsCursor.getColumnIndex("Session_Type_ID"));
                        Cursor currentWeek = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
                        currentWeek.moveToFirst();

                        db.updateAllSessionCurrentInsertedToZero();
                        db.insertSession(currentWeek.getInt(currentWeek.getColumnIndex("_id")), j, session_type_id, sessionsCursor.getInt(sessionsCursor.getColumnIndex("Session_Status_ID")), "");

                        Cursor currentSession = null;
                        Cursor exCursor = null;

                        // Unlike insertCopiedWeeks, the new session is found through its
                        // Current_Inserted flag right after the insert, for every type including
                        // 0.
                        currentSession = db.db.rawQuery("SELECT * FROM Sessions WHERE " +
                                "Current_Inserted = 'True'", null);
                        currentSession.moveToFirst();

                        int current_session_id = currentSession.getInt(currentSession.getColumnIndex("_id"));

                        if (session_type_id == 1) {
                            exCursor = db.db.rawQuery("SELECT * FROM TestingSessions WHERE Session_ID = " +
                                    sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                            exCursor.moveToFirst();
                            if (exCursor.getCount() > 0) {
                                do {
                                    db.insertInToTestingSession(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Test_ID")),
                                            exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")));
                                } while (exCursor.moveToNext());
                            }
                        } else if (session_type_id == 2) {
                            exCursor = db.db.rawQuery("SELECT * FROM GymSessions WHERE Session_ID = " +
                                    sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                            exCursor.moveToFirst();
                            if (exCursor.getCount() > 0) {
                                do {
                                    db.updateAllGymSessionCurrentInsertedToZero();
                                    long new_gym_sess_ex_id = db.insertInToGymSessionFull(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Gym_Exercise_ID")),
                                            exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")));
                                    // copy the targets of the source exercise to the new one
                                    db.copyGymTargets(new_gym_sess_ex_id, exCursor.getInt(exCursor.getColumnIndex("_id")));
                                } while (exCursor.moveToNext());
                            }
                        } else if (session_type_id == 3) {
                            exCursor = db.db.rawQuery("SELECT * FROM RunningSessions WHERE Session_ID = " +
                                    sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                            exCursor.moveToFirst();

                            if (exCursor.getCount() > 0) {
                                do {
                                    db.insertInToRunningSessionFull(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Running_Exercise_ID")),
                                            exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")), exCursor.getInt(exCursor.getColumnIndex("Target_Duration")),
                                            exCursor.getInt(exCursor.getColumnIndex("Target_Distance")), exCursor.getInt(exCursor.getColumnIndex("Target_Sets")),
                                            exCursor.getInt(exCursor.getColumnIndex("Target_Reps")), exCursor.getInt(exCursor.getColumnIndex("Target_Rest")),
                                            exCursor.getInt(exCursor.getColumnIndex("Target_Level")), exCursor.getInt(exCursor.getColumnIndex("Target_Work:Rest")));
                                } while (exCursor.moveToNext());
                            }
                        } else if (session_type_id == 4) {
                            exCursor = db.db.rawQuery("SELECT * FROM RecoverySessions WHERE Session_ID = " +
                                    sessionsCursor.getInt(sessionsCursor.getColumnIndex("_id")), null);
                            exCursor.moveToFirst();

                            if (exCursor != null && exCursor.getCount() > 0) {
                                do {
                                    db.insertInToRecoverySessionFull(current_session_id, exCursor.getInt(exCursor.getColumnIndex("Recovery_Exercise_ID")),
                                            exCursor.getInt(exCursor.getColumnIndex("Sequence_ID")), exCursor.getInt(exCursor.getColumnIndex("Target_Duration")));
                                } while (exCursor.moveToNext());
                            }
                        }
                        j++;
                        if (currentSession != null) {
                            currentSession.close();
                        }
                        if (exCursor != null) {
                            exCursor.close();
                        }
                        currentWeek.close();
                    } while (sessionsCursor.moveToNext());
                }
                sessionsCursor.close();
                currentPhase.close();
                i++;
            } while (weekCursor.moveToNext());
            weekCursor.close();
        }
        // Rebuilds with the open program's id, so the grid shows the copy whether it went into a
        // new or an existing phase.
        updateTrainingProgRV(tp_name_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be MainActivity; a null tracker skips the screen-view hit.
        Tracker tracker = ((MainActivity) getActivity()).getTracker();

        if (tracker != null) {
            // Enable Advertising Features.
            tracker.enableAdvertisingIdCollection(true);

            // Set screen name.
            tracker.setScreenName(getClass().getSimpleName());

            // Send a screen view.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each time the fragment stops, the program's stored mode goes back to MODE_ADD_EX, so a
        // multi-add mode does not last beyond this screen.
        db.updateProgramMode(tp_name_id, MODE_ADD_EX);
    }


}
