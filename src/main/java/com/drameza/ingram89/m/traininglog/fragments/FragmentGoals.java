/*
 * Shows a fixed list of goal categories, with titles from the goalsTitles string array, or a
 * message view when no training plan id is set. onCreate reads the plan id and a second string
 * from the arguments. onActivityCreated sets the title and chooses between the list and the noTPTV
 * message. setupRV builds a GoalsAdapter from the rows returned by getData and the plan id.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.os.Bundle;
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
import com.drameza.ingram89.m.traininglog.adapters.GoalsAdapter;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;
import java.util.List;

public class FragmentGoals extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    GoalsAdapter mAdapter;
    /**
     * -1 means no training plan; without arguments the value stays 0 and the list is shown.
     */
    private int tp_name_id;
    private String mParam2;

    public static FragmentGoals newInstance(int param1, String param2) {
        FragmentGoals fragment = new FragmentGoals();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentGoals() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tp_name_id = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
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
        getActivity().setTitle("Set Goals");

        TextView noTPTV = (TextView) getActivity().findViewById(R.id.noTPTV);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.goalsRV);
        // The list is built only when a plan id is present; otherwise only the noTPTV message is
        // visible.
        if (tp_name_id != -1) {
            noTPTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            setupRV();
        } else {
            noTPTV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Each row gets only a title, one per entry of the string array and in the same order; an
     * empty array gives an empty list.
     */
    public List<DesignerData> getData() {
        List<DesignerData> myData = new ArrayList<DesignerData>();

        String[] goalsTitles = getResources().getStringArray(R.array.goalsTitles);
        for (int i = 0; i < goalsTitles.length; i++) {
            DesignerData data = new DesignerData();
            data.title = goalsTitles[i];

            myData.add(data);
        }
        return myData;
    }

    public void setupRV() {
        // Looks up the RecyclerView again into a local variable, leaving the field as set in
        // onActivityCreated.
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.goalsRV);
        try {
            // Add items to Arraylist and set adapter, layout manager and animator
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter receives the plan id along with the rows.
            mAdapter = new GoalsAdapter(getActivity(), getData(), tp_name_id);
            recyclerView.setAdapter(mAdapter);

            // item animator enables animations when using adapter.notifyItemRemoved
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.addItemDecoration(
                    new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
        } catch (Exception ex) {
            // On any failure the view gets only a layout manager and no adapter, so it shows no
            // rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view under this class's simple name, and skips reporting when the
        // activity has no tracker.
        Tracker tracker =
                ((MainActivity) getActivity()).getTracker();
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
