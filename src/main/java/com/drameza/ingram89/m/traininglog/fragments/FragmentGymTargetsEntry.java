/*
 * Shows and edits the target sets (weight and reps) of one gym session exercise, which are stored
 * as rows of the GymTargets table. newInstance puts the exercise id and date into the arguments,
 * and onCreate reads them back. onActivityCreated then opens the AssetHelper, wires up the views
 * and fills the RecyclerView through setupRV and getDataSet. The menu handlers toggle delete mode,
 * delete and renumber sets, append blank sets and open DialogFragChangeSR. The dialog's targets
 * are update_SR, replace_SR and replace_Weight, which rewrite the rows and push the reloaded list
 * to the adapter. The myData field is shared by all of these and is replaced each time getDataSet
 * runs, so db and mAdapter must exist before any menu action or dialog update arrives.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.GymTargetsAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragChangeSR;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FragmentGymTargetsEntry extends Fragment
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int gymSessExID;
    private String date;

    RecyclerView recyclerView;
    GymTargetsAdapter mAdapter;
    AssetHelper db;

    ArrayList<DesignerData> myData;
    DesignerData data;
    LinearLayout ll;

    int MODE_REGULAR = 0;
    int MODE_DELETE = 1;

    Double weightDouble;

    Menu menu;

    // Constants
    public static final int DIALOG_FRAGMENT = 1;
    int SECTION_TARGETS = 7;
    int SECTION_REPS = 2;
    int SECTION_TP_DESIGNER = 1;


    public FragmentGymTargetsEntry()
    {

    }


    /**
     * Factory that stores the exercise id under ARG_PARAM1 and the date under ARG_PARAM2, so both
     * survive the fragment being recreated from its arguments.
     */
    public static FragmentGymTargetsEntry newInstance(int gymSessionExID, String date)
    {
        FragmentGymTargetsEntry fragment = new FragmentGymTargetsEntry();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, gymSessionExID);
        args.putString(ARG_PARAM2, date);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            gymSessExID = getArguments().getInt(ARG_PARAM1);
            date = getArguments().getString(ARG_PARAM2);
        }
        // Without this call onCreateOptionsMenu is never invoked, and the menu field used by
        // onOptionsItemSelected stays null.
        setHasOptionsMenu(true);
    }


    //Initialise
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_log_entry, menu);

        // The menu is kept so that onOptionsItemSelected can later show and hide the delete, add,
        // delete-text and cancel-text items as a group.
        this.menu = menu;

        super.onCreateOptionsMenu(menu, inflater);
    }


    //Clicks on the header menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Focus is moved onto the dummyET view before any menu action runs, so no row field in the
        // list keeps focus while the list is changed.
        EditText et = (EditText) getActivity().findViewById(R.id.dummyET);
        et.requestFocus();

        MenuItem delete = menu.findItem(R.id.action_delete);
        MenuItem addEx = menu.findItem(R.id.action_add_ex);
        MenuItem deleteText = menu.findItem(R.id.action_delete_text);
        MenuItem cancelText = menu.findItem(R.id.action_cancel_text);


        // The rows are queried in Target_Set order before the switch; only the delete and cancel
        // branches pass this cursor to the adapter.
        Cursor c = db.db.rawQuery("SELECT * FROM GymTargets WHERE [Gym_Session_Ex_ID] = " + gymSessExID +
                " ORDER BY [Target_Set]",null);
        c.moveToFirst();

        switch (item.getItemId())
        {
            // Delete mode swaps the delete and add items for the delete-text and cancel-text
            // items, and tells the adapter to switch to MODE_DELETE.
            case R.id.action_delete:

                delete.setVisible(false);
                addEx.setVisible(false);
                deleteText.setVisible(true);
                cancelText.setVisible(true);
                mAdapter.updateMode(MODE_DELETE, c);

                return true;
            case R.id.action_delete_text:

                // Only the size of this list is used, as the number of checked entries; the values
                // added to it are never read.
                List<Integer> delete_count = new ArrayList<Integer>();

                //Get a count of how many items are checked
                for(int i = 0; i < myData.size(); i++)
                {
                    if(myData.get(i).getChecked() == true)
                    {
                        delete_count.add(1);
                    }
                }

                //Delete the first checked item once for every checked item counted
                for(int i = 0; i < delete_count.size(); i++)
                {
                    for(int j = 0; j < myData.size(); j++)
                    {
                        if(myData.get(j).getChecked() == true)
                        {
                            db.deleteFromGymTargets(myData.get(j).getGymTargetID());
                            mAdapter.removeSet(j);
                            break;
                        }
                    }
                }
                //Once deleted, refresh list and renumber set numbers and update database

                delete.setVisible(true);
                addEx.setVisible(true);
                deleteText.setVisible(false);
                cancelText.setVisible(false);

                //Re-number and update list
                for(int i = 0; i < myData.size(); i++)
                {
                    db.updateGymTargetsSets(myData.get(i).getGymTargetID(), (i + 1));
                }

                // A fresh cursor is queried after renumbering, so the adapter returns to regular
                // mode with the new Target_Set values.
                Cursor c1 = db.db.rawQuery("SELECT * FROM GymTargets WHERE [Gym_Session_Ex_ID] = " + gymSessExID +
                        " ORDER BY [Target_Set]",null);
                c1.moveToFirst();

                mAdapter.updateMode(MODE_REGULAR, c1);

                // When every set has been deleted, the placeholder that invites adding a target
                // set is shown again.
                if(myData.size() == 0)
                {
                    ll.setVisibility(View.VISIBLE);
                }

                c1.close();

                return true;
            // Cancel restores the normal menu items and leaves delete mode without deleting
            // anything.
            case R.id.action_cancel_text:

                delete.setVisible(true);
                addEx.setVisible(true);
                deleteText.setVisible(false);
                cancelText.setVisible(false);

                mAdapter.updateMode(MODE_REGULAR, c);

                return true;
            // A blank row numbered one past the current count is inserted, and the adapter gets
            // the same number; for example, 3 existing sets give a new set 4. Both expressions
            // read myData.size() before addSet runs.
            case R.id.action_add_ex:

                recyclerView.setVisibility(View.VISIBLE);
                ll.setVisibility(View.GONE);
                db.insertBlankTargetSet(gymSessExID, (myData.size() + 1));
                mAdapter.addSet(gymSessExID, (myData.size() + 1));

                return true;
            // The change-reps dialog is opened only when at least one target exists. It is given
            // this fragment as its target with request code DIALOG_FRAGMENT, and
            // SECTION_TP_DESIGNER as its section.
            case R.id.action_increase_reps:

                if(myData.size() > 0)
                {
                    et.requestFocus();

                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    DialogFragChangeSR dialogFragChangeReps = DialogFragChangeSR.newInstance(SECTION_TP_DESIGNER, gymSessExID);
                    dialogFragChangeReps.setTargetFragment(this, DIALOG_FRAGMENT);
                    dialogFragChangeReps.show(manager, "dialogFragChangeReps");
                }
                else
                {
                    Toast.makeText(getActivity(), "No targets", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_gym_log_entry, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // db is created here and not in onCreate, so it is not available until the activity
        // exists. All menu actions and dialog updates depend on it.
        db = new AssetHelper(getActivity());

        getActivity().setTitle("Targets");

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.gymLogEntryRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        TextView tv = (TextView) getActivity().findViewById(R.id.TV2);
        tv.setText("Tap here to add a target set");

        // Tapping the placeholder does the same as the add menu item: it shows the list and
        // appends a blank set numbered size plus one.
        ll = (LinearLayout) getActivity().findViewById(R.id.addDescLL);
        ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                recyclerView.setVisibility(View.VISIBLE);
                ll.setVisibility(View.GONE);
                db.insertBlankTargetSet(gymSessExID, (myData.size() + 1));
                mAdapter.addSet(gymSessExID, (myData.size() + 1));
            }
        });

        // containerRL belongs to the shared fragment_gym_log_entry layout and is hidden on this
        // targets screen.
        RelativeLayout containerRL = (RelativeLayout) getActivity().findViewById(R.id.containerRL);
        containerRL.setVisibility(View.GONE);

        // The row count only decides whether the list or the placeholder is shown. setupRV runs in
        // both branches, so mAdapter exists even when there are no targets yet.
        Cursor exTargetCursor = db.db.rawQuery("SELECT COUNT(*) FROM GymTargets WHERE Gym_Session_Ex_ID = " + gymSessExID, null);
        exTargetCursor.moveToFirst();
        int targetCount = exTargetCursor.getInt(0);

        if(targetCount > 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            setupRV(MODE_REGULAR);
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            setupRV(MODE_REGULAR);
        }

        exTargetCursor.close();
    }


    /**
     * Builds a new adapter from getDataSet, which also refreshes myData, in the given mode. Any
     * exception thrown while the adapter is built or attached is caught and dropped.
     */
    public void setupRV(int MODE)
    {
        try
        {
            mAdapter = new GymTargetsAdapter(getActivity(), getDataSet(gymSessExID), MODE);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        }
        catch (Exception e)
        {

        }

    }


    /**
     * Adds value to every target's reps for the exercise, clamping the result at zero. For
     * example, with value -10, 8 reps become 0 and 12 reps become 2.
     */
    public void update_SR(int gymSessionExID, int value)
    {
        //Select all targets of this session exercise
        Cursor cursor = db.db.rawQuery("SELECT * FROM GymTargets WHERE Gym_Session_Ex_ID = " + gymSessionExID, null);
        // The do-while reads the first row before it checks for more rows, so the query must
        // return at least one row.
        cursor.moveToFirst();

        //For every gym target that fits the query, get the current value of the Target_Reps, add the given value to it
        //(not going below zero), and then update the Target_Reps column with the new value.
        do
        {
            int gym_target_id = cursor.getInt(cursor.getColumnIndex("_id"));

            int oldValue = cursor.getInt(cursor.getColumnIndex("Target_Reps"));

            int newValue = (oldValue + value);

            if(newValue < 0)
            {
                newValue = 0;
            }

            db.updateTargetReps(gym_target_id, newValue);
        } while (cursor.moveToNext());

        // The return value is not used here; the call matters because it replaces the myData
        // field, which is then passed to the adapter.
        getDataSet(gymSessionExID);

        /**
         * Get current updated variables from GymTargets table and set to list
         */

        mAdapter.updateSR(myData);
    }


    /**
     * Sets every target's reps for the exercise to the same value. It uses the same
     * first-row-then-loop pattern as update_SR.
     */
    public void replace_SR(int gymSessionExID, int value)
    {
        //Select all targets of this session exercise
        Cursor cursor = db.db.rawQuery("SELECT * FROM GymTargets WHERE Gym_Session_Ex_ID = " + gymSessionExID, null);
        cursor.moveToFirst();

        //For every Gym_Target_Id that fits the query, replace the Target_Reps column with the new value.
        do
        {
            int gym_target_id = cursor.getInt(cursor.getColumnIndex("_id"));

            db.updateTargetReps(gym_target_id, value);
        } while (cursor.moveToNext());

        getDataSet(gymSessionExID);

        /**
         * Get current updated variables from GymTargets table and set to list
         */

        mAdapter.updateSR(myData);
    }


    /**
     * Sets every target's weight for the exercise to value. It reloads the list and hands it to
     * the adapter through the same updateSR call that the reps methods use.
     */
    public void replace_Weight(int gymSessionExID, double value)
    {
        //Select all targets of this session exercise
        Cursor cursor = db.db.rawQuery("SELECT * FROM GymTargets WHERE Gym_Session_Ex_ID = " + gymSessionExID, null);
        cursor.moveToFirst();

        //For every Gym_Target_Id that fits the query, replace the Target_Weight column with the new value.
        do
        {
            int gym_target_id = cursor.getInt(cursor.getColumnIndex("_id"));

            db.updateTargetsWeight(gym_target_id, value);
        } while (cursor.moveToNext());

        getDataSet(gymSessionExID);

        /**
         * Get current updated variables from GymTargets table and set to list
         */

        mAdapter.updateSR(myData);
    }


    /**
     * Rebuilds myData from the rows in Target_Set order, and every entry starts in MODE_REGULAR.
     * With no rows, the first getInt on the cursor throws; the exception is caught, and an empty
     * list is returned.
     */
    public ArrayList<DesignerData> getDataSet(int gymSessExID)
    {
        Cursor c = db.db.rawQuery("SELECT * FROM GymTargets WHERE [Gym_Session_Ex_ID] = " + gymSessExID +
                " ORDER BY [Target_Set]",null);
        c.moveToFirst();

        try
        {
            myData = new ArrayList<>();

            do
            {
                data = new DesignerData();
                data.setGymTargetID(c.getInt(c.getColumnIndex("_id")));
                data.setGymSessionExID(c.getInt(c.getColumnIndex("Gym_Session_Ex_ID")));
                //Code for weight variable (double or integer)
                weightDouble = c.getDouble(c.getColumnIndex("Target_Weight"));
                // Whole weights are shown without a decimal part: 7.0 gives "7", while 2.5 stays
                // "2.5".
                if((weightDouble % 1) == 0) //If remainder of weight divided by 1 equals 0, weight is full, i.e. 5, 7, or 10 etc.
                {
                    data.setTargetWeight(Integer.toString(weightDouble.intValue())); //Convert to int value and display
                }
                else //If remainder of weight is decimal, i.e. 2.5, 7.25 etc.
                {
                    data.setTargetWeight(Double.toString(weightDouble)); //Display the full Double value
                }
                data.setTargetSets(c.getInt(c.getColumnIndex("Target_Set")));
                data.setTargetReps(c.getInt(c.getColumnIndex("Target_Reps")));
                data.setMode(MODE_REGULAR);
                // The Checked column is stored as an integer; only 1 counts as checked, and any
                // other value counts as unchecked.
                if(c.getInt(c.getColumnIndex("Checked")) == 1)
                {
                    data.setChecked(true);
                }
                else
                {
                    data.setChecked(false);
                }
                myData.add(data);
            } while (c.moveToNext());
        }
        catch (Exception e)
        {

        }
        c.close();
        return myData;
    }


    @Override
    public void onPause()
    {
        // Before pausing, focus is moved onto dummyET in the same way as at the start of
        // onOptionsItemSelected.
        EditText et = (EditText) getActivity().findViewById(R.id.dummyET);
        et.requestFocus();
        super.onPause();
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // The cast means the fragment expects to be hosted by MainActivity. A screen view named
        // after this class is sent only when a tracker is available.
        Tracker tracker = ((MainActivity) getActivity()).getTracker();
        if (tracker != null)
        {
            tracker.enableAdvertisingIdCollection( true );
            tracker.setScreenName(getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }


    @Override
    public void onStop()
    {
        super.onStop();
    }

}
