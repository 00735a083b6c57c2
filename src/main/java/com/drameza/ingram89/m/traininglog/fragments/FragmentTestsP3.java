/*
 * Lists the tests flagged in one column of the Tests table and hands them, with the session ID, to
 * TestsP3Adapter. onCreate unpacks the category, session ID and title. onActivityCreated opens an
 * AssetHelper, then picks the column: an empty title means the category itself is the column,
 * otherwise the title is. setupRV queries that column, copies each row's _id and Test_Name into a
 * DesignerData, and closes the cursor before building the list.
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
import com.drameza.ingram89.m.traininglog.adapters.TestsP3Adapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;

/**
 * Last step of the test picker: the tests of one Tests column; a tap adds the test to the session
 * (TestsP3Adapter). From FragmentTestsP1 the column is the category and the title is empty; from
 * FragmentTestsP2 the category is "Body Composition" and the title is the column.
 */
public class FragmentTestsP3 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Assigned in onActivityCreated before setupRV is called, which reads through it.
     */
    AssetHelper db;
    private String category;
    private int sessionID;
    private String title;

    public static FragmentTestsP3 newInstance(String param1, int param2, String param3) {
        FragmentTestsP3 fragment = new FragmentTestsP3();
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
        if (getArguments() != null) {
            category = getArguments().getString(ARG_PARAM1);
            sessionID = getArguments().getInt(ARG_PARAM2);
            title = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_running_ex_p2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        db = new AssetHelper(getActivity());
        TextView nav = (TextView) getActivity().findViewById(R.id.navBarTV);
        // title must be non-null here: with no arguments it stays null and equals throws
        // NullPointerException. An empty string selects the category path.
        if (title.equals("")) {
            // Underscores become spaces only for display, e.g. "Max_Power" shows as "Max Power",
            // while the raw name is still passed as the column.
            nav.setText("Testing Designer > " + category.replace("_", " "));
            setupRV(category);
        } else {
            // Here the category is shown unchanged and the title, e.g. "Girth", is the column
            // queried.
            nav.setText("Testing Designer > " + category + " > " + title);
            setupRV(title);
        }
    }

    public void setupRV(String testColumn) {
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.runningP2RV);

        ArrayList<DesignerData> myTestsP3Data = new ArrayList<DesignerData>();
        // The column name goes inside square brackets, SQLite's identifier quoting, so "Girth"
        // yields SELECT * FROM Tests WHERE [Girth] = 1. A name that is not a column of Tests makes
        // the query fail. Only rows whose flag equals 1 are listed.
        Cursor c = db.db.rawQuery("SELECT * FROM Tests WHERE [" + testColumn + "] = 1", null);
        while (c.moveToNext()) {
            DesignerData testsP3Data = new DesignerData();
            // getColumnIndex looks columns up by name, so _id and Test_Name must exist in Tests; a
            // missing name returns -1.
            testsP3Data.setTestID(c.getInt(c.getColumnIndex("_id")));
            testsP3Data.setTestName(c.getString(c.getColumnIndex("Test_Name")));
            myTestsP3Data.add(testsP3Data);
        }
        // Closed once every row has been copied, so the adapter works only from the DesignerData
        // list.
        c.close();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new TestsP3Adapter(getActivity(), myTestsP3Data, sessionID));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
    }

    @Override
    public void onResume() {
        super.onResume();

        Tracker t = ((MainActivity) getActivity()).getTracker();

        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
