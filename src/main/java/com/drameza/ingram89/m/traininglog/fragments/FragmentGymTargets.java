/*
 * Shows and edits the per-exercise targets (weight, sets, reps) of one training session, which are
 * stored in SQLite through AssetHelper. When the view is set up, it counts the session's
 * GymSessions rows. If there are any, it builds a drag-and-swipe list with a completion button; if
 * there are none, it shows a tappable area that opens the exercise screen. The list data in myData
 * is shared by every path: it is built from a join query, written back by updateDB, and read by
 * the completion button. The dialog callbacks update_SR, replace_SR and deleteAllSessEx also act
 * on it. FINISHED caches whether the session is finished and decides in onStop whether the stored
 * status is recomputed.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.GymTargetsAdapter2;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragChangeSR;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragDeleteAllSessEx;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.ArrayList;

public class FragmentGymTargets extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * Values of Session_Status_ID: written through db.updateSessionStatus and compared in
     * setIsFinished and setupSessionCompleteBtn.
     */
    private int EMPTY_SESSION = 1;
    private int SESSION_EDITING = 2;
    private int SESSION_FINISHED = 3;

    private int LOGGING_STATUS_EDITING = 1;
    private int LOGGING_STATUS_FINISHED_EDITING = 2;

    /**
     * Compared with SECTION from the arguments: 0 makes the completion button start a workout log,
     * 1 makes it toggle between Finished and Resume.
     */
    int SECTION_TRAINING_CALENDAR = 0;
    int SECTION_TP_DESIGNER = 1;

    /**
     * Passed to DialogFragChangeSR and compared in update_SR and replace_SR to pick the
     * Target_Sets or the Target_Reps column.
     */
    int SECTION_SETS = 1;
    int SECTION_REPS = 2;

    /**
     * Sent to the delete-all dialog together with the session ID.
     */
    private int SECTION_TARGETS = 7;

    /**
     * Filled from the arguments in onCreate; sessionID keys every query in this class.
     */
    private int sessionID;
    private int session_type_id;
    private String currentDate;
    private int SECTION;

    AssetHelper db;

    /**
     * Exercises in list order, one per GymSessions row of the session; null until setupRV or
     * updateDataSet builds it.
     */
    ArrayList<DesignerData> myData;
    DesignerData data;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerViewSwipeManager mRecyclerViewSwipeManager;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;

    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    FragmentManager manager;

    /**
     * Boxed and null until setIsFinished first runs; onStop unboxes it.
     */
    Boolean FINISHED;

    GymTargetsAdapter2 myItemAdapter;

    LinearLayout addDescLL;

    /**
     * Request code given to every dialog this fragment targets.
     */
    public static final int DIALOG_FRAGMENT = 1;
    int session_status_id;
    Button sessCompleteBtn;
    /**
     * Focus target requested before saving and on pause, so that focus leaves whatever view held
     * it.
     */
    EditText et;

    // Menu
    Menu menu;

    // Factory method for creating new instance of this Fragment generating parameters
    public static FragmentGymTargets newInstance(int param1, int param2, String param3, int param4) {
        // Example: newInstance(5, 2, date, 0) opens session 5 with type 2 in the calendar section;
        // onCreate reads the four keys back in the same order.
        FragmentGymTargets fragment = new FragmentGymTargets();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentGymTargets() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: 0 for the ints and null for the date.
        if (getArguments() != null) {
            sessionID = getArguments().getInt(ARG_PARAM1);
            session_type_id = getArguments().getInt(ARG_PARAM2);
            currentDate = getArguments().getString(ARG_PARAM3);
            SECTION = getArguments().getInt(ARG_PARAM4);
        }
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gym_designer, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset the action bar of the navigation drawer when returning to this fragment
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // Locks the drawer closed while this screen shows.
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getActivity().setTitle("Gym Targets");

        // Setup database for asset helper
        db = new AssetHelper(getActivity());
        // SQLite leaves foreign-key enforcement off per connection, so it is turned on for this
        // one before any delete runs.
        db.db.execSQL("PRAGMA foreign_keys = ON");

        // Views are looked up through the activity, so this works only once the inflated layout is
        // attached, which is why it happens here and not in onCreateView.
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.gymDesignerRV);

        addDescLL = (LinearLayout) getActivity().findViewById(R.id.addDescLL);
        sessCompleteBtn = (Button) getActivity().findViewById(R.id.sessionCompleteBtn);

        et = (EditText) getActivity().findViewById(R.id.dummyET);

        // Sets FINISHED before anything else can read it, including onStop.
        setIsFinished();

        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM GymSessions WHERE Session_ID = " + sessionID, null);
        c.moveToFirst();
        int count = c.getInt(0);

        // Example: a session with 3 exercise rows gets the list and the button; one with 0 rows
        // gets only the add area.
        if (count > 0) {
            // If the session has exercises, display RecyclerView and hide Add Description layout and vice versa
            mRecyclerView.setVisibility(View.VISIBLE);
            addDescLL.setVisibility(LinearLayout.GONE);
            setupRV();

            sessCompleteBtn.setVisibility(Button.VISIBLE);
            setupSessionCompleteBtn();

        } else {
            mRecyclerView.setVisibility(View.GONE);
            addDescLL.setVisibility(View.VISIBLE);
            sessCompleteBtn.setVisibility(View.GONE);
            // Opens FragmentGymExP1 for this session on the back stack, so Back returns here and
            // onActivityCreated recounts the rows.
            addDescLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, FragmentGymExP1.newInstance("", sessionID), "FragmentGymExP1");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_gym_session_designer, menu);
        this.menu = menu;

        // Read the current status of the session
        Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + sessionID, null);
        c.moveToFirst();
        session_status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));

        c.close();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean returnVal = true;
        // This local manager hides the field of the same name; the dialogs below are shown through
        // it.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        switch (item.getItemId()) {
        case R.id.action_add_ex:
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Opens the exercise selection for this session on the back stack, passing the
            // calendar section constant.
            transaction.replace(R.id.container, FragmentGymExSelection.newInstance(SECTION_TRAINING_CALENDAR, sessionID, -1), "FragmentGymExSelection");
            transaction.addToBackStack(null);
            transaction.commit();
            break;
        case R.id.action_delete_all:

            // Delete-all is offered only once myData has been built, that is, when the list was
            // set up.
            if (myData != null) {

                DialogFragDeleteAllSessEx dialogFragDeleteAllSessEx = DialogFragDeleteAllSessEx.newInstance(sessionID, SECTION_TARGETS);
                dialogFragDeleteAllSessEx.setTargetFragment(this, DIALOG_FRAGMENT);
                dialogFragDeleteAllSessEx.show(manager, "dialogFragDeleteAllSessEx");
            }
            break;
        case R.id.action_increase_sets:

            // Writes the current list to the database before the dialog opens, because update_SR
            // reads the old counts from the database and would otherwise miss edits or reorders
            // made in the list.
            et.requestFocus();
            updateDB();
            DialogFragChangeSR dialogFragChangeSets = DialogFragChangeSR.newInstance(SECTION_SETS, sessionID);
            dialogFragChangeSets.setTargetFragment(this, DIALOG_FRAGMENT);
            dialogFragChangeSets.show(manager, "dialogFragChangeSets");

            break;
        case R.id.action_increase_reps:

            et.requestFocus();
            updateDB();
            DialogFragChangeSR dialogFragChangeReps = DialogFragChangeSR.newInstance(SECTION_REPS, sessionID);
            dialogFragChangeReps.setTargetFragment(this, DIALOG_FRAGMENT);
            dialogFragChangeReps.show(manager, "dialogFragChangeReps");

            break;
        default:
            returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    public void setupSessionCompleteBtn() {
        // The same view as sessCompleteBtn; this method is also called again from the Resume
        // listener to rebind it.
        final Button btn = (Button) getActivity().findViewById(R.id.sessionCompleteBtn);

        // Calendar section: a tap saves the list, creates blank progress sets, marks the session
        // finished and opens the workout log.
        if (SECTION == SECTION_TRAINING_CALENDAR) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditText et = (EditText) getActivity().findViewById(R.id.dummyET);
                    et.requestFocus();
                    updateDB();

                    // Example: exercises with 3 and 2 target sets insert (first, 1, 1), (first, 1,
                    // 2), (first, 1, 3), (second, 2, 1) and (second, 2, 2), where i+1 is the list
                    // position and j+1 is the set number.
                    for (int i = 0; i < myData.size(); i++) {
                        for (int j = 0; j < myData.get(i).getTargetSets(); j++) {
                            db.insertBlankProgressSet(myData.get(i).getGymSessionExID(),
                                    i + 1, j + 1);
                        }
                    }

                    // Refreshes FINISHED right after the status write, so onStop does not
                    // recompute the status and overwrite it with editing.
                    db.updateSessionStatus(sessionID, SESSION_FINISHED);
                    setIsFinished();

                    Toast.makeText(getActivity(), "Workout started!", Toast.LENGTH_SHORT).show();

                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction =
                            manager.beginTransaction();

                    // Replaces this screen with the log for the same session, type and date, and
                    // keeps it on the back stack.
                    transaction.replace(R.id.container, FragmentGymLog.newInstance(sessionID, session_type_id, currentDate), "FragLoggingDay");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        } else if (SECTION == SECTION_TP_DESIGNER) {
            // The status is read once, here, and only the listener that matches it is installed.
            Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + sessionID, null);
            c.moveToFirst();
            int status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));

            // A finished session offers Resume, which sets the status
            // back to editing; otherwise the button finishes the session and pops back.
            if (status_id == SESSION_FINISHED) {
                btn.setText("Resume");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        db.updateSessionStatus(sessionID, SESSION_EDITING);
                        setIsFinished();

                        // Read again from the now editing status: the button becomes Finished and
                        // finishes the session on the next tap.
                        setupSessionCompleteBtn();
                        Toast.makeText(getActivity(), "Workout resumed!", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                btn.setText("Finished");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the session finished and refreshes FINISHED, so the onStop that
                        // follows the pop leaves the status alone.
                        db.updateSessionStatus(sessionID, SESSION_FINISHED);
                        setIsFinished();

                        Toast.makeText(getActivity(), "Workout finished!", Toast.LENGTH_SHORT).show();

                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        fm.popBackStack();
                    }
                });
            }
        }
    }

    public void setIsFinished() {
        // Assumes the Sessions row exists; any status other than 3 counts as not finished.
        Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + sessionID, null);
        c.moveToFirst();
        int finished = c.getInt(c.getColumnIndex("Session_Status_ID"));

        if (finished == SESSION_FINISHED) {
            FINISHED = true;
        } else {
            FINISHED = false;
        }

        c.close();
    }

    /**
     * Builds myData from the database and wires the RecyclerView with touch guard, drag-and-drop
     * and swipe support; it is called only when the session has rows.
     */
    public void setupRV() {
        /////////////////////////////////Adapter in general/////////////////////////////////
        mLayoutManager = new LinearLayoutManager(getActivity());  // Layout Manager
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

        try {
            // Joins each session row to its exercise to get the name, ordered by Sequence_ID so
            // the list shows the stored order.
            Cursor c = db.db.rawQuery("SELECT [GymSessions].*, " +
                    " [GymExercises].[Gym_Exercise]" +
                    "FROM [GymSessions] " +
                    " INNER JOIN [GymExercises] ON [GymSessions].[Gym_Exercise_ID] =   " +
                    " [GymExercises].[_id]" +
                    " WHERE Session_ID = " + sessionID +
                    " ORDER BY Sequence_ID", null);
            c.moveToFirst();

            // Build the list data from the query
            myData = new ArrayList<>();

            // Reads the first row before checking moveToNext, so it relies on the count check in
            // onActivityCreated to guarantee at least one row.
            do {
                int gym_session_ex_id = c.getInt(c.getColumnIndex("_id"));
                int gym_ex_id = c.getInt(c.getColumnIndex("Gym_Exercise_ID"));
                String gym_ex_name = c.getString(c.getColumnIndex("Gym_Exercise"));
                Double targetWeight = c.getDouble(c.getColumnIndex("Target_Weight"));
                int targetSets = c.getInt(c.getColumnIndex("Target_Sets"));
                int targetReps = c.getInt(c.getColumnIndex("Target_Reps"));

                data = new DesignerData();
                // The item ID is its 0-based position at build time, so it is unique within this
                // list.
                data.setId(myData.size());
                data.setSwipeReactionType(131074);
                data.setGymSessionExID(gym_session_ex_id);
                data.setGymExID(gym_ex_id);
                data.setGymExName(gym_ex_name);
                // Whole weights are shown without a fraction: 60.0 becomes "60" and 62.5 stays
                // "62.5"; updateDB parses this string back into a double.
                data.setTargetWeight((targetWeight % 1 == 0) ? Integer.toString(targetWeight.intValue()) : Double.toString(targetWeight));
                data.setTargetSets(targetSets);
                data.setTargetReps(targetReps);

                myData.add(data);
            } while (c.moveToNext());
            c.close();

            // Adapter
            myItemAdapter = new GymTargetsAdapter2(getActivity(), myData);
            mAdapter = myItemAdapter;

            // The drag wrapper goes around the base adapter and the swipe wrapper around that; the
            // outermost wrapper is the one the RecyclerView gets.
            mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(myItemAdapter);      // wrap for dragging
            mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(mWrappedAdapter);      // wrap for swiping

            final GeneralItemAnimator animator = new SwipeDismissItemAnimator();

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
            mRecyclerView.setItemAnimator(animator);

            if (!supportsViewElevation()) {
                // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
                mRecyclerView.addItemDecoration(
                        new ItemShadowDecorator((NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z1_9)));
            }
            mRecyclerView.addItemDecoration(
                    new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));

            // NOTE:
            // The initialization order is very important! This order determines the priority of touch event handling.
            //
            // priority: TouchActionGuard > Swipe > DragAndDrop
            mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
            mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);
            mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
        } catch (Exception e) { }
    }

    @Override
    public void onPause() {
        // *** RecyclerView ***

        // dragging or swiping is canceled when the adapter's dataset is changed.
        // NOTE:
        // Improve accuracy of the behavior of the dragging, swiping item which dataset is about to change.
        // Finish the dragging and swiping effects before changing the underlying dataset.
        //
        // Dragging or swiping is canceled while RecyclerView is saving/restoring its state in progress.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerViewDragDropManager.cancelDrag();
        }

        // Moves focus to the dummy field before the fragment pauses.
        et.requestFocus();

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // Each manager is released and cleared so it no longer holds the RecyclerView once the
        // view is gone.
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }

        if (mRecyclerViewSwipeManager != null) {
            mRecyclerViewSwipeManager.release();
            mRecyclerViewSwipeManager = null;
        }

        if (mRecyclerViewTouchActionGuardManager != null) {
            mRecyclerViewTouchActionGuardManager.release();
            mRecyclerViewTouchActionGuardManager = null;
        }

        // The animator and adapter are detached from the RecyclerView before the wrapper chain is
        // released below.
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            // Releases every wrapper layer, swipe and drag alike, in one call.
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mLayoutManager = null;

        super.onDestroyView();
    }

    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Syncs the database to the list in two passes: it first deletes session rows whose ID is no
     * longer in myData, then writes each item's weight, sets, reps and position.
     */
    public void updateDB() {
        try {
            // Refresh workout order in database (removes exercises in db which have been removed from RecyclerView)
            // Get data from the earlier inserted Gym Session Exercises
            Cursor gymCursor = db.db.rawQuery("SELECT * FROM GymSessions WHERE Session_ID = " + sessionID + " ORDER BY Sequence_ID", null);
            gymCursor.moveToFirst();

            do {
                int gym_session_ex_id = gymCursor.getInt(gymCursor.getColumnIndex("_id"));

                // Example: database rows 10, 11 and 12 with a list holding 10 and 12 deletes row
                // 11.
                deleteIfNotPresent(gym_session_ex_id);

            } while (gymCursor.moveToNext());

            gymCursor.close();

            // Refresh workout order in database (updates data to existing gym session exercises in db)
            ArrayList<Integer> sequence = new ArrayList<>();

            // The inner do-while advances i itself, so one pass numbers the whole list; list order
            // [B, A] stores B with sequence 1 and A with sequence 2.
            for (int i = 0; i < myData.size(); i++) {
                int sequence_id = 1;
                do {
                    db.updateGymTarget(
                            myData.get(i).getGymSessionExID(),
                            Double.parseDouble(myData.get(i).getTargetWeight()),
                            myData.get(i).getTargetSets(),
                            myData.get(i).getTargetReps(),
                            sequence_id++);
                    i++;
                } while (i < myData.size());

                if (i < myData.size()) {
                    sequence.add(0);
                }
            }
        } catch (Exception e) { }
    }

    /**
     * A linear scan of myData: it returns on the first matching ID and deletes the row only when
     * none matches; it requires myData to be built.
     */
    public void deleteIfNotPresent(int gym_session_ex_id) {
        for (int i = 0; i < myData.size(); i++) {
            if (myData.get(i).getGymSessionExID() == gym_session_ex_id) {
                return;
            }
        }
        db.deleteFromGymSession(gym_session_ex_id);
    }

    /**
     * Example: 4 rows set the status to editing (2) and 0 rows set it to empty (1), so a session
     * emptied by deletes goes back to empty.
     */
    public void updateSessionStatus(int session_id) {
        // Check to see if sessionID is present in GymSessions (if not then it is empty)
        Cursor c1 = db.db.rawQuery("SELECT COUNT(*) FROM GymSessions WHERE Session_ID = " + session_id, null);
        c1.moveToFirst();
        int count = c1.getInt(0);

        if (count > 0) {
            db.updateSessionStatus(session_id, SESSION_EDITING);
        } else {
            db.updateSessionStatus(session_id, EMPTY_SESSION);
        }

        c1.close();
    }

    /**
     * Adds value to every row's target sets or reps in the database, clamping at 0, then rebuilds
     * myData and hands it to the adapter.
     */
    public void update_SR(int session_id, int SECTION, int value) {
        Cursor cursor = db.db.rawQuery("SELECT * FROM GymSessions WHERE Session_ID = " + session_id, null);
        cursor.moveToFirst();

        do {

            // The SECTION parameter hides the field; when it matches neither constant, no row
            // changes but the list is still rebuilt.
            if (SECTION == SECTION_SETS) {
                int oldValue = cursor.getInt(cursor.getColumnIndex("Target_Sets"));
                int newValue = oldValue + value;

                // Example: 3 sets with value -5 gives -2, which is stored as 0.
                if (newValue < 0) newValue = 0;

                int gym_session_ex_id = cursor.getInt(cursor.getColumnIndex("_id"));

                db.updateTargetSets(gym_session_ex_id, newValue);

            } else if (SECTION == SECTION_REPS) {
                int oldValue = cursor.getInt(cursor.getColumnIndex("Target_Reps"));
                int newValue = oldValue + value;

                if (newValue < 0) newValue = 0;

                int gym_session_ex_id = cursor.getInt(cursor.getColumnIndex("_id"));

                db.db.execSQL("UPDATE GymSessions SET Target_Reps = ? WHERE _id = ?", new Object[]{newValue, gym_session_ex_id});
            }
        } while (cursor.moveToNext());

        // Rebuilds from the database after all writes, so the adapter sees the new counts.
        updateDataSet(session_id);

        myItemAdapter.updateSR(myData);
    }

    /**
     * Sets the sets or reps of every exercise in the session to value, then rebuilds the list from
     * the database and pushes it to the adapter.
     */
    public void replace_SR(int session_id, int SECTION, int value) {
        // For a SECTION that is neither constant, nothing is written, but the list is still
        // rebuilt and pushed.
        if (SECTION == SECTION_SETS) {
            db.db.execSQL("UPDATE GymSessions SET Target_Sets = ? WHERE Session_ID = ?", new Object[]{value, session_id});
        } else if (SECTION == SECTION_REPS) {
            db.db.execSQL("UPDATE GymSessions SET Target_Reps = ? WHERE Session_ID = ?", new Object[]{value, session_id});
        }

        updateDataSet(session_id);

        myItemAdapter.updateSR(myData);
    }

    /**
     * Runs the same query and mapping as setupRV but only replaces myData with a new list; the
     * RecyclerView is untouched, so callers must pass the new list to the adapter.
     */
    public void updateDataSet(int session_id) {
        // Get data from the earlier inserted Gym Session Exercises
        Cursor c = db.db.rawQuery("SELECT [GymSessions].*, " +
                        " [GymExercises].[Gym_Exercise]" +
                        "FROM [GymSessions] " +
                        " INNER JOIN [GymExercises] ON [GymSessions].[Gym_Exercise_ID] =   " +
                        " [GymExercises].[_id]" +
                        " WHERE Session_ID = " + session_id +
                        " ORDER BY Sequence_ID",
                null
        );
        c.moveToFirst();

        // Build the list data from the query
        myData = new ArrayList<>();

        // Like setupRV, this reads the first row without checking, so the session must still have
        // at least one row.
        do {
            int gym_session_ex_id = c.getInt(c.getColumnIndex("_id"));
            int gym_ex_id = c.getInt(c.getColumnIndex("Gym_Exercise_ID"));
            String gym_ex_name = c.getString(c.getColumnIndex("Gym_Exercise"));
            Double targetWeight = c.getDouble(c.getColumnIndex("Target_Weight"));
            int targetSets = c.getInt(c.getColumnIndex("Target_Sets"));
            int targetReps = c.getInt(c.getColumnIndex("Target_Reps"));

            data = new DesignerData();
            // IDs start again at 0 for the new list.
            data.setId(myData.size());
            data.setSwipeReactionType(131074);
            data.setGymSessionExID(gym_session_ex_id);
            data.setGymExID(gym_ex_id);
            data.setGymExName(gym_ex_name);
            data.setTargetWeight((targetWeight % 1 == 0) ? Integer.toString(targetWeight.intValue()) : Double.toString(targetWeight));
            data.setTargetSets(targetSets);
            data.setTargetReps(targetReps);

            myData.add(data);
        } while (c.moveToNext());
        c.close();
    }

    // Delete all exercises from the Session
    public void deleteAllSessEx(int session_id) {
        // Deletes every exercise row of the session and asks the adapter to refresh; myData keeps
        // its old items.
        db.db.execSQL("DELETE FROM GymSessions WHERE Session_ID = " + session_id);
        myItemAdapter.updateList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the list first, so the status computed below counts the rows after deletions.
        updateDB();

        // Only these two sections recompute the status; for any other SECTION value nothing more
        // happens.
        if (SECTION == SECTION_TRAINING_CALENDAR || SECTION == SECTION_TP_DESIGNER) {
            // A finished session keeps its status; otherwise the status becomes editing or empty
            // according to the remaining row count.
            if (!FINISHED) {
                updateSessionStatus(sessionID);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be MainActivity; with no tracker, no screen view is sent.
        Tracker t = ((MainActivity)getActivity()).getTracker();
        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(this.getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
