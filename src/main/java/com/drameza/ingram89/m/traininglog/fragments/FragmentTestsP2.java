/*
 * Shows the second list of the test picker: three Body Composition sub-lists, handed with the
 * session ID and the title received from the first list to TestsP2Adapter. newInstance packs three
 * arguments and onCreate unpacks the session ID and title. onActivityCreated writes the title into
 * the nav bar and then builds the list. onResume reports a screen view when MainActivity has a
 * tracker.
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
import com.drameza.ingram89.m.traininglog.adapters.TestsP2Adapter;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;

/**
 * Second step of the test picker for Body Composition: its General / Girth / Skinfold columns.
 * A row opens FragmentTestsP3 with this screen's title and the row's column.
 */
public class FragmentTestsP2 extends Fragment {
    /**
     * Argument keys by position: param2 carries the session ID and param3 the title; onCreate
     * reads only these two.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private int sessionID;
    private String testTitle;

    public static FragmentTestsP2 newInstance(String param1, int param2, String param3) {
        FragmentTestsP2 fragment = new FragmentTestsP2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments sessionID stays 0 and testTitle stays null, and string concatenation
        // then shows "null" in the nav bar.
        if (getArguments() != null) {
            sessionID = getArguments().getInt(ARG_PARAM2);
            testTitle = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_running_ex_p2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView nav = (TextView) getActivity().findViewById(R.id.navBarTV);
        // testTitle is already set because onCreate runs before this callback; e.g. "Body
        // Composition" gives "Testing Designer > Body Composition".
        nav.setText("Testing Designer > " + testTitle);
        setupRV();
    }

    public void setupRV() {
        // FragmentTestsP3 looks up the same list id; here the lookup goes through the activity
        // once this fragment's view is attached.
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.runningP2RV);

        // The titles are also the Tests column names
        String[] testsArray = {"General", "Girth", "Skinfold"};

        // Unlike FragmentTestsP1, only TestTitle is filled in; DBTestTitle is left at its default
        // for these rows.
        ArrayList<DesignerData> myTestsP2Data = new ArrayList<DesignerData>();
        for (int i = 0; i < testsArray.length; i++) {
            DesignerData testsP2Data = new DesignerData();
            testsP2Data.TestTitle = testsArray[i];
            myTestsP2Data.add(testsP2Data);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new TestsP2Adapter(getActivity(), myTestsP2Data, sessionID, testTitle));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast needs the host to be MainActivity; with a non-null tracker each resume sends
        // one screen view named FragmentTestsP2.
        Tracker t = ((MainActivity) getActivity()).getTracker();

        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
