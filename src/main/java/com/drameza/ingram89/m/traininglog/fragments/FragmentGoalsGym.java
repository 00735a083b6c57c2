/*
 * onActivityCreated puts the action bar in Up mode and runs getData once to fold the goal rows
 * into one DesignerData per exercise. It then shows either the list through GoalsGymAdapter or the
 * "No goals" text. The options menu offers only the add action, which replaces this screen in the
 * container with FragmentGoalsAddEx and records the change on the back stack. When Back returns
 * here, the view is rebuilt and the query runs again. tp_name_id arrives as the first argument and
 * is passed on unchanged.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.GoalsGymAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;

import java.util.ArrayList;

/**
 * Lists the gym exercises that have goals with their 1, 3, 5, 8 and 10 RM goal weights (the latest
 * goal for each RM); the add item opens FragmentGoalsAddEx to set a new goal.
 */
public class FragmentGoalsGym extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    AssetHelper db;
    GoalsGymAdapter mAdapter;
    ArrayList<DesignerData> myData;
    /**
     * Passed straight through to FragmentGoalsAddEx; this screen's own query does not filter by
     * it.
     */
    private int tp_name_id;
    private String mParam2;

    public static FragmentGoalsGym newInstance(int param1, String param2) {
        FragmentGoalsGym fragment = new FragmentGoalsGym();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentGoalsGym() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tp_name_id = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Without this call the framework never calls onCreateOptionsMenu for this fragment, so
        // the add item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_goal, menu);
        // The shared menu also holds a delete action; it is hidden here, leaving only add.
        menu.findItem(R.id.action_delete).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // replace removes this screen's view, and addToBackStack keeps the transaction so that
            // Back restores this screen.
            transaction.replace(R.id.container, FragmentGoalsAddEx.newInstance(tp_name_id, ""), "FragmentGoalsAddEx");
            transaction.addToBackStack(null);
            transaction.commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_set_goals, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The drawer fragment must be in the activity layout under fragment_navigation_drawer;
        // otherwise the lookup returns null and the resetActionBar call fails.
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getActivity().setTitle("Gym Goals");

        db = new AssetHelper(getActivity());

        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.setGoalsRecyclerView);
        TextView noGoalsTV = (TextView) getActivity().findViewById(R.id.noGoalsTV);
        noGoalsTV.setText("No goals");

        // getData must run after db is opened above, because it queries db.db.
        getData();
        // The layout manager, adapter, animator and divider are set only when there is data; an
        // empty result just swaps the visibility of the two views.
        if (myData.size() > 0) {
            noGoalsTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new GoalsGymAdapter(getActivity(), myData);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        } else {
            noGoalsTV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * One row per exercise with goals, in name order; later goals for the same RM replace earlier
     * ones.
     */
    public void getData() {
        // A fresh list on each call, so running getData again never duplicates rows.
        myData = new ArrayList<>();

        // The inner joins drop goals whose RM_ID or Gym_Exercise_ID has no matching row. Sorting
        // by exercise name keeps each exercise's rows together; within an exercise, Date_Added and
        // then _id put the newest goal for each RM last.
        Cursor c = db.db.rawQuery("SELECT [GymGoals].[Gym_Exercise_ID], [GymGoals].[Weight], "
                + " [GymGoalsRM].[RM], [GymExercises].[Gym_Exercise] "
                + "FROM [GymGoals] "
                + " INNER JOIN [GymGoalsRM] ON [GymGoalsRM].[_id] = [GymGoals].[RM_ID] "
                + " INNER JOIN [GymExercises] ON [GymExercises].[_id] = [GymGoals].[Gym_Exercise_ID] "
                + "ORDER BY [GymExercises].[Gym_Exercise], [GymGoals].[Date_Added], [GymGoals].[_id]", null);

        // Holds the entry being filled; a new one starts whenever Gym_Exercise_ID differs from the
        // previous cursor row.
        DesignerData data = null;
        while (c.moveToNext()) {
            int gymExID = c.getInt(c.getColumnIndex("Gym_Exercise_ID"));
            // This relies on the name ordering: for example, rows with ids 4, 4, 7 give two
            // entries, and the second starts at the first 7.
            if (data == null || data.getGymExID() != gymExID) {
                data = new DesignerData();
                data.setGymExID(gymExID);
                data.setGymExName(c.getString(c.getColumnIndex("Gym_Exercise")));
                myData.add(data);
            }
            // The stored weight is read as a double and truncated toward zero, so 62.5 shows as
            // 62.
            int weight = (int) c.getDouble(c.getColumnIndex("Weight"));
            // RM values other than 1, 3, 5, 8 and 10 match no case and are ignored; an RM with no
            // goal leaves that field as the new DesignerData had it.
            switch (c.getInt(c.getColumnIndex("RM"))) {
                case 1: data.set1RM(weight); break;
                case 3: data.set3RM(weight); break;
                case 5: data.set5RM(weight); break;
                case 8: data.set8RM(weight); break;
                case 10: data.set10RM(weight); break;
            }
        }
        c.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires a MainActivity host; a null tracker skips the screen hit.
        Tracker tracker =
                ((MainActivity) getActivity()).getTracker();
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
