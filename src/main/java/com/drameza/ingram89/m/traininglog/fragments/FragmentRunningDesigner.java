/*
 * Shows the planned running exercises of one session as a list grouped under section headers, lets
 * the user drag and swipe the items, and writes the list back to the database when the fragment
 * stops. onCreate reads the session id, session type, date and SECTION from the arguments.
 * onActivityCreated then counts the session's RunningSessions rows and either builds the list with
 * setupRV or shows the empty-state layout. setupRV runs one joined query per section and fills
 * myData with headers and exercise items, which updateDB later reads to delete removed rows and
 * renumber the rest. The bottom button behaves differently for the calendar and designer sections.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.RunningDesignerAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.ArrayList;

public class FragmentRunningDesigner extends Fragment {
    /**
     * Splits items by view type: headers use 0 to 2, and the exercise rows actually added use 3 to
     * 6, so updateDB treats any type at or above this value as an exercise.
     */
    private static final int ITEM_VIEW_TYPE_SECTION_ITEM = 3;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * Its db field is queried directly with raw SQL throughout this class.
     */
    AssetHelper db;
    /**
     * Headers and exercises in display order; updateDB takes the saved order and target values
     * from this list.
     */
    ArrayList<DesignerData> myData;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerViewSwipeManager mRecyclerViewSwipeManager;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.Adapter mWrappedAdapter;
    RunningDesignerAdapter myItemAdapter;
    LinearLayout addDescLL;
    DesignerData data;
    FragmentManager manager;
    Button sessCompleteBtn;
    Menu menu;
    /**
     * Mirrors whether the session's stored status equals SESSION_FINISHED; setIsFinished refreshes
     * it, and onStop leaves the status alone while it is true.
     */
    Boolean FINISHED = false;
    int session_status_id;
    Cursor c;
    private String currentDate;
    private int sessionID;
    private int session_type_id;
    private int SECTION;
    /**
     * Values stored in Sessions.Session_Status_ID: 1 for no exercises, 2 for exercises still being
     * edited, 3 for finished.
     */
    private int EMPTY_SESSION = 1;
    private int SESSION_EDITING = 2;
    private int SESSION_FINISHED = 3;
    private int LOGGING_STATUS_EDITING = 1;
    private int LOGGING_STATUS_FINISHED_EDITING = 2;
    /**
     * Compared with SECTION, the fourth argument, to choose what the bottom button does.
     */
    int SECTION_TRAINING_CALENDAR = 0;
    int SECTION_TP_DESIGNER = 1;

    /**
     * Arguments in order: session id, session type id, date string, and section
     * (SECTION_TRAINING_CALENDAR or SECTION_TP_DESIGNER).
     */
    public static FragmentRunningDesigner newInstance(int param1, int param2, String param3, int param4) {
        FragmentRunningDesigner fragment = new FragmentRunningDesigner();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, so sessionID is 0 and SECTION 0
        // selects the training calendar behaviour.
        if (getArguments() != null) {
            sessionID = getArguments().getInt(ARG_PARAM1);
            session_type_id = getArguments().getInt(ARG_PARAM2);
            currentDate = getArguments().getString(ARG_PARAM3);
            SECTION = getArguments().getInt(ARG_PARAM4);
        }
        // Required so the fragment's own menu is inflated and onOptionsItemSelected receives its
        // clicks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_running_designer, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle("Running Targets");
        // Views are looked up on the activity rather than a fragment root, which works here
        // because by onActivityCreated this fragment's layout is attached.
        db = new AssetHelper(getActivity());
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.runningDesignerRV);
        addDescLL = (LinearLayout) getActivity().findViewById(R.id.addDescLL);
        sessCompleteBtn = (Button) getActivity().findViewById(R.id.sessionCompleteBtn);

        // Reading the status now keeps FINISHED correct for onStop even if the button is never
        // pressed.
        setIsFinished();

        // The number of planned exercises picks the layout; the button and the list are only set
        // up when there is at least one.
        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM RunningSessions WHERE Session_ID = " + sessionID, null);
        c.moveToFirst();
        int count = c.getInt(0);
        if (count > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            addDescLL.setVisibility(View.GONE);
            setupRV();
            sessCompleteBtn.setVisibility(View.VISIBLE);
            setupSessionCompleteBtn();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            addDescLL.setVisibility(View.VISIBLE);
            sessCompleteBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_session_designer, menu);
        this.menu = menu;
        // moveToFirst and getInt assume a Sessions row exists for sessionID.
        Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + sessionID, null);
        c.moveToFirst();
        session_status_id =  c.getInt(c.getColumnIndex("Session_Status_ID"));

        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal;
        switch (item.getItemId()) {
            // Opens the exercise picker for this session on the back stack, so Back returns here
            // and this list is rebuilt with any new exercise; returning true consumes the click.
            case R.id.action_add_ex:

                manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction2 = manager.beginTransaction();
                transaction2.replace(R.id.container, FragmentRunningExP1.newInstance(sessionID,""), "FragTestDesigner");
                transaction2.addToBackStack(null);
                transaction2.commit();
                returnVal = true;
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

    /**
     * Wires the bottom button by SECTION; if SECTION matches neither constant the button gets no
     * listener.
     */
    public void setupSessionCompleteBtn() {
        final Button btn = (Button) getActivity().findViewById(R.id.sessionCompleteBtn);

        if (SECTION == SECTION_TRAINING_CALENDAR) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is stored as finished before navigating, so setIsFinished sets
                    // FINISHED and the later onStop does not reset it to editing.
                    db.updateSessionStatus(sessionID, SESSION_FINISHED);
                    setIsFinished();
                    Toast.makeText(getActivity(), "Workout started!", Toast.LENGTH_SHORT).show();

                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.container, FragmentLoggingDay.newInstance(sessionID, session_type_id, currentDate), "FragLoggingDay");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        } else if (SECTION == SECTION_TP_DESIGNER) {

            // The status read here, at setup time, decides whether the button starts as Resume or
            // Finished.
            Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + sessionID, null);
            c.moveToFirst();
            int sess_status_id = c.getInt(c.getColumnIndex("Session_Status_ID"));
            if (sess_status_id == SESSION_FINISHED) {
                btn.setText("Resume");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Going back to editing makes setIsFinished clear FINISHED, so onStop
                        // recomputes the status again.
                        db.updateSessionStatus(sessionID, SESSION_EDITING);
                        setIsFinished();
                        btn.setText("Finished");
                        Toast.makeText(getActivity(), "Workout resumed!", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                btn.setText("Finished");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Marks the session finished, then pops back; this fragment's onStop then
                        // saves the list and keeps status 3 because FINISHED is now true.
                        db.updateSessionStatus(sessionID, SESSION_FINISHED);
                        setIsFinished();

                        Toast.makeText(getActivity(), "Workout finished!", Toast.LENGTH_SHORT).show();
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        manager.popBackStack();
                    }
                });
            }

        }

    }

    /**
     * Reloads the session row and sets FINISHED to whether Session_Status_ID equals 3; it assumes
     * the row exists.
     */
    public void setIsFinished() {
        Cursor c = db.db.rawQuery("SELECT * FROM Sessions WHERE _id = " + sessionID, null);
        c.moveToFirst();
        int finished = c.getInt(c.getColumnIndex("Session_Status_ID"));
        if (finished == SESSION_FINISHED) {
            FINISHED = true;
        } else {
            FINISHED = false;
        }
    }

    /**
     * Builds myData from the database, then wraps the adapter for dragging and swiping and
     * attaches everything to mRecyclerView. Exceptions in either stage are caught and ignored, so
     * a failure leaves the list partly built or without an adapter.
     */
    public void setupRV() {

        mLayoutManager = new LinearLayoutManager(getActivity());

        // touch guard manager  (this class is required to suppress scrolling while drag-n-drop animations are running)
        mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        // Stops the list from scrolling vertically while item animations run.
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        mRecyclerViewTouchActionGuardManager.setEnabled(true);

        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z3_9));

        // swipe manager
        mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();

        String[] runningDBArray;
        String[] runningNameArray;
        int[] runningHeaderViewType;
        int [] addEx;
        int[] runningRowViewType;

        try {
            myData = new ArrayList<DesignerData>();
            // The five arrays are parallel and indexed by section: each entry here is also a flag
            // column in RunningExercises that getRunningCursor filters on.
            runningDBArray = new String[]{"Warm_Up", "Work_Out_Ex", "Sprinting", "Agility_Ex", "Technical_Drills", "Closed_Drills", "Open_Drills", "Endurance", "Cool_Down"};
            runningNameArray = new String[]{"Warm Up", "Work Out", "Sprinting", "Agility", "Technical Drills", "Closed Drills", "Open Drills", "Endurance", "Cool Down"};
            // Header view type per section. Example: index 2, Sprinting, gets header type 1, its
            // exercises are added (addEx 1), and each row gets view type 4.
            runningHeaderViewType = new int[]{0, 0, 1, 1, 2, 2, 2, 1, 0};
            // Work Out and Agility, the entries with 0, add only their header and no exercise
            // rows.
            addEx = new int[] {1,0,1,0,1,1,1,1,1};
            runningRowViewType = new int [9];
            runningRowViewType[0] = 3;
            // The -1 entries belong to the two sections whose rows are never added, so they are
            // never read.
            runningRowViewType[1] = -1;
            runningRowViewType[2] = 4;
            runningRowViewType[3] = -1;
            runningRowViewType[4] = 3;
            runningRowViewType[5] = 5;
            runningRowViewType[6] = 5;
            runningRowViewType[7] = 6;
            runningRowViewType[8] = 3;

            for (int i = 0; i < runningDBArray.length; i++) {
                // The cursor is kept in the field c and replaced for each section.
                c = getRunningCursor(sessionID, runningDBArray[i]);
                            //Checks to see if cursor is has data
                if (c != null && c.getCount() > 0) {
                    // Header ids are taken from myData.size(), so every id equals the item's
                    // position when the list is built.
                    addRunningHeader(runningHeaderViewType[i], runningNameArray[i]);
                    // Only some sections list their exercises below the header
                    if (addEx [i] == 1) {
                        addRunningExercises(c, runningRowViewType[i]);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Setup Adapter
        try {
            // The adapter receives myData and sessionID; mAdapter keeps the unwrapped adapter.
            myItemAdapter = new RunningDesignerAdapter(getActivity(), myData,sessionID);

            mAdapter = myItemAdapter;

            mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(myItemAdapter);      // wrap for dragging
            mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(mWrappedAdapter);      // wrap for swiping

            final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();


            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
            mRecyclerView.setItemAnimator(animator);


            if (!supportsViewElevation()) {
                // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
                mRecyclerView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z1_9)));
            }
            // Adds a divider between items on every API level, next to any shadow decoration.
            mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));

            // NOTE:
            // The initialization order is very important! This order determines the priority of touch event handling.
            //
            // priority: TouchActionGuard > Swipe > DragAndDrop
            mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
            mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);
            mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
        }catch (Exception e) {


        }

    }

    @Override
    public void onPause()
    {
        // The drag manager exists only when setupRV ran, which happens only when the list was made
        // visible, so this check avoids calling it when it is null.
        if(mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerViewDragDropManager.cancelDrag();
        }

        // Moves focus to dummyET, taking it off whichever view held it before the pause.
        EditText et = (EditText) getActivity().findViewById(R.id.dummyET);
        et.requestFocus();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Each manager is released and set to null; the null checks cover the empty-session case,
        // where setupRV never created them.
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

        // The view drops its animator and adapter before the wrapped adapters are released below.
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        // releaseAll unwinds both the swipe and the drag wrappers around myItemAdapter.
        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mLayoutManager = null;


        super.onDestroyView();
    }

    /**
     * Lollipop is the first level with native view elevation; below it setupRV adds an
     * ItemShadowDecorator.
     */
    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }


    /**
     * The where argument is a column name inserted into the SQL, and only rows with that flag set
     * to 1 are returned, in Sequence_ID order. The cursor is moved to its first row before it is
     * returned, which addRunningExercises relies on, and it is also stored in the field c.
     */
    public Cursor getRunningCursor(int session_id,String where) {

        c = db.db.rawQuery("SELECT [RunningSessions].*, " +
                " [RunningExercises].[Running_Exercise], " +
                " [RunningExercises].[P1_Titles], " +
                " [RunningExercises].[Warm_Up], " +
                " [RunningExercises].[Work_Out_Titles], " +
                " [RunningExercises].[Work_Out_Ex], " +
                " [RunningExercises].[Cool_Down], " +
                " [RunningExercises].[Sprinting], " +
                " [RunningExercises].[Agility_Titles], " +
                " [RunningExercises].[Agility_Ex], " +
                " [RunningExercises].[Endurance], " +
                " [RunningExercises].[Technical_Drills], " +
                " [RunningExercises].[Closed_Drills], " +
                " [RunningExercises].[Open_Drills] " +
                "FROM [RunningExercises] " +
                " INNER JOIN [RunningSessions] " +
                "   ON [RunningSessions].[Running_Exercise_ID] = " +
                "   [RunningExercises].[_id] " +
                " WHERE Session_ID = " + session_id + " AND " + where + " = 1 ORDER BY Sequence_ID", null);
        c.moveToFirst();
        return c;
    }

    /**
     * Appends a header item whose view type is one of the header types 0 to 2; it has no session
     * exercise id.
     */
    public void addRunningHeader (int heading, String headingName ) {
        data = new DesignerData();
        data.setId(myData.size());
        data.setViewType(heading);
        data.setRunningExName(headingName);
        myData.add(data);
    }



    /**
     * Expects a non-empty cursor already on its first row, because the do-while reads the current
     * row before advancing; setupRV checks getCount first.
     */
    public void addRunningExercises(Cursor c, int row) {
        do {
            data = new DesignerData();

            data.setId(myData.size());
            // can be swiped both left and right
            data.setSwipeReactionType(131074);
            data.setViewType(row);

            //EXERCISE PROPERTIES
            data.setRunningSessionExID(c.getInt(c.getColumnIndex("_id")));
            data.setRunningExName(c.getString(c.getColumnIndex("Running_Exercise")));
            data.setTargetDuration(c.getInt(c.getColumnIndex("Target_Duration")));
            data.setTargetSets(c.getInt(c.getColumnIndex("Target_Sets")));
            data.setTargetReps(c.getInt(c.getColumnIndex("Target_Reps")));
            data.setTargetDistance(c.getInt(c.getColumnIndex("Target_Distance")));
            data.setTargetRest(c.getString(c.getColumnIndex("Target_Rest")));
            data.setTargetLvl(c.getInt(c.getColumnIndex("Target_Level")));
            // The column name contains a colon, so it must be spelled exactly as in the table.
            data.setTargetWR(c.getString(c.getColumnIndex("Target_Work:Rest")));

            myData.add(data);

        } while (c.moveToNext());
    }

    /**
     * Sets status 2 (editing) when the session still has exercise rows and 1 (empty) when it has
     * none.
     */
    public void updateSessionStatus(int session_id) {

        Cursor c1 = db.db.rawQuery("SELECT COUNT(*) FROM RunningSessions WHERE Session_ID = " + session_id, null);
        c1.moveToFirst();
        int count = c1.getInt(0);
        if (count > 0) {
            db.updateSessionStatus(session_id, SESSION_EDITING);
        } else {
            db.updateSessionStatus(session_id, EMPTY_SESSION);
        }
    }

    /**
     * Saves the list in two passes: first it deletes database rows whose ids are no longer in
     * myData, then it rewrites each remaining exercise's sequence and targets.
     */
    public void updateDB() {

        try {
            Cursor runningCursor = db.db.rawQuery("SELECT * FROM RunningSessions" +
                    " WHERE Session_ID = " + sessionID + " " +
                    "ORDER BY Sequence_ID", null);
            // With no rows, reading the first row throws and the catch ends the method, so nothing
            // is deleted or renumbered.
            runningCursor.moveToFirst();

            int running_session_ex_id;

            do {
                running_session_ex_id = runningCursor.getInt(runningCursor.getColumnIndex("_id"));
                deleteIfNotPresent(running_session_ex_id);
            } while (runningCursor.moveToNext());


            ArrayList<Integer> sequence = new ArrayList<Integer>();

            for (int i = 0; i < myData.size(); i++) {

                // Each run of consecutive exercise items gets Sequence_ID 1, 2, 3 and so on,
                // restarting after every header. For [header, A, B, header, C], A gets 1 and B
                // gets 2, the header at index 3 ends the inner loop, and C gets 1.
                if (myData.get(i).getViewType() >= ITEM_VIEW_TYPE_SECTION_ITEM) {
                    int sequence_id = 1;
                    do {
                        db.updateRunningSession(myData.get(i).getRunningSessionExID(),
                                                sequence_id,
                                                myData.get(i).getTargetDistance(),
                                                myData.get(i).getTargetDuration(),
                                                myData.get(i).getTargetSets(),
                                                myData.get(i).getTargetReps(),
                                                myData.get(i).getTargetRest(),
                                                myData.get(i).getTargetLvl(),
                                                myData.get(i).getTargetWR());
                        sequence_id++;
                        // The inner loop advances i itself, so the outer loop's i++ then skips the
                        // header that stopped it.
                        i++;
                    } while (i < myData.size() && myData.get(i).getViewType() >= ITEM_VIEW_TYPE_SECTION_ITEM);
                }
                if (i < myData.size()) {
                    sequence.add(0);
                }
            }
        }
        catch (Exception e) {
            //Okay to pass
        }


    }

    /**
     * Linear search over myData by session exercise id; when no item matches, the database row is
     * deleted.
     */
    public void deleteIfNotPresent(int running_session_ex_id) {
        for (int i = 0; i < myData.size(); i++) {
            if(myData.get(i).getRunningSessionExID() == running_session_ex_id) {
                return;
            }
        }
        db.deleteFromRunningSession(running_session_ex_id);
    }

    /**
     * Runs when this screen is left, including when it opens the exercise picker: the list is
     * saved first, and the status is then recomputed from the remaining rows unless the session is
     * finished.
     */
    public void onStop() {
        super.onStop();
        updateDB();
        if (!FINISHED) {
            updateSessionStatus(sessionID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast assumes the host activity is MainActivity; the screen view is sent only when it
        // returns a tracker.
        Tracker t = ((MainActivity)getActivity()).getTracker();

        if (t!=null)
        {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
