/*
 * Lists the gym exercises marked for RM goals, read from the GymExercises table in name order.
 * onActivityCreated opens AssetHelper and calls setupRV. setupRV queries the rows, turns them into
 * display rows through createArrayList and hands the list to a GoalsAddExAdapter. Each row carries
 * the training plan id received in the arguments.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.drameza.ingram89.m.traininglog.adapters.GoalsAddExAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;

public class FragmentGoalsAddEx extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    AssetHelper db;
    DesignerData data;
    GoalsAddExAdapter mAdapter;
    ArrayList<DesignerData> myData;
    private int tp_name_id;
    private String mParam2;

    public static FragmentGoalsAddEx newInstance(int param1, String param2) {
        FragmentGoalsAddEx fragment = new FragmentGoalsAddEx();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentGoalsAddEx() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tp_name_id = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setHasOptionsMenu(true);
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
        // db has to be opened before setupRV, which runs its query through it.
        db = new AssetHelper(getActivity());

        getActivity().setTitle("Set Gym Goals");

        setupRV();
    }

    public void setupRV() {
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.goalsRV);
        try {
            // Lists only exercises whose RM_Goal column is 1, sorted by name in ascending order.
            Cursor c = db.db.rawQuery("SELECT * FROM GymExercises WHERE RM_Goal = 1 ORDER BY [Gym_Exercise] ASC", null);
            c.moveToFirst();

            // A new list is created before filling, so createArrayList appends to an empty list.
            myData = new ArrayList<>();

            createArrayList(c);
            c.close();

            // Add items to Arraylist and set adapter, layout manager and animator
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new GoalsAddExAdapter(getActivity(), myData);
            recyclerView.setAdapter(mAdapter);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(
                    new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
        } catch (Exception ex) {
            // If the query or the row reads fail, for example when no exercise matches, the view
            // gets only a layout manager and no adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    /**
     * Reads from the cursor's current row to the end, so the caller must move it to the first row
     * first; the do-while expects at least one row.
     */
    public void createArrayList(Cursor c) {
        do {
            DesignerData data = new DesignerData();
            data.setGymExID(c.getInt(c.getColumnIndex("_id")));
            data.setGymExName(c.getString(c.getColumnIndex("Gym_Exercise")));
            // Every row repeats the same tp_name_id from the arguments.
            data.setTp_name_id(tp_name_id);
            myData.add(data);
        } while (c.moveToNext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host activity is MainActivity; the screen view is sent only when a tracker
        // exists.
        Tracker tracker =
                ((MainActivity) getActivity()).getTracker();
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
