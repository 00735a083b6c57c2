/*
 * Shows an editable, reorderable list of either the phases of a training program or the weeks of
 * one phase, depending on the second newInstance argument, and writes the result back to the
 * SQLite database when the fragment stops. onActivityCreated opens the database and calls setupRV.
 * setupRV reads the rows into myData, wraps TPEditorAdapter for drag and swipe, and switches
 * between the list and an empty-state layout. myData is shared with the adapter and read back by
 * updateDB. updateDB deletes stored rows missing from the list, renumbers Sequence_ID by list
 * position, and rewrites the program's session dates as consecutive days. buildPhase inserts a
 * phase with its weeks and seven sessions per week, then appends it to the adapter.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.TPEditorAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPhaseName;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class acts as a fragment for phase editor which utilises the recyclerview library
 * Deals with several common requirements for all recyclerviews, methods include
 * 1. Setup actionbar, menu options,
 * 2. Setup recyclerview, views, adapters
 * 3. Write changes made in RV to database
 * and METHODS specific to this RV
 * 1. buildPhase, used to build phase once a new phase is requested
 * 2. setupLLClick used to deal with no data
 */
public class FragmentTPEditor extends Fragment {
    /**
     * Bundle keys for the three ints read back in onCreate, in order: caller section,
     * phase-or-week mode, and the id of the parent row.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    AssetHelper db;
    Cursor c;
    FragmentManager manager;
    TextView tv1, tv2;
    LinearLayout LL, info2LL;
    Cursor noOfWeeksCursor;
    /**
     * Passed to the name dialog and the adapter so they can tell this editor called them.
     */
    int SECTION_TP_EDITOR = 2;//Denotes which section called this fragment
    int DIALOG_FRAGMENT = 1;
    /**
     * The section values below are compared against FROM_SECTION (0) and PHASE_OR_WEEK (1 for
     * phases, 2 for weeks).
     */
    private int SECTION_TRAINING_CALENDAR = 0;//Denotes this TP Editor called from training calendar
    private int SECTION_PHASE = 1;
    private int SECTION_WEEK = 2;
    private int FROM_SECTION;
    /**
     * Chooses the mode for layout, menu, queries and database writes; values other than 1 or 2
     * match no branch.
     */
    private int PHASE_OR_WEEK;
    /**
     * In phase mode this holds a TrainingProgramNames _id, and in week mode a Phases _id.
     */
    private int section_name_id;
    /**
     * Rows in display order; the adapter gets this same list, and updateDB treats it as the order
     * to persist and the set of rows to keep.
     */
    private ArrayList<DesignerData> myData;//Array list of generic stored data
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerViewSwipeManager mRecyclerViewSwipeManager;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
    private TPEditorAdapter tpEditorAdapter;


