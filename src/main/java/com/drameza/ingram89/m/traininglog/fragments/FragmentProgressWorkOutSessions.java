/*
 * Lists, for one gym exercise, the past sessions in which it was logged. getDataSet queries
 * calendar sessions of training program 1, dated today or earlier, that hold progress rows for the
 * exercise, newest first. It puts a gap row between two sessions on different days, and calls
 * setTotals, which runs a second query per session and stores four formatted totals on the row.
 * The exercise name and id come from the arguments written by newInstance and read in onCreate.
 * onActivityCreated locks the drawer and opens the AssetHelper, then either shows the empty-state
 * text or builds the list with setupRV.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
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
import com.drameza.ingram89.m.traininglog.adapters.ProgressWorkOutSessionsAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;
import com.drameza.ingram89.m.traininglog.utils.MyValueFormatterKg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * The calendar's past gym sessions in which this exercise was logged, newest first, each with the
 * session's totals (exercises, load volume, rep volume, intensity) and a row with the days between
 * two sessions. A session row opens FragmentProgressWorkOutDetails.
 */
public class FragmentProgressWorkOutSessions extends Fragment {

    /**
     * Argument keys: param1 holds the exercise name and param2 its id, the same pairing
     * newInstance writes and onCreate reads.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String gymExName;
    private int gymExID;

    /**
     * db, recyclerView and noDataTV are only assigned in onActivityCreated. getDataSet and
     * setTotals query through db.db, so they cannot run before it.
     */
    AssetHelper db;
    RecyclerView recyclerView;
    TextView noDataTV;
    ProgressWorkOutSessionsAdapter mAdapter;

