/*
 * Shows a list of running exercises filtered by session type, with a breadcrumb in the host
 * activity's nav bar. newInstance packs the session type, session ID and two titles into the
 * arguments, and onCreate unpacks them. onActivityCreated then opens the AssetHelper, writes the
 * breadcrumb and fills the RecyclerView. setupRV picks one flag column of RunningExercises from
 * the session type and reads each matching row's _id and Running_Exercise into DesignerData
 * objects. It hands that list and all four arguments to RunningP2Adapter, and onResume reports a
 * screen view to the activity's analytics tracker.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.RunningP2Adapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;

public class FragmentRunningExP2 extends Fragment {

    /**
     * Rows for the adapter; each matching branch of setupRV replaces it with a new list, and that
     * list is handed to RunningP2Adapter.
     */
    ArrayList<DesignerData> myRunningP1Data;
    RunningP2Adapter mAdapter;
    /**
     * Opened in onActivityCreated; setupRV runs raw SQL directly on its db field.
     */
    AssetHelper db;
    private int sessionID;
    /**
     * SESSION_TYPE chooses both the breadcrumb form and the filter column; runningTitle2 and
     * runningTitle3 only appear in the breadcrumb here and are forwarded to the adapter.
     */
    private String SESSION_TYPE, runningTitle2, runningTitle3;
    /**
     * Argument keys shared by newInstance and onCreate; each value must be written and read under
     * the same key.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * Stores the four values in the arguments Bundle, so they are still there when the system
     * re-creates the fragment through the empty constructor.
     */
    public static FragmentRunningExP2 newInstance(String session_type, int session_id, String running_title2, String running_title3) {
        FragmentRunningExP2 fragment = new FragmentRunningExP2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, session_type);
        args.putInt(ARG_PARAM2, session_id);
        args.putString(ARG_PARAM3, running_title2);
        args.putString(ARG_PARAM4, running_title3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor the framework uses to re-create the fragment; callers should use
     * newInstance to supply arguments.
     */
    public FragmentRunningExP2() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default: sessionID is 0 and the three strings
        // are null.
        if (getArguments() != null) {
            SESSION_TYPE = getArguments().getString(ARG_PARAM1);
            sessionID = getArguments().getInt(ARG_PARAM2);
            runningTitle2 = getArguments().getString(ARG_PARAM3);
            runningTitle3 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_running_ex_p2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: db must exist before setupRV queries it, and both setup methods find
        // views through the activity, which is why they run here rather than in onCreateView.
        db = new AssetHelper(getActivity());
        setupNavBar();
        setupRV();
    }

    /**
     * Builds a breadcrumb with one to three levels. Sprinting, Agility and Endurance insert
     * runningTitle2; the three drill types insert runningTitle3 and then runningTitle2; any other
     * type, such as "Warm Up", gives "Running Designer > Warm Up". Matching is exact and
     * case-sensitive.
     */
    public void setupNavBar(){
        TextView tv = (TextView) getActivity().findViewById(R.id.navBarTV);
        if (SESSION_TYPE.equals("Sprinting") || SESSION_TYPE.equals("Agility")
                || SESSION_TYPE.equals("Endurance")) {
            tv.setText("Running Designer > " + runningTitle2 + " > " + SESSION_TYPE);
        } else if (SESSION_TYPE.equals("Technical drills") || SESSION_TYPE.equals("Closed drills")
                || SESSION_TYPE.equals("Open drills")) {
            TextView tv1 = (TextView) getActivity().findViewById(R.id.navBarTV);
            tv1.setText("Running Designer > " + runningTitle3 + " > " + runningTitle2 + " > " + SESSION_TYPE);
        }else {
            TextView tv1 = (TextView) getActivity().findViewById(R.id.navBarTV);
            tv1.setText("Running Designer > " + SESSION_TYPE);
        }
    }

    /**
     * Every branch runs the same loop against a different 0/1 flag column: "Cool Down" selects
     * rows where Cool_Down = 1, while "Agility" uses Agility_Titles. A session type with no branch
     * skips the query, so myRunningP1Data keeps its earlier value (null on the first call) when
     * the adapter is built.
     */
    public void setupRV(){
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.runningP2RV);
        try {
            if (SESSION_TYPE.equals("Warm Up")) {
                Cursor c = db.db.rawQuery("SELECT * FROM RunningExercises WHERE Warm_Up = " + 1, null);
                // The do-while reads the first row without checking what moveToFirst returned.
                // With zero matching rows that read throws, and control jumps to the catch, so the
                // list gets a layout manager but no adapter.
                c.moveToFirst();
                myRunningP1Data = new ArrayList<>();
                do {
                    // Column indexes are looked up by name for every row, so SELECT * only needs
                    // to return _id and Running_Exercise.
                    int runningExID = c.getInt(c.getColumnIndex("_id"));
                    String runningExName = c.getString(c.getColumnIndex("Running_Exercise"));

                    DesignerData runningP1Data = new DesignerData();
                    runningP1Data.setRunningExID(runningExID);
                    runningP1Data.setRunningExName(runningExName);
                    myRunningP1Data.add(runningP1Data);
                } while (c.moveToNext());
                c.close();
            } else if (SESSION_TYPE.equals("Work Out")) {
                Cursor c = db.db.rawQuery("SELECT * FROM RunningExercises WHERE Work_Out_Titles = " + 1, null);
                c.moveToFirst();
                myRunningP1Data = new ArrayList<>();
                do {
                    int runningExID = c.getInt(c.getColumnIndex("_id"));
                    String runningExName = c.getString(c.getColumnIndex("Running_Exercise"));

                    DesignerData runningP1Data = new DesignerData();
                    runningP1Data.setRunningExID(runningExID);
                    runningP1Data.setRunningExName(runningExName);
                    myRunningP1Data.add(runningP1Data);
                } while (c.moveToNext());
                c.close();
            } else if (SESSION_TYPE.equals("Cool Down")) {
                Cursor c = db.db.rawQuery("SELECT * FROM RunningExercises WHERE Cool_Down = " + 1, null);
                c.moveToFirst();
                myRunningP1Data = new ArrayList<>();
                do {
                    int runningExID = c.getInt(c.getColumnIndex("_id"));
                    String runningExName = c.getString(c.getColumnIndex("Running_Exercise"));

                    DesignerData runningP1Data = new DesignerData();
                    runningP1Data.setRunningExID(runningExID);
                    runningP1Data.setRunningExName(runningExName);
                    myRunningP1Data.add(runningP1Data);
                } while (c.moveToNext());
                c.close();
            } else if (SESSION_TYPE.equals("Sprinting")) {
                Cursor c = db.db.rawQuery("SELECT * FROM RunningExercises WHERE Sprinting = " + 1, null);
                c.moveToFirst();
                myRunningP1Data = new ArrayList<>();
                do {
                    int runningExID = c.getInt(c.getColumnIndex("_id"));
                    String runningExName = c.getString(c.getColumnIndex("Running_Exercise"));

                    DesignerData runningP1Data = new DesignerData();
                    runningP1Data.setRunningExID(runningExID);
                    runningP1Data.setRunningExName(runningExName);
                    myRunningP1Data.add(runningP1Data);
                } while (c.moveToNext());
                c.close();
            } else if (SESSION_TYPE.equals("Agility")) {
                Cursor c = db.db.rawQuery("SELECT * FROM RunningExercises WHERE Agility_Titles = " + 1, null);
                c.moveToFirst();
                myRunningP1Data = new ArrayList<>();
                do {
                    int runningExID = c.getInt(c.getColumnIndex("_id"));
                    String runningExName = c.getString(c.getColumnIndex("Running_Exercise"));

                    DesignerData runningP1Data = new DesignerData();
                    runningP1Data.setRunningExID(runningExID);
                    runningP1Data.setRunningExName(runningExName);
                    myRunningP1Data.add(runningP1Data);
                } while (c.moveToNext());
                c.close();
            } else if (SESSION_TYPE.equals("Endurance")) {
                Cursor c = db.db.rawQuery("SELECT * FROM RunningExercises WHERE Endurance = " + 1, null);
                c.moveToFirst();
                myRunningP1Data = new ArrayList<>();
                do {
                    int runningExID = c.getInt(c.getColumnIndex("_id"));
                    String runningExName = c.getString(c.getColumnIndex("Running_Exercise"));

                    DesignerData runningP1Data = new DesignerData();
                    runningP1Data.setRunningExID(runningExID);
                    runningP1Data.setRunningExName(runningExName);
                    myRunningP1Data.add(runningP1Data);
                } while (c.moveToNext());
                c.close();
            } else if (SESSION_TYPE.equals("Technical drills")) {
                Cursor c = db.db.rawQuery("SELECT * FROM RunningExercises WHERE Technical_Drills = " + 1, null);
                c.moveToFirst();
                myRunningP1Data = new ArrayList<>();
                do {
                    int runningExID = c.getInt(c.getColumnIndex("_id"));
                    String runningExName = c.getString(c.getColumnIndex("Running_Exercise"));

                    DesignerData runningP1Data = new DesignerData();
                    runningP1Data.setRunningExID(runningExID);
                    runningP1Data.setRunningExName(runningExName);
                    myRunningP1Data.add(runningP1Data);
                } while (c.moveToNext());
                c.close();
            } else if (SESSION_TYPE.equals("Closed drills")) {
                Cursor c = db.db.rawQuery("SELECT * FROM RunningExercises WHERE Closed_Drills = " + 1, null);
                c.moveToFirst();
                myRunningP1Data = new ArrayList<>();
                do {
                    int runningExID = c.getInt(c.getColumnIndex("_id"));
                    String runningExName = c.getString(c.getColumnIndex("Running_Exercise"));

                    DesignerData runningP1Data = new DesignerData();
                    runningP1Data.setRunningExID(runningExID);
                    runningP1Data.setRunningExName(runningExName);
                    myRunningP1Data.add(runningP1Data);
                } while (c.moveToNext());
                c.close();
            } else if (SESSION_TYPE.equals("Open drills")){
                Cursor c = db.db.rawQuery("SELECT * FROM RunningExercises WHERE Open_Drills = " + 1, null);
                c.moveToFirst();
                myRunningP1Data = new ArrayList<>();
                do {
                    int runningExID = c.getInt(c.getColumnIndex("_id"));
                    String runningExName = c.getString(c.getColumnIndex("Running_Exercise"));

                    DesignerData runningP1Data = new DesignerData();
                    runningP1Data.setRunningExID(runningExID);
                    runningP1Data.setRunningExName(runningExName);
                    myRunningP1Data.add(runningP1Data);
                } while (c.moveToNext());
                c.close();
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter receives the rows along with the same session type, ID and both titles
            // that this fragment was created with.
            mAdapter = new RunningP2Adapter(getActivity(), myRunningP1Data, SESSION_TYPE, sessionID,  runningTitle2, runningTitle3);
            recyclerView.setAdapter(mAdapter);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Add Divider
            recyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
        } catch (Exception e) {
            // Fallback for any exception from the query or adapter setup: the RecyclerView gets
            // only a layout manager, so it shows no rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is MainActivity, and a null tracker skips reporting; the
        // screen name sent is the class's simple name, FragmentRunningExP2.
        Tracker t = ((MainActivity) getActivity()).getTracker();
        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
