/*
 * Shows a list of titles taken from the gymP1Titles string-array resource in a RecyclerView, and
 * hands the session id from the fragment arguments to GymP1Adapter. The arguments are read in
 * onCreate, the layout is inflated in onCreateView, and only then does onActivityCreated build the
 * list through setupRV and getData. Each time the fragment resumes, it reports a screen view to
 * the host activity's analytics tracker.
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.GymP1Adapter;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;
import java.util.List;

public class FragmentGymExP1 extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private int sessionID;
    GymP1Adapter mAdapter;

    public FragmentGymExP1() {
        // Required empty public constructor
    }

    /**
     * Puts both values in the fragment arguments so they survive recreation by the framework;
     * onCreate reads them back under the same keys.
     */
    public static FragmentGymExP1 newInstance(String param1, int param2) {
        FragmentGymExP1 fragment = new FragmentGymExP1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 stays null and sessionID stays 0, and that 0 is what reaches
        // the adapter.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            sessionID = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attach because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_gym_p1, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRV();
    }

    /**
     * Makes one DesignerData per array entry, in array order, with only gymP1Title set; three
     * titles give three items, and an empty array gives an empty list.
     */
    public List<DesignerData> getData() {
        List<DesignerData> data = new ArrayList<>();
        String[] GymP1Titles = getResources().getStringArray(R.array.gymP1Titles);

        for (int i = 0; i < GymP1Titles.length; i++) {
            DesignerData gymP1Titles = new DesignerData();
            gymP1Titles.gymP1Title = GymP1Titles[i];
            data.add(gymP1Titles);
        }
        return data;
    }

    public void setupRV(){
        // Finds the view through the activity rather than the fragment's own view, so this call
        // only works once the layout is attached, which is why it runs from onActivityCreated.
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.gymP1DesignerRV);
        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new GymP1Adapter(getActivity(), getData(), sessionID);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new SimpleListDividerDecorator(
                    getResources().getDrawable(R.drawable.list_divider), true));
        }
        catch (Exception e){
            // If any setup step throws, the list still gets a layout manager and animator but no
            // adapter, so it shows no rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(null);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be MainActivity; if the tracker is null, nothing is sent.
        Tracker mTracker = ((MainActivity)getActivity()).getTracker();

        if (mTracker != null) {
            // Enable advertising features.
            mTracker.enableAdvertisingIdCollection(true);
            // The screen is reported under the class's simple name, here "FragmentGymExP1".
            mTracker.setScreenName(getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
