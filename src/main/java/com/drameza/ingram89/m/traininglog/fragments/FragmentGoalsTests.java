/*
 * onActivityCreated sets the action bar to Up mode with the drawer locked closed. It reads every
 * Test_Name from Tests, sorted ascending, into a list and hands that list to a plain ArrayAdapter
 * on the ListView. onResume sends a screen hit through MainActivity's tracker.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tests of the Tests table by name. Test goals are not stored anywhere.
 */
public class FragmentGoalsTests extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    AssetHelper db;
    private String mParam1;
    private String mParam2;

    public static FragmentGoalsTests newInstance(String param1, String param2) {
        FragmentGoalsTests fragment = new FragmentGoalsTests();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentGoalsTests() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_goals_tests, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // Locked closed, so while this screen shows the drawer cannot be swiped open, and the Up
        // arrow pops back instead of opening it.
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getActivity().setTitle("Test Goals");

        // Opened here rather than in onCreate, just before the query that needs it.
        db = new AssetHelper(getActivity());

        List<String> tests = new ArrayList<String>();
        // The list gets its order from ORDER BY alone, since the adapter keeps list order.
        // SQLite's default BINARY collation compares bytes, so names starting in uppercase sort
        // before lowercase ones.
        Cursor c = db.db.rawQuery("SELECT * FROM Tests ORDER BY [Test_Name] ASC", null);
        while (c.moveToNext()) {
            tests.add(c.getString(c.getColumnIndex("Test_Name")));
        }
        // Closed once all names are copied out; the adapter holds only the strings, not the
        // cursor.
        c.close();

        ListView testsLV = (ListView) getActivity().findViewById(R.id.testsLV);
        // simple_list_item_1 is the platform's one-TextView row, and each string fills one row; an
        // empty Tests table gives an empty list.
        testsLV.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, tests));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires a MainActivity host; hits go out only when it has a tracker.
        Tracker tracker =
                ((MainActivity) getActivity()).getTracker();
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
