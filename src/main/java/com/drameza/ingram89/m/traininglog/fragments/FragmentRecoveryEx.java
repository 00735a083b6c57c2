/*
 * Recovery exercise picker for one session. onActivityCreated opens the AssetHelper and sets the
 * nav bar text. setupRV then loads every RecoveryExercises row into a DesignerData item and hands
 * the list, with the session id, to RecoveryAdapter. The screen reports a screen view on each
 * resume.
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
import com.drameza.ingram89.m.traininglog.adapters.RecoveryAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;

/**
 * Recovery exercise picker: a tap adds the exercise to the session (RecoveryAdapter).
 */
public class FragmentRecoveryEx extends Fragment {
    /**
     * The session id, passed on to RecoveryAdapter together with the exercise rows.
     */
    private static final String ARG_PARAM1 = "param1";
    AssetHelper db;
    private int sessionID;

    public static FragmentRecoveryEx newInstance(int param1) {
        FragmentRecoveryEx fragment = new FragmentRecoveryEx();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments sessionID stays 0, and that is what the adapter receives.
            sessionID = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment_running_ex_p1 layout, whose navBarTV and runningP1RV views are looked
        // up by id below.
        return inflater.inflate(R.layout.fragment_running_ex_p1, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // db must be assigned before setupRV, which queries through it.
        db = new AssetHelper(getActivity());
        TextView nav = (TextView) getActivity().findViewById(R.id.navBarTV);
        nav.setText("Recovery Designer >");
        setupRV();
    }

    public void setupRV() {
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.runningP1RV);

        ArrayList<DesignerData> myRecoveryData = new ArrayList<DesignerData>();
        // There is no WHERE or ORDER BY, so every recovery exercise is listed, in the order SQLite
        // returns the rows.
        Cursor c = db.db.rawQuery("SELECT * FROM RecoveryExercises", null);
        while (c.moveToNext()) {
            DesignerData recoveryData = new DesignerData();
            recoveryData.setRecoveryExID(c.getInt(c.getColumnIndex("_id")));
            recoveryData.setRecoveryExName(c.getString(c.getColumnIndex("Recovery_Exercise")));
            myRecoveryData.add(recoveryData);
        }
        // The cursor is closed once the rows are copied; the adapter only sees the DesignerData
        // list.
        c.close();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecoveryAdapter(getActivity(), myRecoveryData, sessionID));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider decorator comes from the same advrecyclerview library that the designer
        // screens use.
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires MainActivity as host; a null tracker skips the hit.
        Tracker t = ((MainActivity) getActivity()).getTracker();

        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
