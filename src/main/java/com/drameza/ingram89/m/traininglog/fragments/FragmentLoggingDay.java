/*
 * Shows one planned training session as a list of exercises, lets the user enter results, and
 * writes those results back to the database. The newInstance arguments carry a session id, a
 * session type (1 testing, 2 gym, 3 running, 4 recovery) and a date, which onCreate stores. The
 * type then picks the title, the queries, the edit screen and the save routine. onActivityCreated
 * opens AssetHelper before setupRV, which joins the session's exercises with any saved progress
 * and turns each cursor row into a TPData in myData, with header entries between groups, then
 * hands myData to LoggingDayAdapter. When the fragment stops, the matching insertUpdate method
 * walks myData and inserts or updates one progress row per result entry.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.LoggingDayAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.TPData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;

public class FragmentLoggingDay extends Fragment {

    /**
     * Opened in onActivityCreated; every query and every insert or update goes through its db
     * field, so nothing here may run before that point.
     */
    AssetHelper db;
    LoggingDayAdapter mAdapter;
    /**
     * The rows shown by the adapter and the rows saved in onStop; setupRV builds it, and the same
     * list is passed to the adapter, so values edited in the list are what the insertUpdate
     * methods read back.
     */
    ArrayList<TPData> myData;

    private int sessionID;
    /**
     * Session type from the arguments; compared against the four session constants below, and a
     * value matching none gives no title, no rows and no save.
     */
    private int SESSION_SELECTED;
    private String date;

    /**
     * Shared scratch cursor, reassigned for each category query in setupRV and each count query in
     * the save methods.
     */
    Cursor c;
    TextView tv;
    /**
     * Scratch row reused by every add method; each iteration assigns a new TPData before filling
     * it, so no two list entries share an object.
     */
    TPData data;

    Boolean completed;

    int SESSION_STATUS;
    /**
     * These four values must match the session type passed as the second newInstance argument.
     */
    int TESTING_SESSION = 1;
    int GYM_SESSION = 2;
    int RUNNING_SESSION = 3;
    int RECOVERY_SESSION = 4;

    int STATUS_FINISHED_EDITING = 3;
    int STATUS_COMPLETED = 4;

    /**
     * Passed to each designer fragment as the section it was opened from.
     */
    int SECTION_TRAINING_CALENDAR = 0;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * param1 is the session id, param2 the session type and param3 the date stored with saved
     * progress; onCreate reads them back under the same keys.
     */
    public static FragmentLoggingDay newInstance(int param1, int param2, String param3) {
        FragmentLoggingDay fragment = new FragmentLoggingDay();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentLoggingDay() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionID = getArguments().getInt(ARG_PARAM1);
            SESSION_SELECTED = getArguments().getInt(ARG_PARAM2);
            date = getArguments().getString(ARG_PARAM3);
        }
        // Needed so the edit-session item from menu_logging_day is added to the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_logging_day,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_edit_session:
                // Replaces this fragment in R.id.container with the designer that matches the
                // session type, passing the same id, type and date so the designer edits this
                // session.
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                if (SESSION_SELECTED == TESTING_SESSION) {
                    transaction.replace(R.id.container, FragmentTestDesigner.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragTestDesigner");
                }else if (SESSION_SELECTED == GYM_SESSION) {
                    transaction.replace(R.id.container, FragmentGymTargets.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragGymDesigner");
                }else if (SESSION_SELECTED == RUNNING_SESSION) {
                    transaction.replace(R.id.container, FragmentRunningDesigner.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragRunningDesigner");
                }else if (SESSION_SELECTED == RECOVERY_SESSION) {
                    transaction.replace(R.id.container, FragmentRecoveryDesigner.newInstance(sessionID, SESSION_SELECTED, date, SECTION_TRAINING_CALENDAR), "FragRecoveryDesigner");
                }
                // Keeping the transaction on the back stack lets Back return to this day view,
                // which is then rebuilt from the database and so picks up the designer's changes.
                transaction.addToBackStack(null);
                transaction.commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_day, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host activity holds a FragmentDrawer under fragment_navigation_drawer; the
        // drawer is locked closed while this screen is shown.
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity()
                .getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        if (SESSION_SELECTED == TESTING_SESSION){
            getActivity().setTitle("Testing Workout");
        }else if (SESSION_SELECTED == GYM_SESSION){
            getActivity().setTitle("Gym Workout");
        }else if (SESSION_SELECTED == RUNNING_SESSION){
            getActivity().setTitle("Running Workout");
        }else if (SESSION_SELECTED == RECOVERY_SESSION){
            getActivity().setTitle("Recovery Workout");
        }

        // Must be created before setupRV, because testQuery, runningQuery and the inline queries
        // all use db.db.
        db = new AssetHelper(getActivity());

        tv = (TextView) getActivity().findViewById(R.id.doneTV);

        setupRV();

    }

    /**
     * Fills myData by session type and attaches the adapter. Each group is queried separately and
     * added only when it has rows, so empty groups get no header. Each query sits in its own try
     * block, so one failing group leaves the others in place. If anything outside those blocks
     * throws, the outer catch sets only a layout manager and the list stays without an adapter.
     */
    public void setupRV(){

        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.recordingDayRV);

        try {
            myData = new ArrayList<TPData>();

            if (SESSION_SELECTED == TESTING_SESSION) {

                try {
                    // Body_Composition is checked first as a parent group; only when the session
                    // has such tests are the header and its three subgroups added.
                    c = testQuery(sessionID, "Body_Composition");

                    if (c != null && c.getCount() > 0) {
                        c.close();

                        addTestHeader(1, "Body Composition Tests");

                        // The two arrays are parallel: index i pairs a flag column on Tests with
                        // its on-screen label, and their order is the display order.
                        String[] testsDBArray = {"General", "Girth", "Skinfold"};
                        String[] testsNameArray = {"General Tests", "Girth Tests", "Skinfold Tests"};

                        for (int i = 0; i < testsDBArray.length; i++) {
                            try {
                                c = testQuery(sessionID, testsDBArray[i]);

                                if (c != null && c.getCount() > 0) {
                                    c.moveToFirst();

                                    addTestHeader(1, testsNameArray[i]);
                                    addTest(c);
                                }
                                c.close();
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        c.close();
                    }
                } catch (Exception ignored) {
                }


                // Tests in the remaining eight groups are listed whether or not Body Composition
                // ran, each under its own header and in this order.
                String[] testsDBArray = {"Flexibility", "Agility", "Max_Power", "Max_Strength", "Sprint", "Local_Muscular_Endurance", "Anaerobic", "Aerobic"};
                String[] testsNameArray = {"Flexibility Tests", "Agility Tests", "Max Power Tests", "Max Strength Tests", "Sprint Tests", "Local Muscular Endurance Tests", "Anaerobic Tests", "Aerobic Tests"};


                for (int i = 0; i < testsDBArray.length; i++) {
                    try {
                        c = testQuery(sessionID, testsDBArray[i]);

                        if (c != null && c.getCount() > 0) {
                            c.moveToFirst();

                            addTestHeader(1, testsNameArray[i]);
                            addTest(c);
                        }
                        c.close();
                    } catch (Exception ignored) {
                    }
                }
            } else if (SESSION_SELECTED == GYM_SESSION) {
                try {
                    // A local cursor that hides the field c. The LEFT JOIN keeps exercises that
                    // have no GymProgress row yet, with null result columns. An exercise with
                    // several progress rows appears once per row, and ORDER BY Sequence_ID gives
                    // the planned order.
                    Cursor c = db.db.rawQuery("SELECT [GymExercises].*,  [GymSessions].[Sequence_ID],  [GymSessions].[Target_Weight], " +
                            " [GymSessions].[Target_Sets],  [GymSessions].[Target_Reps],  [GymSessions].[Target_Duration]," +
                            "  [GymSessions].[_id] AS [Gym_Session_Ex_ID],  [GymSessions].[Session_ID],  [GymProgress].[Weight] AS [Weight_Result]," +
                            "  [GymProgress].[Set],  [GymProgress].[Reps] AS [Reps_Result],  [GymProgress].[Duration]," +
                            "  [GymProgress].[Time] AS [Time_Result]" +
                            "FROM [GymExercises]  INNER JOIN [GymSessions] ON [GymSessions].[Gym_Exercise_ID] =" +
                            "    [GymExercises].[_id]  LEFT JOIN [GymProgress] ON [GymProgress].[Gym_Session_Ex_ID] =" +
                            "    [GymSessions].[_id]   " +
                            " WHERE Session_ID = " + sessionID +
                            " ORDER BY [GymSessions].[Sequence_ID]", null);

                    c.moveToFirst();

                    if (c != null && c.getCount() > 0) {
                        // addGymExercises reads from the current row onward, so it relies on the
                        // moveToFirst above.
                        addGymExercises(c);
                    }
                } catch (Exception ignored) {
                }
            } else if (SESSION_SELECTED == RUNNING_SESSION) {
                // Nine parallel arrays indexed by section: flag column, label, header-or-exercises
                // switch, header level and row type.
                String[] runningDBArray = {"Warm_Up", "Work_Out_Ex", "Sprinting", "Agility_Ex", "Technical_Drills", "Closed_Drills", "Open_Drills", "Endurance", "Cool_Down"};
                String[] runningNameArray = {"Warm Up", "Work Out", "Sprinting", "Agility", "Technical drills", "Closed drills", "Open drills", "Endurance", "Cool down"};

                final int HEADER = 0;
                final int HEADER_AND_EX = 1;

                // Per section: whether only a header or a header plus its exercises is shown
                int[] headerOrHeadAndEx = {1, 0, 1, 0, 1, 1, 1, 1, 1};
                // Header level passed to addRunningHeader for each section; Warm Up and Cool down
                // both use level 1.
                int[] headingType = {1, 1, 2, 2, 3, 3, 3, 2, 1};
                // Row type given to each exercise row; -1 sits at the two header-only sections
                // (Work Out, Agility) and is never read. Example: i = 7, Endurance, gives a level
                // 2 header followed by rows of type 5.
                int[] rowType = {2, -1, 3, -1, 2, 4, 4, 5, 2};

                for (int i = 0; i < runningDBArray.length; i++) {
                    try {
                        c = runningQuery(sessionID, runningDBArray[i]);

                        if (c != null && c.getCount() > 0) {
                            c.moveToFirst();

                            // Work Out and Agility have switch value 0, so only their header is
                            // added even when exercises exist.
                            if (headerOrHeadAndEx[i] == HEADER) {
                                addRunningHeader(headingType[i], runningNameArray[i]);
                            } else if (headerOrHeadAndEx[i] == HEADER_AND_EX) {
                                addRunningHeader(headingType[i], runningNameArray[i]);
                                addRunningExercises(c, rowType[i]);
                            }
                        }
                        c.close();
                    } catch (Exception ignored) {
                    }
                }
            } else if (SESSION_SELECTED == RECOVERY_SESSION) {
                try {
                    // Same shape as the gym query: the LEFT JOIN keeps exercises that have no
                    // RecoveryProgress yet, ordered by Sequence_ID.
                    Cursor c = db.db.rawQuery("SELECT [RecoveryExercises].*,  [RecoverySessions].[_id] AS [Recovery_Session_Ex_ID]," +
                            "  [RecoverySessions].[Sequence_ID],  [RecoverySessions].[Session_ID]" +
                            ",  [RecoverySessions].[Target_Duration],  [RecoveryProgress].[Duration],  [RecoveryProgress].[Date]," +
                            "  [RecoveryProgress].[Time],  [RecoveryProgress].[Completed]" +
                            "FROM [RecoveryExercises]  INNER JOIN [RecoverySessions]" +
                            "    ON [RecoverySessions].[Recovery_Exercise_ID] =" +
                            "    [RecoveryExercises].[_id]  LEFT JOIN [RecoveryProgress]" +
                            "    ON [RecoveryProgress].[Recovery_Session_Ex_ID] =" +
                            "    [RecoverySessions].[_id] WHERE Session_ID = " + sessionID +
                            " ORDER BY [RecoverySessions].[Sequence_ID]", null);

                    c.moveToFirst();

                    if (c != null && c.getCount() > 0) {
                        addRecoveryExercises(c);
                    }
                } catch (Exception ignored) {
                }
            }

            // Reached only if none of the branches above threw outside their own try blocks;
            // myData may be empty, giving an empty list.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new LoggingDayAdapter(getActivity(), myData, sessionID);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
        }catch(Exception ignored){recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));}
    }

    /**
     * Header entries get only a heading level and a name; they are not marked as result rows,
     * which keeps them out of the gym, running and recovery saves.
     */
    public void addTestHeader(int heading, String headingName){
        data = new TPData();
        data.setHeading(heading);
        data.setHeadingName(headingName);
        myData.add(data);
    }

    /**
     * Expects a cursor already on its first row from testQuery; the do-while adds one result row
     * per test until moveToNext fails. Result is null for a test that has no saved progress.
     */
    public void addTest(Cursor c){

        do {
            data = new TPData();
            data.setTestID(c.getInt(c.getColumnIndex("_id")));
            data.setIsResultRow(1);
            data.setTestSessionExID(c.getInt(c.getColumnIndex("Test_Session_Ex_ID")));
            data.setTestResult(c.getString(c.getColumnIndex("Result")));
            data.setTestRowName(c.getString(c.getColumnIndex("Test_Name")));
            myData.add(data);
        } while(c.moveToNext());
    }

    /**
     * One type-1 result row per joined row. Weight and reps are read twice, as the text the user
     * edits and as numbers, from the same result columns; only the text forms are written back by
     * insertUpdateGymDB.
     */
    public void addGymExercises(Cursor c){

        do{

            data = new TPData();
            data.setIsResultRow(1);
            data.setGymExID(c.getInt(c.getColumnIndex("_id")));
            data.setGymExName(c.getString(c.getColumnIndex("Gym_Exercise")));
            data.setGymSessionExID(c.getInt(c.getColumnIndex("Gym_Session_Ex_ID")));
            data.setGymWeightETResult(c.getString(c.getColumnIndex("Weight_Result")));
            data.setGymRepsETResult(c.getString(c.getColumnIndex("Reps_Result")));
            data.setWeight(c.getInt(c.getColumnIndex("Weight_Result")));
            data.setSets(c.getInt(c.getColumnIndex("Set")));
            data.setReps(c.getInt(c.getColumnIndex("Reps_Result")));
            data.setTargetWeight(c.getInt(c.getColumnIndex("Target_Weight")));
            data.setTargetSets(c.getInt(c.getColumnIndex("Target_Sets")));
            data.setTargetReps(c.getInt(c.getColumnIndex("Target_Reps")));
            data.setRowType(1);
            myData.add(data);
        } while (c.moveToNext());
    }

    public void addRunningHeader(int heading, String headingName){
        data = new TPData();
        data.setHeading(heading);
        data.setHeadingName(headingName);
        myData.add(data);
    }

    /**
     * Column names must match the aliases in runningQuery, such as Duration_Result, Reps_Result
     * and Target_Work:Rest; a missing name yields index -1 and the read throws, which setupRV's
     * per-section catch absorbs.
     */
    public void addRunningExercises(Cursor c, int rowType){

        do{

            data = new TPData();
            data.setIsResultRow(1);
            data.setRunningExName(c.getString(c.getColumnIndex("Running_Exercise")));
            data.setRunningRepsETResult(c.getString(c.getColumnIndex("Reps_Result")));
            data.setRunningDurationETResult(c.getString(c.getColumnIndex("Duration_Result")));
            data.setRunningSessionExID(c.getInt(c.getColumnIndex("Running_Session_Ex_ID")));

            // Completed stored as 0 maps to false; any other value maps to true.
            if(c.getInt(c.getColumnIndex("Completed")) == 0){
                completed = false;
            }else{
                completed = true;
            }
            data.setCompleted(completed);
            data.setRowType(rowType);
            data.setTargetDuration(c.getInt(c.getColumnIndex("Target_Duration")));
            data.setTargetDistance(c.getInt(c.getColumnIndex("Target_Distance")));
            data.setTargetSets(c.getInt(c.getColumnIndex("Target_Sets")));
            data.setTargetReps(c.getInt(c.getColumnIndex("Target_Reps")));
            data.setTargetRest(c.getString(c.getColumnIndex("Target_Rest")));
            data.setTargetLvl(c.getInt(c.getColumnIndex("Target_Level")));
            data.setTargetWR(c.getString(c.getColumnIndex("Target_Work:Rest")));
            myData.add(data);
        } while (c.moveToNext());
    }

    /**
     * Every recovery row gets row type 2. The exercise name goes through the same setter the
     * running rows use for their name.
     */
    public void addRecoveryExercises(Cursor c){
        do{

            data = new TPData();
            data.setIsResultRow(1);
            // The recovery name is stored with setRunningExName, so it sits in the same field as a
            // running exercise name.
            data.setRunningExName(c.getString(c.getColumnIndex("Recovery_Exercise")));
            data.setRecoverySessionExID(c.getInt(c.getColumnIndex("Recovery_Session_Ex_ID")));

            if(c.getInt(c.getColumnIndex("Completed")) == 0){
                completed = false;
            }else{
                completed = true;
            }
            data.setTargetDuration(c.getInt(c.getColumnIndex("Target_Duration")));
            data.setCompleted(completed);
            data.setRowType(2);
            myData.add(data);
        } while (c.moveToNext());
    }

    /**
     * Upsert by counting TestProgress rows for each entry's Test_Session_Ex_ID. It inserts only
     * when the count is 0 and the entry is a result row. Every other entry, header entries
     * included, goes to updateTestProgress.
     */
    public void insertUpdateTestDB(){
        for(int i = 0; i< myData.size(); i++){

            c = db.db.rawQuery("SELECT COUNT(*) FROM TestProgress WHERE Test_Session_Ex_ID = "
                    + myData.get(i).getTestSessionExID(), null);
            c.moveToFirst();
            int count= c.getInt(0);
            c.close();

            if(count==0 && myData.get(i).getIsResultRow() == 1){
                db.insertInToTestProgress(myData.get(i).getTestSessionExID(), myData.get(i).getTestResult(), date);
            }else{
                db.updateTestProgress(myData.get(i).getTestSessionExID(), myData.get(i).getTestResult(), date);
            }
        }
    }

    /**
     * For result rows only: counts GymProgress rows for the session-exercise id and inserts when
     * there are none, otherwise updates. Weight and reps are saved as the edited text values.
     */
    public void insertUpdateGymDB(){
        for(int i = 0; i < myData.size(); i++){
            if(myData.get(i).getIsResultRow() == 1){
                c = db.db.rawQuery("SELECT COUNT(*) FROM GymProgress WHERE Gym_Session_Ex_ID = "
                        + myData.get(i).getGymSessionExID(), null);
                c.moveToFirst();
                int count= c.getInt(0);
                c.close();

                if(count == 0){
                    db.insertInToGymProgress(myData.get(i).getGymSessionExID(), myData.get(i).getGymWeightETResult(), myData.get(i).getGymRepsETResult());
                }else{
                    db.updateGymProgress(myData.get(i).getGymSessionExID(), myData.get(i).getGymWeightETResult(), myData.get(i).getGymRepsETResult());
                }
            }
        }
    }

    /**
     * Same upsert pattern keyed on Running_Session_Ex_ID; saves reps, duration, the completed flag
     * and the fragment's date.
     */
    public void insertUpdateRunningDB(){
        for(int i = 0; i < myData.size(); i++){
            if(myData.get(i).getIsResultRow() == 1){
                c = db.db.rawQuery("SELECT COUNT(*) FROM RunningProgress WHERE Running_Session_Ex_ID = "
                        + myData.get(i).getRunningSessionExID(), null);
                c.moveToFirst();
                int count= c.getInt(0);
                c.close();

                if(count == 0){
                    db.insertInToRunningProgress(myData.get(i).getRunningSessionExID(), myData.get(i).getRunningRepsETResult(),
                            myData.get(i).getRunningDurationETResult(), myData.get(i).getCompleted(), date);
                }else{
                    db.updateRunningProgress(myData.get(i).getRunningSessionExID(), myData.get(i).getRunningRepsETResult(),
                            myData.get(i).getRunningDurationETResult(), myData.get(i).getCompleted(), date);
                }
            }
        }
    }

    /**
     * Same upsert pattern keyed on Recovery_Session_Ex_ID; only the completed flag and the date
     * are saved.
     */
    public void insertUpdateRecoveryDB(){
        for(int i = 0; i < myData.size(); i++){
            if(myData.get(i).getIsResultRow() == 1){
                c = db.db.rawQuery("SELECT COUNT(*) FROM RecoveryProgress WHERE Recovery_Session_Ex_ID = "
                        + myData.get(i).getRecoverySessionExID(), null);
                c.moveToFirst();
                int count= c.getInt(0);
                c.close();

                if(count == 0){
                    db.insertInToRecoveryProgress(myData.get(i).getRecoverySessionExID(), myData.get(i).getCompleted(), date);
                }else{
                    db.updateRecoveryProgress(myData.get(i).getRecoverySessionExID(), myData.get(i).getCompleted(), date);
                }
            }
        }
    }

    /**
     * testTitle is spliced in as a column name, so each test group is a column on Tests, and a
     * test belongs to the group when that column equals 1. Example: Sprint keeps tests whose
     * Sprint column is 1.
     */
    public Cursor testQuery(int sessionID, String testTitle){

        Cursor cursor = db.db.rawQuery("SELECT [Tests].*, [TestingSessions].[_id] As Test_Session_Ex_ID," +
                "   [TestingSessions].[Session_ID], [TestingSessions].[Sequence_ID], [TestProgress].[Result] FROM [Tests] " +
                " INNER JOIN [TestingSessions] ON [TestingSessions].[Test_ID] = [Tests].[_id]" +
                " LEFT JOIN  [TestProgress] ON [TestProgress].[Test_Session_Ex_ID] = [TestingSessions].[_id] " +
                "  WHERE Session_ID = " + sessionID + " AND ["+ testTitle +"] = 1 ORDER BY [TestingSessions].[Sequence_ID]", null);

        return cursor;
    }

    /**
     * Same scheme as testQuery for RunningExercises. The aliased progress columns are null when no
     * RunningProgress row exists for a session exercise.
     */
    public Cursor runningQuery(int sessionID, String runningTitle){

        Cursor cursor = db.db.rawQuery("SELECT [RunningExercises].*," +
                "  [RunningSessions].[Session_ID]," +
                "  [RunningSessions].[Sequence_ID]," +
                "  [RunningSessions].[_id] AS [Running_Session_Ex_ID]," +
                "  [RunningSessions].[Target_Duration]," +
                "  [RunningSessions].[Target_Distance]," +
                "  [RunningSessions].[Target_Sets]," +
                "  [RunningSessions].[Target_Reps]," +
                "  [RunningSessions].[Target_Rest]," +
                "  [RunningSessions].[Target_Level]," +
                "  [RunningSessions].[Target_Work:Rest]," +
                "  [RunningProgress].[Duration] AS [Duration_Result]," +
                "  [RunningProgress].[Reps] AS [Reps_Result]," +
                "  [RunningProgress].[Date]," +
                "  [RunningProgress].[Time]," +
                "  [RunningProgress].[Completed]" +
                "FROM [RunningExercises]" +
                "  INNER JOIN [RunningSessions]" +
                "    ON [RunningSessions].[Running_Exercise_ID] =" +
                "    [RunningExercises].[_id]" +
                "  LEFT JOIN [RunningProgress]" +
                "    ON [RunningProgress].[Running_Session_Ex_ID] =" +
                "    [RunningSessions].[_id]" +
                " WHERE Session_ID = " + sessionID + " AND [" + runningTitle + "] = 1 ORDER BY [RunningSessions].[Sequence_ID]", null);

        return cursor;
    }

    @Override
    public void onPause() {

        // Moves focus onto a dummy field, taking it off any row EditText before onStop writes
        // myData; onPause always runs before onStop.
        EditText et = (EditText)getActivity().findViewById(R.id.dummyET);
        et.requestFocus();

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saving happens here, so results entered on this screen are written whenever the fragment
        // stops, including when the edit menu replaces it.
        if (SESSION_SELECTED == TESTING_SESSION){
            insertUpdateTestDB();
        }else if (SESSION_SELECTED == GYM_SESSION){
          insertUpdateGymDB();
        }else if (SESSION_SELECTED == RUNNING_SESSION){
            insertUpdateRunningDB();
        }else if (SESSION_SELECTED == RECOVERY_SESSION){
            insertUpdateRecoveryDB();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires MainActivity as host; when it gives no tracker, no screen view is
        // sent.
        Tracker tracker = ((MainActivity) getActivity()).getTracker();

        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
