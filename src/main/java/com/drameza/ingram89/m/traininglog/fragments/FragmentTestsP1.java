/*
 * Shows the first list of the test picker for one session: nine categories, each row pairing a
 * display name with the Tests column it stands for, handed with the session ID to TestsP1Adapter.
 * newInstance stores the session ID in the arguments and onCreate reads it back. onActivityCreated
 * then sets the nav-bar text and builds the list, and onResume reports a screen view. The view
 * lookups go through the activity, so they need this fragment's view to be attached by the time
 * onActivityCreated runs.
 */
package com.drameza.ingram89.m.traininglog.fragments;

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
import com.drameza.ingram89.m.traininglog.adapters.TestsP1Adapter;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;

/**
 * First step of the test picker: the test categories (the Tests flag columns). Body Composition
 * opens FragmentTestsP2, every other category FragmentTestsP3.
 */
public class FragmentTestsP1 extends Fragment {
    /**
     * Bundle key for the session ID; newInstance and onCreate must use the same key.
     */
    private static final String ARG_PARAM1 = "param1";
    private int sessionID;

    public static FragmentTestsP1 newInstance(int param1) {
        FragmentTestsP1 fragment = new FragmentTestsP1();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments sessionID keeps its default of 0.
        if (getArguments() != null) {
            sessionID = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_running_ex_p1, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The nav bar is found in the activity, not in this fragment's layout, so the activity's
        // layout must contain navBarTV.
        TextView nav = (TextView) getActivity().findViewById(R.id.navBarTV);
        nav.setText("Testing Designer >");
        setupRV();
    }

    public void setupRV() {
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.runningP1RV);

        // The two arrays are parallel: index i joins a display name to its column name, e.g. index
        // 3 gives "Max Power" and "Max_Power". They must keep the same length and order, since a
        // shorter testsDBArray throws ArrayIndexOutOfBoundsException.
        String[] testsNameArray = {"Body Composition", "Flexibility", "Agility", "Max Power", "Max Strength", "Sprint", "Local Muscular Endurance", "Anaerobic", "Aerobic"};
        String[] testsDBArray = {"Body_Composition", "Flexibility", "Agility", "Max_Power", "Max_Strength", "Sprint", "Local_Muscular_Endurance", "Anaerobic", "Aerobic"};

        ArrayList<DesignerData> myTestsP1Data = new ArrayList<DesignerData>();
        for (int i = 0; i < testsNameArray.length; i++) {
            DesignerData testsP1Data = new DesignerData();
            testsP1Data.TestTitle = testsNameArray[i];
            testsP1Data.DBTestTitle = testsDBArray[i];
            myTestsP1Data.add(testsP1Data);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new TestsP1Adapter(getActivity(), myTestsP1Data, sessionID));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast needs the host to be MainActivity; a null tracker skips the hit, otherwise one
        // screen view named FragmentTestsP1 is sent on every resume.
        Tracker t = ((MainActivity) getActivity()).getTracker();

        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
