/*
 * Shows each row of the GymExercises table whose Has_Goals column is 1 as a vertical RecyclerView
 * list with dividers, driven by GymGoalsAdapter. onCreate opens AssetHelper and sets the layout
 * manager before setupRV builds the rows, then creates an analytics tracker. NewGymGoal starts
 * this screen for a result and expects the chosen exercise's name and id back as result extras.
 */
package com.drameza.ingram89.m.traininglog.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.adapters.GymGoalsAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;

import java.util.ArrayList;

public class GymGoalExercises extends AppCompatActivity {
    private RecyclerView recyclerView;
    AssetHelper db;
    GymGoalsAdapter mAdapter;
    DesignerData data;

    private ArrayList<DesignerData> myData;

    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    String TAG = "GymGoalExercises";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym_goal_exercises);

        db = new AssetHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.setGoalsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setupRV();

        getTracker();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gym_goal_exercises, menu);
        return true;
    }

    /**
     * The settings item is consumed without doing anything; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the query through AssetHelper's db field directly and turns each row into one
     * DesignerData carrying its _id and Gym_Exercise name; the header, PB and goals flags get the
     * same fixed values for every row.
     */
    public void setupRV() {
        // Any exception from the query, the cursor or the view setup lands in the empty catch,
        // which leaves the list with no adapter and nothing shown.
        try {
            myData = new ArrayList<DesignerData>();

            String query = "SELECT * FROM GymExercises WHERE Has_Goals = 1";
            Cursor c = db.db.rawQuery(query,null);
            c.moveToFirst();

            do {
                DesignerData data = new DesignerData();
                data.setGymExID(c.getInt(c.getColumnIndex("_id")));
                data.setHeader(0);
                data.setIsPBSet(1);
                data.setAreGoalsPresent(0);
                data.setGymExName(c.getString(c.getColumnIndex("Gym_Exercise")));

                myData.add(data);
            } while (c.moveToNext());
            c.close();

            // The adapter is built only after the cursor is closed, so it receives the complete
            // list at once.
            mAdapter = new GymGoalsAdapter(this,myData);

            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        } catch (Exception e) {}

    }


    /**
     * Builds a new Tracker from the global_tracker XML configuration on each call; if the
     * analytics library throws, the error is logged and null is returned.
     */
    public synchronized Tracker getTracker() {
        Tracker tracker = null;
        try {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        catch (Exception e) {
            Log.e(TAG,"Failed to initialize Google Analytics V4");
        }
        return tracker;
    }
}