    /**
     * @param param1 Gym exercise name.
     * @param param2 Gym exercise id.
     * @return A new instance of fragment FragmentProgressWorkOutSessions.
     */
    public static FragmentProgressWorkOutSessions newInstance(String param1, int param2) {
        FragmentProgressWorkOutSessions fragment = new FragmentProgressWorkOutSessions();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentProgressWorkOutSessions() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, null and 0.
        if (getArguments() != null) {
            gymExName = getArguments().getString(ARG_PARAM1);
            gymExID = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_progress_work_out_sessions, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The drawer fragment must exist under fragment_navigation_drawer as a FragmentDrawer; the
        // cast fails otherwise. It is asked to reset the action bar with the drawer locked closed.
        final FragmentDrawer drawerFragment = (FragmentDrawer)
                getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getActivity().setTitle(gymExName + " Workouts");

        db = new AssetHelper(getActivity());

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noDataTV = (TextView) getActivity().findViewById(R.id.noDataTV);

        // An empty result leaves the RecyclerView without an adapter and only reveals noDataTV.
        // Otherwise setupRV attaches the adapter, animator and divider.
        ArrayList<DesignerData> myData = getDataSet();
        if (myData.size() == 0) noDataTV.setVisibility(View.VISIBLE);
        else setupRV(myData);
    }

    public void setupRV(ArrayList<DesignerData> myData) {
        mAdapter = new ProgressWorkOutSessionsAdapter(getActivity(), myData);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each call adds one more decoration, so running setupRV twice on the same view would draw
        // two dividers per row.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    /**
     * One row per session of the calendar (program 1), dated today or earlier, that has logged sets
     * of this exercise, newest first; between two sessions a row with the days between them.
     */
    public ArrayList<DesignerData> getDataSet() {
        ArrayList<DesignerData> myData = new ArrayList<>();

        // Stored dates are yyyy-MM-dd text, so the SQL [Date] <= today test compares strings whose
        // order matches calendar order. sdf2 is used only for the displayed dd/MM/yyyy form.
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        String today = databaseDateFormat.format(Calendar.getInstance().getTime());

        // Each logged set is its own GymProgress row, so DISTINCT collapses a session to one row.
        // The inner joins drop sessions with no set of this exercise. Ordering by _id after Date
        // gives sessions on the same day a fixed order.
        Cursor c = db.db.rawQuery("SELECT DISTINCT [Sessions].[_id], " +
                " [Sessions].[Date], " +
                " [Phases].[Phase_Name], " +
                " [Weeks].[Week_Name] " +
                "FROM [Sessions] " +
                " INNER JOIN [Weeks] ON [Weeks].[_id] = [Sessions].[Week_ID] " +
                " INNER JOIN [Phases] ON [Phases].[_id] = [Weeks].[Phase_Name_ID] " +
                " INNER JOIN [GymSessions] ON [GymSessions].[Session_ID] = [Sessions].[_id] " +
                " INNER JOIN [GymProgress] ON [GymProgress].[Gym_Session_Ex_ID] = [GymSessions].[_id] " +
                "WHERE [Phases].[Training_Program_Name_ID] = 1 " +
                " AND [GymSessions].[Gym_Exercise_ID] = ? " +
                " AND [Sessions].[Date] <= ? " +
                "ORDER BY [Sessions].[Date] DESC, [Sessions].[_id] DESC",
                new String[]{String.valueOf(gymExID), today});

        // Holds the date of the row read just before, which is the later session. It is null for
        // the first row, so no gap row comes before the newest session.
        Calendar previous = null;
        while (c.moveToNext()) {
            String date = c.getString(c.getColumnIndex("Date"));
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(databaseDateFormat.parse(date));
            } catch (ParseException e) {
            }

            // The rows run newest first, so the previous row is the later session.
            if (previous != null) {
                // Rounding instead of truncating absorbs a daylight-saving hour between two local
                // midnights. For example, a 3-day span of 71 hours gives 71 / 24 = 2.96, which
                // rounds to 3. Two sessions on the same day give 0 and get no gap row.
                long days = Math.round((previous.getTimeInMillis() - cal.getTimeInMillis()) / 86400000.0);
                if (days > 0) {
                    DesignerData gap = new DesignerData();
                    // Gap rows get header 0 and session rows header 1; these are the only two
                    // values set in this class.
                    gap.setHeader(0);
                    // 1 gives "1 day between" and 4 gives "4 days between".
                    gap.setDate(days + (days == 1 ? " day" : " days") + " between");
                    myData.add(gap);
                }
            }
            previous = cal;

            int sessionID = c.getInt(c.getColumnIndex("_id"));
            DesignerData data = new DesignerData();
            data.setHeader(1);
            data.setSessionID(sessionID);
            data.setGymExID(gymExID);
            // The raw yyyy-MM-dd string is kept next to the dd/MM/yyyy display form set below.
            data.setFullDate(date);
            data.setDate(sdf2.format(cal.getTime()));
            data.setProgressWeightString(c.getString(c.getColumnIndex("Phase_Name")) + ", " +
                    c.getString(c.getColumnIndex("Week_Name")));
            // One totals query runs per session row while the outer cursor is still open.
            setTotals(data, sessionID);
            myData.add(data);
        }
        c.close();

        return myData;
    }

    /**
     * The session's totals over all its logged sets: exercises, load volume (Σ weight × reps), rep
     * volume (Σ reps) and intensity (load volume / reps of the sets with a weight).
     */
    public void setTotals(DesignerData data, int sessionID) {
        // Joins every logged set of the session through its GymSessions rows, across all of the
        // session's exercises, not only gymExID.
        Cursor c = db.db.rawQuery("SELECT [GymProgress].[Gym_Session_Ex_ID], " +
                " [GymProgress].[Weight(int)], " +
                " [GymProgress].[Reps(int)] " +
                "FROM [GymProgress] " +
                " INNER JOIN [GymSessions] ON [GymSessions].[_id] = [GymProgress].[Gym_Session_Ex_ID] " +
                "WHERE [GymSessions].[Session_ID] = ?", new String[]{String.valueOf(sessionID)});

        // Each set row repeats its Gym_Session_Ex_ID, so the set's size is the number of distinct
        // exercises logged in the session.
        HashSet<Integer> exercises = new HashSet<>();
        double loadVol = 0, intensity = 0;
        int repVol = 0, weightedReps = 0;

        while (c.moveToNext()) {
            double weight = c.getDouble(c.getColumnIndex("Weight(int)"));
            int reps = c.getInt(c.getColumnIndex("Reps(int)"));
            exercises.add(c.getInt(c.getColumnIndex("Gym_Session_Ex_ID")));
            loadVol += weight * reps;
            repVol += reps;
            // Only sets with a non-zero weight count toward intensity. Example: sets of 100 × 5
            // and 0 × 10 give loadVol 500, repVol 15, weightedReps 5 and intensity 500 / 5 = 100.
            if (weight != 0) weightedReps += reps;
        }
        c.close();

        // Guards the division, so a session with no weighted sets keeps intensity 0.
        if (loadVol > 0 && weightedReps > 0) intensity = loadVol / weightedReps;

        // A single formatter serves both load volume and intensity, which are narrowed to float
        // for getFormattedValue.
        MyValueFormatterKg formatterKg = new MyValueFormatterKg(false);
        data.setTotal1(exercises.size() + " exercises");
        data.setTotal2(formatterKg.getFormattedValue((float) loadVol));
        data.setTotal3(repVol + " reps");
        data.setTotal4(formatterKg.getFormattedValue((float) intensity) + " (ave)");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same screen-view report as the other screens; it is skipped when the activity has no
        // tracker.
        Tracker mTracker = ((MainActivity) getActivity()).getTracker();

        if (mTracker != null) {
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.setScreenName(getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
