/*
 * Builds the rep-max selection list for one gym exercise. onActivityCreated creates an empty list,
 * wraps it in RMSelectAdapter and lets addRM fill it. It then counts every GymGoals row of the
 * exercise and inserts an "All" row carrying that count at position 0. The exercise id and name
 * arrive through newInstance and are read in onCreate.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.RMSelectAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;

import java.util.ArrayList;

/**
 * Lists the "All" row and one row per rep max from GymGoalsRM, with goal counts, for one gym
 * exercise; a row opens that exercise's goals in FragmentAddGymGoal.
 */
public class FragmentRMSelect extends Fragment {

    /**
     * Here param1 carries the exercise id and param2 its name, the reverse of
     * FragmentProgressWorkOutSessions' keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    AssetHelper db;
    RMSelectAdapter mAdapter;
    /**
     * The adapter's backing list. A row inserted directly into it must be followed by a notify
     * call, as is done for the All row.
     */
    ArrayList<DesignerData> myData;
    private int gymExID;
    private String gymExName;

    public static FragmentRMSelect newInstance(int param1, String param2) {
        FragmentRMSelect fragment = new FragmentRMSelect();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentRMSelect() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gymExID = getArguments().getInt(ARG_PARAM1);
            gymExName = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_goals, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getActivity().setTitle(gymExName);

        db = new AssetHelper(getActivity());

        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.goalsRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list must exist and be given to the adapter before addRM runs, since the adapter and
        // this fragment write into the same instance.
        myData = new ArrayList<>();
        mAdapter = new RMSelectAdapter(getActivity(), myData);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // addRM fills the adapter's list (the same list as myData) with the RM rows.
        mAdapter.addRM(0, gymExID, gymExName);

        // COUNT(*) returns exactly one row, so moveToFirst succeeds even with no goals and count
        // is then 0.
        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM GymGoals WHERE Gym_Exercise_ID = ?",
                new String[]{String.valueOf(gymExID)});
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();

        DesignerData data = new DesignerData();
        data.setTitle("All");
        data.setGymExID(gymExID);
        data.setGymExName(gymExName);
        // With goals, AreGoalsPresent is 1 and value holds the count. Without goals,
        // AreGoalsPresent is 0 and value is left unset.
        if (count > 0) {
            data.setAreGoalsPresent(1);
            data.setValue(count);
        } else {
            data.setAreGoalsPresent(0);
        }
        // Inserting at index 0 after addRM puts All above every RM row. notifyItemInserted(0)
        // tells the adapter about that single row only.
        myData.add(0, data);
        mAdapter.notifyItemInserted(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires MainActivity as host; the hit is sent only when a tracker is returned.
        Tracker tracker =
                ((MainActivity) getActivity()).getTracker();
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