    /**
     * param1 becomes FROM_SECTION, param2 PHASE_OR_WEEK and param3 section_name_id.
     */
    public static FragmentTPEditor newInstance(int param1, int param2, int param3) {
        FragmentTPEditor fragment = new FragmentTPEditor();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //Phase editor used for whole training program calendar and weeks used for specific weeks
            FROM_SECTION = getArguments().getInt(ARG_PARAM1);
            PHASE_OR_WEEK = getArguments().getInt(ARG_PARAM2);
            section_name_id = getArguments().getInt(ARG_PARAM3);
        }
        setHasOptionsMenu(true);//Set up actionbar icons for use in this fragment
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_phase_editor, container, false);
        // The phase layout is always inflated first, then replaced in week mode, so exactly one of
        // the two layouts is returned.
        if (PHASE_OR_WEEK == SECTION_WEEK) {
            layout = inflater.inflate(R.layout.fragment_week_editor, container, false);
        }
        return layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_phase_designer, menu);
        // The add item stays visible only when the editor is not in phase mode.
        if (PHASE_OR_WEEK == SECTION_PHASE) {
            menu.findItem(R.id.action_new).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Manage new button pressed
        boolean consumed;
        if (item.getItemId() == R.id.action_new) {
            // In phase mode a name dialog is shown with this fragment as its target and request
            // code DIALOG_FRAGMENT; nothing is inserted here.
            if (PHASE_OR_WEEK == SECTION_PHASE) {
                manager = getActivity().getSupportFragmentManager();
                DialogFragPhaseName dialogFragPhaseName = DialogFragPhaseName.newInstance(section_name_id, SECTION_TP_EDITOR);
                dialogFragPhaseName.setTargetFragment(this, DIALOG_FRAGMENT);
                dialogFragPhaseName.show(manager, "dialogTPName");
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                LL.setVisibility(View.GONE);
                // Week mode appends straight away, at the index one past the current last item.
                tpEditorAdapter.add(myData.size());
            }
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host activity holds a FragmentDrawer under this id; locking it
        // closed leaves only the up button for navigation.
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//Show up/back button in action bar
        db = new AssetHelper(getActivity());
        // SQLite enforces foreign keys only when each connection turns them on, so this must run
        // before any delete that depends on cascades.
        db.db.execSQL("PRAGMA foreign_keys = ON");

        // These views are looked up through the activity, so this has to run after the fragment's
        // layout is attached, which is why it sits in onActivityCreated rather than onCreateView.
        LL = (LinearLayout) getActivity().findViewById(R.id.addPhaseDescLL);
        info2LL = (LinearLayout) getActivity().findViewById(R.id.info2);
        tv2 = (TextView) getActivity().findViewById(R.id.info2TV2);

        // The listener only reads mRecyclerView and tpEditorAdapter when tapped, so setting it up
        // before setupRV assigns them works.
        setupLLClick();

        if (PHASE_OR_WEEK == SECTION_WEEK) {
            try{
                // Loads the phase's current name into the editable title; if the row is missing,
                // getString on the empty cursor throws and the name field is left unset.
                c = db.db.rawQuery("SELECT * FROM Phases WHERE _id = " + section_name_id, null);
                c.moveToFirst();
                EditText et = (EditText) getActivity().findViewById(R.id.phaseNameET);
                et.setText(c.getString(c.getColumnIndex("Phase_Name")));
                c.close();
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit is written straight to the database, so the name is saved
                        // even if onStop never runs.
                        db.updatePhaseName(section_name_id, s.toString());
                    }
                });
            }catch (Exception e){
                //Errors reading the phase are ignored
            }
        }
        // Runs after the title setup so c can be reused for the list query.
        setupRV();
    }

    public void setupRV() {
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.phaseEditorRV);
        mLayoutManager = new LinearLayoutManager(getActivity());//Use LinearLayoutManager in this recyclerview

        if (PHASE_OR_WEEK == SECTION_PHASE) {
            try{
                // The join also fetches the program name for the title; when no phases exist, the
                // getString below throws on the empty cursor and the catch runs a plain query with
                // a generic title.
                c = db.db.rawQuery("SELECT [TrainingProgramNames].[Training_Program_Name], Phases.* FROM Phases INNER JOIN TrainingProgramNames ON [Phases].[Training_Program_Name_ID] = [TrainingProgramNames].[_id] WHERE [Training_Program_Name_ID] = " + section_name_id + " ORDER BY Sequence_ID", null);
                c.moveToFirst();

                // From the training calendar the fixed title is set without reading the cursor, so
                // an empty join does not fall back here.
                if (FROM_SECTION == SECTION_TRAINING_CALENDAR) {
                    getActivity().setTitle("Edit Calendar");
                } else {
                    //Specific title to identify which TP is being amended
                    getActivity().setTitle("Edit " + c.getString(c.getColumnIndex("Training_Program_Name")));
                }
            }catch (Exception e){
                c = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + section_name_id + " ORDER BY Sequence_ID", null);
                c.moveToFirst();
                getActivity().setTitle("Edit phases");
            }
        } else if (PHASE_OR_WEEK == SECTION_WEEK) {
            try {//Fall back to a plain weeks query if the joined query fails
                // Same pattern as phase mode: an empty result makes the title lookup throw, and
                // the plain query with a generic title takes over.
                c = db.db.rawQuery("SELECT [Phases].[Phase_Name], Weeks.* FROM Weeks INNER JOIN Phases ON [Weeks].[Phase_Name_ID] = [Phases].[_id]  WHERE Phase_Name_ID = " + section_name_id + " ORDER BY Sequence_ID", null);
                c.moveToFirst();
                getActivity().setTitle("Edit " + c.getString(c.getColumnIndex("Phase_Name")));
            }catch (Exception e){
                c = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + section_name_id + " ORDER BY Sequence_ID", null);
                c.moveToFirst();
                getActivity().setTitle("Edit Weeks");
            }
        }

        // touch guard manager  (this class is required to suppress scrolling while swipe-dismiss animation is running)
        mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        mRecyclerViewTouchActionGuardManager.setEnabled(true);

        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z3_9));

        // swipe manager
        mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();

        // A new list is built on each call, so calling setupRV again drops unsaved reordering that
        // is not in the database.
        myData = new ArrayList<>();
        try {
            if (PHASE_OR_WEEK == SECTION_PHASE) {//If the data being used is phases populate it here
                // do/while reads the first row before checking it; on an empty cursor the first
                // getInt throws, the catch below swallows it, and myData stays empty.
                do {
                    // This local cursor hides the field of the same name; it counts the weeks of
                    // the current phase and is closed at the end of each pass.
                    Cursor noOfWeeksCursor = db.db.rawQuery("SELECT COUNT(*) FROM Weeks WHERE Phase_Name_ID = " + c.getInt(c.getColumnIndex("_id")), null);
                    noOfWeeksCursor.moveToFirst();
                    DesignerData designerData = new DesignerData();
                    //Place data in a generic way to be used by recyclerview to retreive
                    designerData.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
                    designerData.setPhaseName(c.getString(c.getColumnIndex("Phase_Name")));
                    // In phase mode PhaseNumber holds the parent program id; in week mode it holds
                    // the parent phase id.
                    designerData.setPhaseNumber(c.getInt(c.getColumnIndex("Training_Program_Name_ID")));
                    designerData.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));
                    designerData.setNoOfWeeks(noOfWeeksCursor.getInt(0));
                    designerData.setSwipeReactionType(131074);

                    // The item id is the row's database _id, so ids stay unique when rows are
                    // added, duplicated or removed.
                    designerData.setId(c.getInt(c.getColumnIndex("_id")));
                    myData.add(designerData);

                    noOfWeeksCursor.close();
                } while (c.moveToNext());
            } else if (PHASE_OR_WEEK == SECTION_WEEK) {//If the data is weeks within phase populate data here
                do {
                    DesignerData designerData = new DesignerData();
                    // Week rows reuse the phase fields: the week's _id, its Week_Name and its
                    // parent Phase_Name_ID.
                    designerData.setPhaseNameID(c.getInt(c.getColumnIndex("_id")));
                    designerData.setPhaseName(c.getString(c.getColumnIndex("Week_Name")));
                    designerData.setPhaseNumber(c.getInt(c.getColumnIndex("Phase_Name_ID")));
                    designerData.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));

                    designerData.setSwipeReactionType(131074);

                    designerData.setId(c.getInt(c.getColumnIndex("_id")));

                    myData.add(designerData);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            //If error no weeks present within the cursor variable, or no phases present (error ignored)
        }
        // c is closed whether or not the loop threw; if it threw partway, the rows added so far
        // stay in myData.
        c.close();

        //Set visibility of the LL and recyclerview, dependent on if data present
        if (myData.size() == 0) {//If no data found fill LL with some text (which is invisible to start, set recyclerview invisible
            mRecyclerView.setVisibility(View.GONE);
            LL.setVisibility(View.VISIBLE);
            if (PHASE_OR_WEEK == SECTION_PHASE) {
                info2LL.setVisibility(View.GONE);
            } else if (PHASE_OR_WEEK == SECTION_WEEK) {
                info2LL.setVisibility(View.VISIBLE);
                tv2.setText("Tap here to add a week");
            }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            LL.setVisibility(View.GONE);
        }

        // adapter
        tpEditorAdapter = new TPEditorAdapter(getActivity(), myData, SECTION_TP_EDITOR, PHASE_OR_WEEK, section_name_id, LL);

        mAdapter = tpEditorAdapter;

        // The drag wrapper goes innermost and the swipe wrapper wraps it; the RecyclerView
        // receives the outermost adapter, never tpEditorAdapter directly.
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(tpEditorAdapter);      // wrap for dragging
        mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(mWrappedAdapter);      // wrap for swiping

        // The swipe-dismiss animator is built here but only attached after the layout manager and
        // adapter are set.
        final GeneralItemAnimator animator = new SwipeDismissItemAnimator();

        // additional decorations
        //noinspection StatementWithEmptyBody
        if (supportsViewElevation()) {
            // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
        } else {
            mRecyclerView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z1_9)));
        }
        // The divider is added in every case, after the optional pre-Lollipop shadow.
        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));

        // Setup RecyclerView
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        mRecyclerView.setItemAnimator(animator);

        // The managers are attached only after the adapter, layout manager and animator are in
        // place on the view.
        mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
    }

    /**
     * Only week mode reacts to a tap on the empty-state layout; in phase mode the tap does nothing
     * and new phases come through the menu dialog.
     */
    public void setupLLClick() {
        LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //If using activity for weeks
                if (PHASE_OR_WEEK == SECTION_WEEK) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    LL.setVisibility(View.GONE);
                    // Appends at index myData.size(), the slot after the last item.
                    tpEditorAdapter.add(myData.size());
                }
            }
        });

    }

    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    @Override
    public void onPause() {
        // Cancels any drag in progress so it does not carry on while the fragment is in the
        // background.
        mRecyclerViewDragDropManager.cancelDrag();
        super.onPause();
    }

    /**
     * Order matters: stale rows are deleted before the remaining rows are renumbered, and dates
     * are rewritten last so they follow the new sequence. Any exception ends the method silently,
     * leaving the steps done so far in the database.
     */
    public void updateDB() {
        //Update the db with new position of items etc, this method is called in stop state
        try {
            //Check to see there is phases present if there aren't then do not update at all
            Cursor c;
            if (PHASE_OR_WEEK == SECTION_PHASE) {
                // Reads the rows currently stored under the parent, so stored rows can be compared
                // with myData.
                c = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + section_name_id + " ORDER BY Sequence_ID", null);
                c.moveToFirst();
            } else {
                c = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + section_name_id + " ORDER BY Sequence_ID", null);
                c.moveToFirst();
            }
            if (PHASE_OR_WEEK == SECTION_WEEK) {
                // When a phase is left with no weeks, its program id is read before deletePhase
                // removes the row, and the program's remaining phases are renumbered 1, 2, 3... in
                // their old Sequence_ID order to close the gap.
                if (c.getCount() == 0) {//If in week editor and phase was deleted and no weeks present then delete phase and update any
                    //sequence id's resulting in the delete
                    Cursor c1 = db.db.rawQuery("SELECT * FROM Phases WHERE [_id] = " + section_name_id, null);
                    c1.moveToFirst();
                    int tp_name_id = c1.getInt(c1.getColumnIndex("Training_Program_Name_ID"));
                    c1.close();
                    db.deletePhase(section_name_id);
                    c1 = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id + " ORDER BY Sequence_ID", null);
                    c1.moveToFirst();
                    for (int i = 0; i < c1.getCount(); i++) {//Update sequence ID
                        db.updatePhases(c1.getInt(c1.getColumnIndex("_id")), (i + 1));
                        c1.moveToNext();
                    }
                    //Close cursor
                    c1.close();
                }
            }
            // Also a do/while: with no stored rows, getInt on the empty cursor throws, and the
            // outer catch skips every later step.
            do {
                int _id = c.getInt(c.getColumnIndex("_id"));
                deleteIfNotPresent(_id);
            } while (c.moveToNext());
            // Sequence_ID becomes list position plus one; a list of ids 7, 3, 9 gives 7 the value
            // 1, 3 the value 2 and 9 the value 3.
            for (int i = 0; i < myData.size(); i++) {
                if (PHASE_OR_WEEK == SECTION_PHASE) {
                    db.updatePhases(myData.get(i).getPhaseNameID(), (i + 1));
                } else if (PHASE_OR_WEEK == SECTION_WEEK) {
                    db.updateWeeks(myData.get(i).getPhaseNameID(), (i + 1));
                }
            }
            //If the program structure has been amended then dates will be missing. Therefore need to ensure
            //Date fields are consecutive at the end of this method. In week mode section_name_id is a phase id.
            long tp_name_id = PHASE_OR_WEEK == SECTION_PHASE ? section_name_id : DatabaseUtils.longForQuery(db.db,
                    "SELECT Training_Program_Name_ID FROM Phases WHERE _id = ?", new String[]{"" + section_name_id});
            // Every session of the program, in phase order and then week order, so the dates below
            // follow the renumbered structure.
            Cursor sessionCursor= db.db.rawQuery("SELECT " +
                    "  [Sessions].[_id],  [Sessions].[Date],   [Weeks].[Sequence_ID],  [Phases].[Sequence_ID],  [Phases].[Training_Program_Name_ID] " +
                    "FROM [Sessions] " +
                    "INNER JOIN [Weeks]   " +
                    " ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                    "INNER JOIN [Phases] " +
                    "ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                    "WHERE [Phases].[Training_Program_Name_ID] = " + tp_name_id +
                    " ORDER BY [Phases].[Sequence_ID], [Weeks].[Sequence_ID]", null);
            sessionCursor.moveToFirst();
            Cursor tpStartDateC = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE [_id] = " + tp_name_id, null);
            tpStartDateC.moveToFirst();
            String tpStartDate = tpStartDateC.getString(tpStartDateC.getColumnIndex("Start_Date"));

            // Dates are stored as yyyy-MM-dd text; a start date that fails to parse leaves the
            // calendar at the current time.
            SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar sessionDateCal = Calendar.getInstance();
            try {
                sessionDateCal.setTime(databaseDateFormat.parse(tpStartDate));
            } catch (ParseException e) {
            }
            // The first session gets Start_Date, each later one a day after the one before it;
            // with ten sessions, the last gets Start_Date plus nine days. If there are no
            // sessions, the first getInt throws and the outer catch ends the method.
            do {
                db.updateSessionDate(sessionCursor.getInt(sessionCursor.getColumnIndex("_id")), databaseDateFormat.format(sessionDateCal.getTime()));
                sessionDateCal.add(Calendar.DATE, 1);
            } while (sessionCursor.moveToNext());
        } catch (Exception e) {
        }
    }

    /**
     * A stored _id with no matching PhaseNameID in myData is deleted from Phases or Weeks
     * according to mode; duplicate matches still count as present, and other mode values delete
     * nothing.
     */
    public void deleteIfNotPresent(int _id) {
        boolean isDeleted = true;
        for (int i = 0; i < myData.size(); i++) {
            if (myData.get(i).getPhaseNameID() == _id) {
                isDeleted = false;
                break;
            }
        }
        if (isDeleted) {
            if (PHASE_OR_WEEK == SECTION_PHASE) {
                db.deletePhase(_id);
            } else if (PHASE_OR_WEEK == SECTION_WEEK) {
                db.deleteWeek(_id);
            }
        }
    }

    /**
     * Builds a dated phase for the training calendar. The new phase starts the day after the
     * program's latest session, or on the program's Start_Date if it has no sessions yet.
     */
    public void addBlankPhase(String phaseName, int noOfWeeks) {
        // Sorting the yyyy-MM-dd text in descending order puts the latest date first, because this
        // format sorts the same as the calendar.
        Cursor sessionCursor = db.db.rawQuery("SELECT " +
                "[Sessions].[_id],  [Sessions].[Date], [Phases].[Training_Program_Name_ID] " +
                "FROM [Sessions] " +
                "INNER JOIN [Weeks]   " +
                " ON [Weeks].[_id] = [Sessions].[Week_ID]  " +
                "INNER JOIN [Phases] " +
                "ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] " +
                "WHERE [Phases].[Training_Program_Name_ID] = " + section_name_id +
                " ORDER BY [Sessions].[Date] DESC", null);
        sessionCursor.moveToFirst();
        int sessionCount = sessionCursor.getCount();
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar sessionStartDateCal = Calendar.getInstance();
        // On a parse failure the stack trace is printed and the calendar keeps the current time,
        // so the phase is dated from today.
        if (sessionCount == 0) {
            String sessionStartDate;
            Cursor startDateC = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE _id = " + section_name_id, null);
            startDateC.moveToFirst();
            sessionStartDate = startDateC.getString(startDateC.getColumnIndex("Start_Date"));
            try {
                sessionStartDateCal.setTime(databaseDateFormat.parse(sessionStartDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            createBlankPhase(databaseDateFormat, sessionStartDateCal, phaseName, noOfWeeks);
        } else {
            String prevSessionDate = sessionCursor.getString(sessionCursor.getColumnIndex("Date"));
            try {
                sessionStartDateCal.setTime(databaseDateFormat.parse(prevSessionDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Moves one day past the latest existing session so the new phase does not overlap it.
            sessionStartDateCal.add(Calendar.DATE, 1);
            createBlankPhase(databaseDateFormat, sessionStartDateCal, phaseName, noOfWeeks);
        }
    }

    /**
     * Appends a phase after the program's existing phases, then creates noOfWeeks weeks named Week
     * 1, Week 2, ... with seven sessions each, numbered 1 to 7. With a format and calendar, every
     * session gets the next day, and cal carries across weeks, so two weeks cover 14 consecutive
     * days. Passing null for either gives undated sessions, and zero weeks gives a phase with no
     * weeks.
     */
    public void createBlankPhase(SimpleDateFormat databaseDateFormat, Calendar cal, String phaseName, int noOfWeeks) {
        int phase_sequence_id;
        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = " + section_name_id, null);
        c.moveToFirst();
        // The new phase goes last: with three phases already present, it gets sequence 4.
        phase_sequence_id = (c.getInt(0) + 1);
        // The new row's id is found by its Current_Inserted flag, so every flag is cleared before
        // each insert; otherwise an older flagged row could be picked instead.
        db.updateAllPhaseCurrentInsertedToZero();
        db.insertPhase(section_name_id, phaseName, phase_sequence_id);
        Cursor c1 = db.db.rawQuery("SELECT * FROM Phases WHERE Current_Inserted = 'True'", null);
        c1.moveToFirst();
        for (int i = 0; i < noOfWeeks; i++) {
            // Week and session inserts use the same clear-insert-query pattern to read back the id
            // of the row just added.
            db.updateAllWeekCurrentInsertedToZero();
            db.insertWeek(c1.getInt(c1.getColumnIndex("_id")), "Week " + (i + 1), (i + 1));
            Cursor c2 = db.db.rawQuery("SELECT * FROM Weeks WHERE Current_Inserted = 'True'", null);
            c2.moveToFirst();
            for (int j = 0; j < 7; j++) {
                db.updateAllSessionCurrentInsertedToZero();
                if (databaseDateFormat != null && cal != null) {
                    db.insertSessions(c2.getInt(c2.getColumnIndex("_id")), (j + 1), databaseDateFormat.format(cal.getTime()));
                    cal.add(Calendar.DATE, 1);
                } else {
                    db.insertSessions(c2.getInt(c2.getColumnIndex("_id")), (j + 1), "");
                }
            }
            c2.close();
        }
        c1.close();
    }

    public void buildPhase(String phaseName, int noOfWeeks) {
        mRecyclerView.setVisibility(View.VISIBLE);
        LL.setVisibility(View.GONE);
        // Id 1 is treated as the training calendar, whose new phase gets real dates; any other
        // program gets undated sessions.
        if (section_name_id == 1) { //Training calendar section. Therefore section ID is 1
            addBlankPhase(phaseName, noOfWeeks);//add phase to the current calendar progression
        } else { //Different TP all toogether
            createBlankPhase(null, null, phaseName, noOfWeeks);//Add phase with weeks and undated sessions
        }
        // The database rows are written before the adapter is asked to add the item at the end
        // position.
        tpEditorAdapter.add(myData.size());
    }

    /**
     * The FROM_SECTION parameter hides the field and picks phase or week against SECTION_PHASE and
     * SECTION_WEEK. The name is saved to the database first, then the adapter refreshes that row
     * at the given position.
     */
    public void updateSectionName(int section_name_id, String section_name, int position, int FROM_SECTION) {
        if (FROM_SECTION == SECTION_PHASE) {
            db.updatePhaseName(section_name_id, section_name);
            tpEditorAdapter.updatePhase(section_name_id, position);
        } else if (FROM_SECTION == SECTION_WEEK) {
            db.updateWeekName(section_name_id, section_name);
            tpEditorAdapter.updateWeek(section_name_id, position);
        }
    }

    public void deletePhaseWeek (int position) {
        // The size is checked before the adapter removes the item, so removing the last remaining
        // item shows the empty-state layout.
        if(myData.size() == 1){
            LL.setVisibility(View.VISIBLE);
        }
        tpEditorAdapter.deletePhaseWeek (position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes a MainActivity host; a null tracker skips reporting, and otherwise one
        // screen view named after this class is sent on each resume.
        Tracker t = ((MainActivity) getActivity()).getTracker();

        // Set screen name.
        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(this.getClass().getSimpleName());

            // Send a screen view.
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onStop() {
        super.onStop();//Save changes to database if made
        // Every stop persists deletions, order and session dates, so leaving the screen saves all
        // changes without an explicit save action.
        updateDB();
    }

}
