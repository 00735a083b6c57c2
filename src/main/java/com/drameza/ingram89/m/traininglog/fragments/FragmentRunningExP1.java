/*
 * Lists every RunningExercises entry flagged P1_Titles = 1 so the user can choose a running
 * exercise category for the session. onActivityCreated opens the database, sets the navigation bar
 * text and builds the list. Each item holds only the exercise name, and the session id from the
 * arguments is passed on to RunningP1Adapter.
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
import com.drameza.ingram89.m.traininglog.adapters.RunningP1Adapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;

public class FragmentRunningExP1 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    AssetHelper db;
    ArrayList<DesignerData> myRunningP1Data;
    RunningP1Adapter runningP1Adapter;
    private int sessionID;
    private String mParam2;

    /**
     * The first argument is the session id; the string is stored in mParam2.
     */
    public static FragmentRunningExP1 newInstance(int param1, String param2) {
        FragmentRunningExP1 fragment = new FragmentRunningExP1();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments sessionID stays 0 and mParam2 null.
        if (getArguments() != null) {
            sessionID = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_running_ex_p1, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // db must exist before setupRV queries it.
        db = new AssetHelper(getActivity());
        setupNavBar();
        setupRV();

    }


    public void setupNavBar() {
        // The navigation bar TextView is looked up in the activity's layout, not in this
        // fragment's view.
        TextView nav = (TextView)getActivity().findViewById(R.id.navBarTV);
        nav.setText("Running Designer >");
    }



    public void setupRV() {

        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.runningP1RV);


        Cursor c = null;

        //Attempt at getting data
        try {
            // Only the name column is copied; each DesignerData item carries nothing else.
            c = db.db.rawQuery("SELECT * FROM RunningExercises WHERE P1_Titles = 1", null);
            c.moveToFirst();

            myRunningP1Data = new ArrayList<DesignerData>();
            // The do-while reads the first row right after moveToFirst, so when no rows match,
            // getString throws and the catch below shows an empty list.
            do {
                String runningExName = c.getString(c.getColumnIndex("Running_Exercise"));
                DesignerData runningP1Data = new DesignerData();
                runningP1Data.setRunningExName(runningExName);
                myRunningP1Data.add(runningP1Data);
            } while (c.moveToNext());

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            runningP1Adapter = new RunningP1Adapter(getActivity(), myRunningP1Data, sessionID);
            recyclerView.setAdapter(runningP1Adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
        } catch (Exception e) {
            //populate empty list
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // With a null adapter the list shows no items.
            recyclerView.setAdapter(null);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } finally {
            // Closing is safe in both paths because every name has already been copied out of the
            // cursor.
            if (c != null) c.close();
        }


    }




    @Override
    public void onResume() {
        super.onResume();

        // The cast assumes the host activity is MainActivity; a screen view named after this class
        // is sent only when a tracker is returned.
        Tracker t = ((MainActivity)getActivity()).getTracker();

        if (t!=null)
        {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
