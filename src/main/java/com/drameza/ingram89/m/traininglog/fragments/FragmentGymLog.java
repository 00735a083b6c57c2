/*
 * Shows the exercises planned for one gym training session, read from the local SQLite database,
 * in a list whose rows can be dragged and swiped. It also sends menu actions to the designer,
 * exercise-selection or delete-all screens. newInstance packs the session ID, session type and
 * date into arguments that onCreate reads back. onActivityCreated then counts the session's
 * exercise rows and either builds the list through setupRV or shows the add-exercise panel
 * instead. setupRV fills myData with one entry per session-exercise row plus a trailing footer
 * entry, and sets SESSION_STATUS, which updateSessionStatus and onStop later write back.
 * onDestroyView releases the drag, swipe and touch-guard managers and the wrapped adapters that
 * setupRV created.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.GymLogAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragDeleteAllSessEx;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FragmentGymLog extends Fragment {

    /**
     * Bundle keys for the session ID, session type and date, written by newInstance and read back
     * in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    public static final int DIALOG_FRAGMENT = 1;

    /**
     * Session type codes compared against SESSION_SELECTED; SECTION_TRAINING_CALENDAR is passed to
     * every screen and dialog this fragment opens.
     */
    int TESTING_SESSION = 1;
    int GYM_SESSION = 2;
    int RUNNING_SESSION = 3;
    int RECOVERY_SESSION = 4;
    int SECTION_TRAINING_CALENDAR = 0;

    /**
     * Session type from the arguments; a value other than 1 to 4 makes the edit and add menu
     * actions commit a transaction that only adds a back-stack entry, with no fragment replaced.
     */
    private int SESSION_SELECTED;
    private int sessionID;
    /**
     * Expected in yyyy-MM-dd form by updateSessionStatus, and copied into every exercise row built
     * in setupRV.
     */
    private String date;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Scratch holder for the row being built in setupRV; after the loop it holds the footer entry.
     */
    DesignerData data;
    ArrayList<DesignerData> myData;
    AssetHelper db;
    GymLogAdapter myItemAdapter;
    RelativeLayout addDescRL;
    RelativeLayout doneRL;
    TextView tv;
    /**
     * Loaded from the Sessions table in setupRV; stays 0 (NO_SESSION) when setupRV never runs, for
     * example when the session has no exercises.
     */
    int SESSION_STATUS;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerView.Adapter mAdapter;
    private RecyclerViewSwipeManager mRecyclerViewSwipeManager;
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;

    /**
     * Status codes stored through db.updateSessionStatus; STATUS_COMPLETED also selects the footer
     * variant built in setupRV.
     */
    private int NO_SESSION = 0;
    private int EMPTY_SESSION = 1;
    private int SESSION_EDITING = 2;
    int STATUS_FINISHED_EDITING = 3;
    int STATUS_COMPLETED = 4;


    /**
     * Arguments go into a Bundle rather than fields so they are still there when the system
     * recreates the fragment through the empty constructor.
     */
    public static FragmentGymLog newInstance(int sessionID, int selectedSession, String date) {
        FragmentGymLog fragment = new FragmentGymLog();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, sessionID);
        args.putInt(ARG_PARAM2, selectedSession);
        args.putString(ARG_PARAM3, date);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentGymLog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built with the plain constructor there are no arguments, so
        // sessionID and SESSION_SELECTED stay 0 and date stays null.
        if (getArguments() != null) {
            sessionID = getArguments().getInt(ARG_PARAM1);
            SESSION_SELECTED = getArguments().getInt(ARG_PARAM2);
            date = getArguments().getString(ARG_PARAM3);
        }

        // Without this call the framework would not invoke onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_logging_day, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three handled items report the event as consumed; anything else falls through to the
        // superclass result.
        boolean consumed = true;
        // The transaction is begun for every item but only committed in the edit and add branches;
        // the delete branch shows a dialog through the manager instead.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        switch (item.getItemId()) {
            // Edit opens the designer for the session type; a gym session goes to
            // FragmentGymTargets. The tag lets the screen be found again by name in the fragment
            // manager.
            case R.id.action_edit_session:
                if (SESSION_SELECTED == TESTING_SESSION) {
                    transaction.replace(R.id.container, FragmentTestDesigner.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragTestDesigner");
                } else if (SESSION_SELECTED == GYM_SESSION) {
                    transaction.replace(R.id.container, FragmentGymTargets.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragGymDesigner");
                } else if (SESSION_SELECTED == RUNNING_SESSION) {
                    transaction.replace(R.id.container, FragmentRunningDesigner.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragRunningDesigner");
                } else if (SESSION_SELECTED == RECOVERY_SESSION) {
                    transaction.replace(R.id.container, FragmentRecoveryDesigner.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragRecoveryDesigner");
                }
                // Putting the replacement on the back stack lets Back return to this log.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.action_delete_all:
                // myData is null only before onActivityCreated has run. Setting this fragment as
                // the dialog's target, with request code DIALOG_FRAGMENT, lets the dialog reach it
                // through getTargetFragment.
                if (myData != null) {
                    DialogFragDeleteAllSessEx dialogFragDeleteAllSessEx = DialogFragDeleteAllSessEx.newInstance(sessionID, SECTION_TRAINING_CALENDAR);
                    dialogFragDeleteAllSessEx.setTargetFragment(this, DIALOG_FRAGMENT);
                    dialogFragDeleteAllSessEx.show(manager, "dialogFragDeleteAllSessEx");
                }
                break;
            // Add works like edit except that a gym session opens FragmentGymExSelection, passing
            // -1 as its third argument.
            case R.id.action_add_ex:
                if (SESSION_SELECTED == TESTING_SESSION) {
                    transaction.replace(R.id.container, FragmentTestDesigner.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragTestDesigner");
                } else if (SESSION_SELECTED == GYM_SESSION) {
                    transaction.replace(R.id.container, FragmentGymExSelection.newInstance(SECTION_TRAINING_CALENDAR, sessionID, -1), "FragmentGymExSelection");
                } else if (SESSION_SELECTED == RUNNING_SESSION) {
                    transaction.replace(R.id.container, FragmentRunningDesigner.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragRunningDesigner");
                } else if (SESSION_SELECTED == RECOVERY_SESSION) {
                    transaction.replace(R.id.container, FragmentRecoveryDesigner.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragRecoveryDesigner");
                }
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gym_log, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so they must be present in the activity's
        // hierarchy once this fragment's layout has been attached.
        getActivity().setTitle("Gym Workout");
        // The helper's db field is used for raw SQL by setupRV, updateSessionStatus,
        // deleteAllSessEx and onStop, so all of them depend on this line having run.
        db = new AssetHelper(getActivity());

        tv = (TextView) getActivity().findViewById(R.id.doneTV);

        addDescRL = (RelativeLayout) getActivity().findViewById(R.id.addDescRL);
        doneRL = (RelativeLayout) getActivity().findViewById(R.id.doneRL);
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.gymLogRV);


        // The empty-session panel opens the same exercise-selection screen that the add menu opens
        // for a gym session.
        addDescRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.container, FragmentGymExSelection.newInstance(SECTION_TRAINING_CALENDAR, sessionID, -1), "FragmentGymExSelection");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });


        // The list is rebuilt from the database each time the activity is created, rather than
        // carried over.
        myData = new ArrayList<>();

        // COUNT(*) always returns exactly one row, so moveToFirst and getInt(0) read the count
        // even for an unknown session ID.
        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM GymSessions WHERE Session_ID = " + sessionID, null);
        c.moveToFirst();
        int count = c.getInt(0);

        // For example, a count of 3 shows the list and builds it in setupRV; a count of 0 shows
        // the add panel, leaves myData empty and leaves SESSION_STATUS at 0.
        if (count > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            addDescRL.setVisibility(View.GONE);
            setupRV();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            addDescRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the list: creates the touch, drag and swipe managers, loads one row per session
     * exercise with its recorded sets, appends a footer row, then wraps and attaches the adapter.
     */
    public void setupRV() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        // While item animations are running, vertical scrolling touches are intercepted.
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        mRecyclerViewTouchActionGuardManager.setEnabled(true);

        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // The drawable must be a nine-patch; any other drawable type would throw a
        // ClassCastException at this cast.
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z3_9));
        // swipe manager
        mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();

        // Any exception in the block, such as reading from an empty cursor, leaves the list with
        // only a layout manager and no adapter.
        try {
            // Temporary layout manager; it is replaced by mLayoutManager once the adapter is
            // ready.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // One row per GymSessions entry (GROUP BY its _id), in Sequence_ID order. The LEFT
            // JOIN keeps exercises with no recorded progress, and the INNER JOIN drops entries
            // whose exercise ID has no GymExercises row.
            String sql = "SELECT " +
                    "[GymSessions].[Session_ID], " +
                    " [GymSessions].[_id] AS [Gym_Session_Ex_ID], " +
                    " [GymSessions].[Sequence_ID], " +
                    " [GymExercises].[_id], " +
                    " [GymExercises].[Gym_Exercise], " +
                    " [GymExercises].[Lower], " +
                    " [GymExercises].[Upper], " +
                    " [GymExercises].[Core], " +
                    " [GymExercises].[Full_Body], " +
                    " [GymSessions].[_id] AS [Gym_Session_Ex_ID], " +
                    " [GymProgress].[Weight(int)], " +
                    " [GymProgress].[Reps(int)], " +
                    " [GymProgress].[Set]" +
                    "FROM [main].[GymSessions]  " +
                    "LEFT JOIN [GymProgress] ON [GymSessions].[_id] =  " +
                    "  [GymProgress].[Gym_Session_Ex_ID]  " +
                    "INNER JOIN [GymExercises] ON [GymSessions].[Gym_Exercise_ID] =  " +
                    "  [GymExercises].[_id] " +
                    "WHERE [GymSessions].[Session_ID] = " + sessionID + " " +
                    "GROUP BY [GymSessions].[_id] " +
                    "ORDER BY [GymSessions].[Sequence_ID]";

            Cursor c = db.db.rawQuery(sql, null);
            // The do-while below reads the first row unconditionally; if the join yields no rows,
            // that read throws and the outer catch handles it.
            c.moveToFirst();

            Cursor sessionStatusC = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + sessionID, null);
            sessionStatusC.moveToFirst();
            // The status is read before the loop because the footer row chosen after the loop
            // depends on it.
            SESSION_STATUS = sessionStatusC.getInt(sessionStatusC.getColumnIndex("Session_Status_ID"));
            sessionStatusC.close();

            do {
                data = new DesignerData();
                // The ID is the current list size, so exercise rows get 0, 1, 2 … and the footer
                // gets the next number.
                data.setId(myData.size());
                data.setGymExName(c.getString(c.getColumnIndex("Gym_Exercise")));
                data.setGymExID(c.getInt(c.getColumnIndex("_id")));
                data.setGymSessionExID(c.getInt(c.getColumnIndex("Gym_Session_Ex_ID")));
                data.setDate(date);
                data.setIsProgressThere(0);
                data.setSequenceID(c.getInt(c.getColumnIndex("Sequence_ID")));
                data.setSwipeReactionType(131074);
                data.setViewType(1);
                data.setSessionID(sessionID);

                // The first flag equal to 1 wins, in the order Lower, Upper, Core, Full body. For
                // example, Upper=1 and Core=1 gives "Upper"; no flag set gives an empty string.
                if (c.getInt(c.getColumnIndex("Lower")) == 1) {
                    data.setTargetArea("Lower");
                } else if (c.getInt(c.getColumnIndex("Upper")) == 1) {
                    data.setTargetArea("Upper");
                } else if (c.getInt(c.getColumnIndex("Core")) == 1) {
                    data.setTargetArea("Core");
                } else if (c.getInt(c.getColumnIndex("Full_Body")) == 1) {
                    data.setTargetArea("Full body");
                } else {
                    data.setTargetArea("");
                }

                // A second query per exercise fetches all of its GymProgress rows. The INNER JOIN
                // means the result is empty when no sets were recorded.
                Cursor cursor = null;
                try {
                    cursor = db.db.rawQuery("SELECT   " +
                            "[GymExercises].[_id],  " +
                            "[GymProgress].[Gym_Session_Ex_ID],  " +
                            "[GymProgress].[Weight(int)],  " +
                            "[GymProgress].[Reps(int)],  " +
                            "[GymProgress].[Set]" +
                            "FROM [GymSessions]  " +
                            "INNER JOIN [GymProgress] ON [GymSessions].[_id] =  " +
                            "  [GymProgress].[Gym_Session_Ex_ID]  " +
                            "INNER JOIN [GymExercises] ON [GymSessions].[Gym_Exercise_ID] =  " +
                            "  [GymExercises].[_id] " +
                            "WHERE [GymProgress].[Gym_Session_Ex_ID] = " + c.getInt(c.getColumnIndex("Gym_Session_Ex_ID")), null);
                    cursor.moveToFirst();
                } catch (Exception e) {

                }

                if (cursor.getCount() > 0) {

                    String weightString;
                    // Whole-number weights are printed without a decimal part, so 60.0 becomes
                    // "60" while 62.5 stays "62.5".
                    Double weightDouble = cursor.getDouble(cursor.getColumnIndex("Weight(int)"));
                    if (weightDouble % 1 == 0) {
                        weightString = Integer.toString(weightDouble.intValue());
                    } else {
                        weightString = Double.toString(weightDouble);
                    }
                    String repsString = Integer.toString(cursor.getInt(cursor.getColumnIndex("Reps(int)")));

                    // Later sets are appended with "/" in the order the query returns them. For
                    // example, sets (60,10), (62.5,8) and (65,6) give "60/62.5/65" and "10/8/6".
                    if (cursor.getCount() > 1) {
                        cursor.moveToNext();
                        do {
                            weightDouble = cursor.getDouble(cursor.getColumnIndex("Weight(int)"));
                            if (weightDouble % 1 == 0) {
                                weightString = weightString + "/" + Integer.toString(weightDouble.intValue());
                            } else {
                                weightString = weightString + "/" + Double.toString(weightDouble);
                            }
                            repsString = repsString + "/" + Integer.toString(cursor.getInt(cursor.getColumnIndex("Reps(int)")));
                        }
                        while (cursor.moveToNext());
                    }

                    data.setProgressWeightString(weightString);
                    data.setProgressRepsString(repsString);
                    data.setIsProgressThere(1);

                } else {
                    // Repeats the default set at the start of the loop, so an exercise without
                    // sets shows no progress strings.
                    data.setIsProgressThere(0);
                }
                cursor.close();
                myData.add(data);
            }
            while (c.moveToNext());
            c.close();

            // The footer row has view type 0. A completed session gets header 0. Any other status
            // gets header 1, carries STATUS_FINISHED_EDITING, and switches SESSION_STATUS to that
            // value; the adapter receives it and updateSessionStatus can store it later.
            if (SESSION_STATUS == STATUS_COMPLETED) {
                data = new DesignerData();
                data.setId(myData.size());
                data.setSessionID(sessionID);
                data.setViewType(0);
                data.setHeader(0);
                myData.add(data);
            } else {
                data = new DesignerData();
                data.setViewType(0);
                data.setHeader(1);
                data.setId(myData.size());
                data.setSessionID(sessionID);
                data.setSessionStatusID(STATUS_FINISHED_EDITING);
                myData.add(data);
                SESSION_STATUS = STATUS_FINISHED_EDITING;
            }

            // The adapter gets the add panel as well as the rows and status, so it can act on that
            // panel itself.
            myItemAdapter = new GymLogAdapter(getActivity(), myData, SECTION_TRAINING_CALENDAR, addDescRL, SESSION_STATUS);
            mAdapter = myItemAdapter;
            // The drag-drop wrapper goes around the base adapter and the swipe wrapper around
            // that, so the outermost wrapper is the one handed to the RecyclerView.
            mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(myItemAdapter);      // wrap for dragging
            mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(mWrappedAdapter);      // wrap for swiping

            final GeneralItemAnimator animator = new SwipeDismissItemAnimator();

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
            mRecyclerView.setItemAnimator(animator);

            // Before Lollipop there is no native elevation shadow, so a shadow decorator is drawn
            // instead.
            if (!supportsViewElevation()) {
                // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
                mRecyclerView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z1_9)));
            }
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));


            // NOTE:
            // The initialization order is very important! This order determines the priority of touch event handling.
            //
            // priority: TouchActionGuard > Swipe > DragAndDrop
            mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
            mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);
            mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);


        } catch (Exception e) {

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        }

    }

    @Override
    public void onPause() {
        // The list is visible only when setupRV ran and created the drag manager; otherwise
        // cancelDrag would be called on null.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerViewDragDropManager.cancelDrag();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Managers are released and their fields nulled, so a recreated view starts from fresh
        // instances built in setupRV.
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

        // Detaching the animator and adapter before dropping the view keeps the view from holding
        // the adapter chain.
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            // Releases every wrapper in the swipe and drag-drop chain, down to the base adapter.
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mLayoutManager = null;

        super.onDestroyView();
    }

    /**
     * Lollipop (API 21) is the first level with native view elevation.
     */
    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Chooses the stored status from the session date, the number of exercises and SESSION_STATUS.
     * If the date fails to parse, sessionDateCal keeps the current time.
     */
    public void updateSessionStatus() {
        Calendar sessionDateCal = Calendar.getInstance();
        Calendar todaysDateCal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            sessionDateCal.setTime(sdf.parse(date));
        } catch (ParseException e) {
        }

        Cursor c1 = db.db.rawQuery("SELECT COUNT(*) FROM GymSessions WHERE Session_ID = " + sessionID, null);
        c1.moveToFirst();
        int count = c1.getInt(0);

        // A session dated today parses to midnight, which is before the current instant, so it
        // takes this branch like any past date. Future dates go to the else branch.
        if (sessionDateCal.before(todaysDateCal) || sessionDateCal.getTime().equals(todaysDateCal.getTime())) {
            // For past or current dates with exercises, NO_SESSION becomes STATUS_FINISHED_EDITING
            // (3); any other status is stored unchanged. With no exercises, NO_SESSION (0) is
            // stored.
            if (count > 0) {
                if (SESSION_STATUS == NO_SESSION) {
                    db.updateSessionStatus(sessionID, STATUS_FINISHED_EDITING);
                } else {
                    db.updateSessionStatus(sessionID, SESSION_STATUS);
                }
            } else {
                db.updateSessionStatus(sessionID, NO_SESSION);
            }
        } else {
            // For future dates with exercises, NO_SESSION becomes SESSION_EDITING (2); any other
            // status is kept. With no exercises, NO_SESSION is stored.
            if (count > 0) {
                if (SESSION_STATUS == NO_SESSION) {
                    db.updateSessionStatus(sessionID, SESSION_EDITING);
                } else {
                    db.updateSessionStatus(sessionID, SESSION_STATUS);
                }
            } else {
                db.updateSessionStatus(sessionID, NO_SESSION);
            }
        }
    }

    /**
     * Deletes every exercise row of the given session, then asks the adapter to refresh.
     * myItemAdapter exists only if setupRV got as far as creating it.
     */
    public void deleteAllSessEx(int session_id) {
        db.db.execSQL("DELETE FROM GymSessions WHERE Session_ID = " + session_id);
        myItemAdapter.updateList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get tracker.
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
        super.onStop();
        // myData is empty only when no row was added, meaning setupRV was skipped or failed before
        // its first add; in that case the session is stored as NO_SESSION.
        if (myData.size() == 0) {
            db.updateSessionStatus(sessionID, NO_SESSION);
        }
    }
}
