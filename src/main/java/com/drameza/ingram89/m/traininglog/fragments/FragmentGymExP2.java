/*
 * Lists rows of the GymExercises table whose flag column, named by the first argument, equals 1,
 * sorted by Gym_Exercise, and passes the session id to GymP2Adapter. The argument "All" becomes
 * "1", which turns the condition into "1 = 1" so every row matches. When the column is
 * Plyometrics, a filter menu item opens DialogFragPlyoFilter with this fragment as its target.
 * filterExercises runs a narrower Plyometrics query and rebuilds the same list through setupRV.
 * The query helper db is only created in onActivityCreated, so both queries depend on that
 * callback having run.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.drameza.ingram89.m.traininglog.adapters.GymP2Adapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragPlyoFilter;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;

public class FragmentGymExP2 extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Holds a column name that is pasted directly into the WHERE clause, or "1" when every row
     * should match.
     */
    private String gymExName;
    private String gymTitle;
    private int sessionID;
    AssetHelper db;
    GymP2Adapter mAdapter;
    Menu menu;
    /**
     * The request code given with setTargetFragment when the filter dialog is shown.
     */
    public static final int DIALOG_FRAGMENT = 1;
    ArrayList<DesignerData> myGymExNameData;

    public FragmentGymExP2() {
        // Required empty public constructor
    }

    public static FragmentGymExP2 newInstance(String param1, int param2, String param3) {
        FragmentGymExP2 fragment = new FragmentGymExP2();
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
            gymExName = getArguments().getString(ARG_PARAM1);
            sessionID = getArguments().getInt(ARG_PARAM2);
            gymTitle = getArguments().getString(ARG_PARAM3);
            // For example, "All" gives "WHERE 1 = 1", while "Plyometrics" gives "WHERE Plyometrics
            // = 1".
            if (gymExName.equals("All")){
                gymExName = "1";
            }
        }
        // Indicate that this fragment would like to influence the set of actions in the ActionBar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_plyo_filter, menu);
        this.menu = menu;
        // Only the Plyometrics list makes the filter item visible here; for any other column, its
        // visibility is whatever the menu resource sets.
        if (gymExName.equals("Plyometrics")) {
            MenuItem item = menu.findItem(R.id.action_plyo_filter);
            item.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_plyo_filter:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Making this fragment the dialog's target, with DIALOG_FRAGMENT as the request
                // code, lets the dialog reach it through getTargetFragment.
                DialogFragPlyoFilter dialogFragPlyoFilter = DialogFragPlyoFilter.newInstance(0, 0);
                dialogFragPlyoFilter.setTargetFragment(this, DIALOG_FRAGMENT);
                dialogFragPlyoFilter.show(fm, "dialogFragPlyoFilter");
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gym_p2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must come before both queries, because db is null until this line runs.
        db = new AssetHelper(getActivity());
        setupNavBar();
        Cursor c = db.db.rawQuery("SELECT * FROM GymExercises WHERE " + gymExName +
                " = 1 ORDER BY [Gym_Exercise] ASC", null);
        // Moves to the first row because setupRV's do-while reads the current row before it
        // advances; with no rows, that first read throws, and setupRV's catch leaves the list
        // empty.
        c.moveToFirst();
        setupRV(c);
        // Closing the cursor here is fine because setupRV has already copied every row into
        // DesignerData objects.
        c.close();
    }

    public void setupNavBar() {
        TextView tv = (TextView)getActivity().findViewById(R.id.navBarTV);
        // The breadcrumb is built from the third argument; a gymTitle of "Legs" gives "Gym
        // Designer > Legs".
        tv.setText("Gym Designer > " + gymTitle);
    }
    public void setupRV(Cursor c){
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.gymP2DesignerRV);
        try {
            myGymExNameData = new ArrayList<>();
            // Copies _id and Gym_Exercise from each row into a new list. The local gymExName only
            // shadows the field inside this loop.
            do {
                int gym_ex_id = c.getInt(c.getColumnIndex("_id"));
                String gymExName = c.getString(c.getColumnIndex("Gym_Exercise"));
                DesignerData gymExNameData = new DesignerData();
                gymExNameData.setGymExID(gym_ex_id);
                gymExNameData.setGymExName(gymExName);
                myGymExNameData.add(gymExNameData);
            } while (c.moveToNext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new GymP2Adapter(getActivity(), myGymExNameData, sessionID);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new SimpleListDividerDecorator(
                    getResources().getDrawable(R.drawable.list_divider), true));
        }
        catch (Exception e){
            // If reading rows or building the adapter throws, the list is left without an adapter
            // and shows nothing.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(null);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Turns the dialog's labels into bracketed column names, and "All" into "1" so its condition
     * always holds; other strings go into the query unchanged. For example, ("Lower", "All") gives
     * "WHERE Plyometrics = 1 AND [Lower] = 1 AND 1 = 1".
     */
    public void filterExercises(String muscle_group, String intensity){
        if (muscle_group.equals("All")){
            muscle_group = "1";
        } else if (muscle_group.equals("Lower")){
            muscle_group = "[Lower]";
        } else if (muscle_group.equals("Upper")){
            muscle_group = "[Upper]";
        } else if (muscle_group.equals("Core")){
            muscle_group = "[Core]";
        }

        if (intensity.equals("All")){
            intensity = "1";
        } else if (intensity.equals("Light")){
            intensity = "[Light]";
        } else if (intensity.equals("Medium")){
            intensity = "[Medium]";
        } else if (intensity.equals("Heavy")){
            intensity = "[Heavy]";
        }

        Cursor c = db.db.rawQuery("SELECT * FROM GymExercises WHERE Plyometrics = 1 AND "
                + muscle_group + " = 1  AND " + intensity + " = 1 ORDER BY [Gym_Exercise] ASC", null);
        // Uses the same first-row, fill, then close order as onActivityCreated, which setupRV's
        // do-while needs.
        c.moveToFirst();
        setupRV(c);
        c.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be MainActivity; with a null tracker, no screen view is sent.
        Tracker mTracker = ((MainActivity)getActivity()).getTracker();

        if (mTracker != null) {
            // Enable advertising features.
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.setScreenName(getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
