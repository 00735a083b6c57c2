/*
 * Shows and edits the logged sets of one exercise in one gym session, identified by a
 * session-exercise id and a yyyy-MM-dd date passed in as arguments. Once the activity exists,
 * onActivityCreated opens the database helper and reads the exercise name and id. It then fills a
 * stats panel, builds the set list, and wires taps that replace the container with history,
 * targets or description screens. Menu actions add sets, open dialogs that change reps or weights
 * for every set, and run a delete mode. myData, rebuilt by getDataSet, supplies the set counts and
 * checked flags those actions use, and db must be created before any of them runs.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.GymLogEntryAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragChangeSR;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragChangeWeights;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.DividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentGymLogEntry extends Fragment{

    /**
     * GymExercises id of this exercise, filled by getGymExID; setupStats and the demo button
     * depend on it, so getGymExID has to run first.
     */
    int gym_ex_id;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * GymSessions row id; every GymProgress and GymTargets query here filters on it as
     * Gym_Session_Ex_ID.
     */
    private int gymSessExID;
    /**
     * Session date in yyyy-MM-dd form; setupStats parses it to compare against earlier workouts
     * and to count days since the last one.
     */
    private String date;
    /**
     * Request code given to the change dialogs along with this fragment as their target.
     */
    public static final int DIALOG_FRAGMENT = 1;
    RecyclerView recyclerView;
    GymLogEntryAdapter mAdapter;
    LinearLayout ll;
    /**
     * Kept from onCreateOptionsMenu so the item handler can show and hide the delete-mode items.
     */
    Menu menu;
    /**
     * Current sets, rebuilt from the database by each getDataSet call; menu actions read its size
     * and checked flags.
     */
    ArrayList<DesignerData> myData;
    DesignerData data;
    AssetHelper db;
    /**
     * Scratch value shared by every weight-formatting step: whole weights print without a decimal,
     * so 60.0 shows as "60" while 62.5 stays "62.5".
     */
    Double weightDouble;
    /**
     * Mode values passed to the adapter and stored on each DesignerData; regular is 0 and delete
     * is 1.
     */
    int MODE_REGULAR = 0;
    int MODE_DELETE = 1;
    int SECTION_TRAINING_CALENDAR = 0;


    /**
     * Packs the two values under ARG_PARAM1 and ARG_PARAM2, which onCreate reads back.
     */
    public static FragmentGymLogEntry newInstance(int gymSessExID, String date) {
        FragmentGymLogEntry fragment = new FragmentGymLogEntry();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, gymSessExID);
        args.putString(ARG_PARAM2, date);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Empty public constructor, which the Android framework needs to recreate the fragment; the
     * values always come from arguments.
     */
    public FragmentGymLogEntry() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments gymSessExID stays 0 and date stays null.
        if (getArguments() != null) {
            gymSessExID = getArguments().getInt(ARG_PARAM1);
            date = getArguments().getString(ARG_PARAM2);
        }
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called at all.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_log_entry, menu);
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu tap first moves focus to the hidden dummy field.
        EditText et = (EditText) getActivity().findViewById(R.id.dummyET);
        et.requestFocus();

        MenuItem delete = menu.findItem(R.id.action_delete);
        MenuItem addEx = menu.findItem(R.id.action_add_ex);
        MenuItem deleteText = menu.findItem(R.id.action_delete_text);
        MenuItem cancelText = menu.findItem(R.id.action_cancel_text);

        // Current sets ordered by set number, fetched up front because the delete and cancel
        // branches hand this cursor to the adapter.
        Cursor c = db.db.rawQuery("SELECT * FROM GymProgress WHERE [Gym_Session_Ex_ID] = "+ gymSessExID + " ORDER BY [Set]",null);
        c.moveToFirst();

        switch (item.getItemId()){
            case R.id.action_increase_weight:
                // The weight and reps dialogs only open when at least one set exists; otherwise a
                // short toast explains why.
                if(myData.size() > 0) {
                    et.requestFocus();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    DialogFragChangeWeights dialogFragChangeWeights = DialogFragChangeWeights.newInstance(SECTION_TRAINING_CALENDAR, gymSessExID);
                    // Setting this fragment as the target lets the dialog reach it through
                    // getTargetFragment.
                    dialogFragChangeWeights.setTargetFragment(this, DIALOG_FRAGMENT);
                    dialogFragChangeWeights.show(manager, "dialogFragChangeReps");
                }else{
                    Toast.makeText(getActivity(),"No sets available",Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_add_ex:
                // The new set takes the next number after the current count, so with three sets it
                // inserts set 4. The list is then shown and the empty prompt hidden.
                db.insertBlankProgressSet(gymSessExID,myData.size()+1,myData.size()+1);

                mAdapter.addSet(gymSessExID,myData.size()+1);
                recyclerView.setVisibility(View.VISIBLE);
                ll.setVisibility(View.GONE);
                return true;
            case R.id.action_increase_reps:
                if(myData.size() > 0) {
                    et.requestFocus();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    DialogFragChangeSR dialogFragChangeReps = DialogFragChangeSR.newInstance(SECTION_TRAINING_CALENDAR, gymSessExID);
                    dialogFragChangeReps.setTargetFragment(this, DIALOG_FRAGMENT);
                    dialogFragChangeReps.show(manager, "dialogFragChangeReps");
                }else{
                    Toast.makeText(getActivity(),"No sets available",Toast.LENGTH_SHORT).show();
                }
                return true;
            // Enters delete mode: hides delete and add, shows the confirm and cancel items, and
            // switches the adapter to checkbox mode over the current cursor.
            case R.id.action_delete:
                delete.setVisible(false);
                addEx.setVisible(false);
                deleteText.setVisible(true);
                cancelText.setVisible(true);
                mAdapter.updateMode(MODE_DELETE,c);
                return true;
            case R.id.action_delete_text:
                // Only the size of this list is used: one entry per checked set sets how many
                // deletion passes run below.
                List<Integer> checked = new ArrayList<>();

                // one entry for each checked set
                for(int i = 0; i < myData.size();i++) {
                    if(myData.get(i).getChecked()){
                        checked.add(1);
                    }
                }
                // loops through all checks and deletes all checked items from list
                // then calls adapter to remove it.
                for(int i = 0; i < checked.size(); i++){
                    for(int j = 0; j < myData.size();j++){
                        if(myData.get(j).getChecked()){
                            db.deleteFromGymProrgess(myData.get(j).getGymProgressID());
                            mAdapter.removeSet(j);
                            break;
                        }
                    }
                }
                delete.setVisible(true);
                addEx.setVisible(true);
                deleteText.setVisible(false);
                cancelText.setVisible(false);
                // This is triggered when delete is pressed and updates the new set numbers after delete has occured
                for(int i = 0; i < myData.size();i++){
                    db.updateGymProgressSets(myData.get(i).getGymProgressID(),i + 1);
                }
                // Fresh cursor taken after the deletes and renumbering, so the adapter returns to
                // regular mode with the new set numbers; it is closed once handed over.
                Cursor c1 = db.db.rawQuery("SELECT * FROM GymProgress WHERE [Gym_Session_Ex_ID] = "+ gymSessExID + " ORDER BY [Set]", null);
                c1.moveToFirst();
                mAdapter.updateMode(MODE_REGULAR,c1);
                // When every set was deleted, the add prompt is shown again.
                if(myData.size() == 0){
                    ll.setVisibility(View.VISIBLE);
                }
                c1.close();
                return true;
            // Cancel restores the menu and regular mode using the cursor read before any change,
            // since no rows were touched.
            case R.id.action_cancel_text:
                delete.setVisible(true);
                addEx.setVisible(true);
                deleteText.setVisible(false);
                cancelText.setVisible(false);
                mAdapter.updateMode(MODE_REGULAR,c);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; child views are looked up through the activity in
        // onActivityCreated.
        View rootView = inflater.inflate(R.layout.fragment_gym_log_entry, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper is created here, so every query, menu action and dialog callback depends on
        // this method having run.
        db = new AssetHelper(getActivity());
        getActivity().setTitle("Gym Workout");

        // Must come before setupStats and setupDemoBtn, which use gym_ex_id.
        getGymExID();

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.gymLogEntryRV);
        ll = (LinearLayout) getActivity().findViewById(R.id.addDescLL);
        // Tapping the empty prompt adds the first set the same way the add menu item does.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.insertBlankProgressSet(gymSessExID,myData.size()+1,myData.size()+1);
                mAdapter.addSet(gymSessExID,myData.size()+1);


                recyclerView.setVisibility(View.VISIBLE);
                ll.setVisibility(View.GONE);
            }
        });

        // The row count decides which of the list or the empty prompt is visible at first.
        Cursor exProgressCursor = db.db.rawQuery("SELECT COUNT(*) FROM GymProgress WHERE Gym_Session_Ex_ID = " + gymSessExID, null);
        exProgressCursor.moveToFirst();
        int progressCount = exProgressCursor.getInt(0);
        if (progressCount > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        }


        // setupStats needs gym_ex_id and date; setupRV fills myData, which the listeners read
        // later.
        setupStats();
        setupRV(MODE_REGULAR);
        setupPrevHist();
        setupTargets();
        setupDemoBtn();

    }
    /**
     * Joins this session-exercise row to GymExercises to set the screen title to the exercise name
     * and to store the exercise id in gym_ex_id.
     */
    public void getGymExID(){
        Cursor gymExIDCursor = db.db.rawQuery(
                "SELECT [GymSessions].[_id] AS [Gym_Session_Ex_ID], " +
                        " [GymExercises].[_id] AS [Gym_Exercise_ID], " +
                        " [GymExercises].[Gym_Exercise]" +
                        "FROM [GymSessions] " +
                        "INNER JOIN [GymExercises] ON [GymExercises].[_id] = " +
                        "   [GymSessions].[Gym_Exercise_ID] " +
                        "WHERE Gym_Session_Ex_ID = " + gymSessExID
                , null);
        gymExIDCursor.moveToFirst();

        TextView exTitle = (TextView) getActivity().findViewById(R.id.exTitle);
        exTitle.setText(gymExIDCursor.getString(gymExIDCursor.getColumnIndex("Gym_Exercise")));
        gym_ex_id = gymExIDCursor.getInt(gymExIDCursor.getColumnIndex("Gym_Exercise_ID"));

    }

    /**
     * The demo button replaces the container with the description screen for this exercise,
     * passing an empty second argument; the back stack entry lets back return here.
     */
    public void setupDemoBtn() {
        Button demoBtn = (Button) getActivity().findViewById(R.id.demoBtn);
        demoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.container, FragmentExerciseDescriptions.newInstance(gym_ex_id, ""), "FragmentExerciseDescriptions");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

    }

    /**
     * On tap, repeats the session-to-exercise join to pass the exercise name and id to the history
     * graph screen, which replaces the container and is added to the back stack.
     */
    public void setupPrevHist(){
        RelativeLayout prevHistRL = (RelativeLayout) getActivity().findViewById(R.id.previousRL);
        prevHistRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Cursor gymExIDCursor = db.db.rawQuery(
                        "SELECT [GymSessions].[_id] AS [Gym_Session_Ex_ID], " +
                                " [GymExercises].[_id] AS [Gym_Exercise_ID], " +
                                " [GymExercises].[Gym_Exercise]" +
                                "FROM [GymSessions] " +
                                "INNER JOIN [GymExercises] ON [GymExercises].[_id] = " +
                                "   [GymSessions].[Gym_Exercise_ID] " +
                                "WHERE Gym_Session_Ex_ID = " + gymSessExID, null);
                gymExIDCursor.moveToFirst();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, FragmentProgressExHistGraph.newInstance
                                (gymExIDCursor.getString(gymExIDCursor.getColumnIndex("Gym_Exercise")),
                                        gymExIDCursor.getInt(gymExIDCursor.getColumnIndex("Gym_Exercise_ID"))
                                ),
                        "FragmentProgressExHist");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }


    /**
     * The targets screen gets the same session-exercise id and date this screen was created with.
     */
    public void setupTargets() {
        RelativeLayout targetsRL = (RelativeLayout) getActivity().findViewById(R.id.targetsRL);
        targetsRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, FragmentGymTargetsEntry.newInstance(gymSessExID,date), "FragmentGymTargetsEntry");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    /**
     * Fills the stats panel: the weights and reps of the latest earlier workout of this exercise,
     * the days since it, and this session's targets. The first query groups all progress rows of
     * the exercise by date, newest first.
     */
    public void setupStats(){


        Cursor prevGSExIDCursor = db.db.rawQuery("SELECT [GymProgress].*, " +
                " [GymSessions].[Gym_Exercise_ID], " +
                " [Sessions].[Date]" +
                "FROM [Sessions] " +
                " INNER JOIN [GymSessions] ON [Sessions].[_id] = " +
                "   [GymSessions].[Session_ID] " +
                " INNER JOIN [GymProgress] ON [GymSessions].[_id] = " +
                "   [GymProgress].[Gym_Session_Ex_ID]" +

                " WHERE Gym_Exercise_ID = " + gym_ex_id +

                " GROUP BY Date " +
                "ORDER BY Date DESC" ,null);

        prevGSExIDCursor.moveToFirst();

        // Dates are stored as yyyy-MM-dd text, so the DESC order above is also newest first in
        // time.
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar prevDateCal1 = Calendar.getInstance();
        Calendar currentDateCal = Calendar.getInstance();
        Cursor exCountC = null;

        // If date fails to parse, currentDateCal keeps the current time.
        try {
            currentDateCal.setTime(databaseDateFormat.parse(date));
        } catch (ParseException e) {


        }
        // find the most recent earlier date on which this exercise has progress rows
        do{
            // An empty cursor or unparsable date leaves prevDateCal1 at its last value; the
            // getCount check below stops an empty result from being used.
            try {
                prevDateCal1.setTime(databaseDateFormat.parse(prevGSExIDCursor.getString(prevGSExIDCursor.getColumnIndex("Date"))));
            }catch(ParseException e) {
            } catch(Exception e) {
            }
            // Only dates strictly before this session's date count, so a workout on the same day
            // is skipped.
            if(prevGSExIDCursor.getCount() > 0 && prevDateCal1.before(currentDateCal)){

                String prevExDate = databaseDateFormat.format(prevDateCal1.getTime());

                // Rows of this exercise on that date, ordered by Sequence_ID descending, so the
                // first row belongs to the highest sequence that day.
                exCountC = db.db.rawQuery("SELECT [GymProgress].*, " +
                        " [GymSessions].[Gym_Exercise_ID], " +
                        " [GymSessions].[Sequence_ID] AS [Sequence_ID1], " +
                        " [Sessions].[Date]" +
                        "FROM [Sessions] " +
                        " INNER JOIN [GymSessions] ON [Sessions].[_id] = " +
                        "   [GymSessions].[Session_ID] " +
                        " INNER JOIN [main].[GymProgress] ON [GymSessions].[_id] = " +
                        "   [GymProgress].[Gym_Session_Ex_ID]" +
                        " WHERE [GymSessions].[Gym_Exercise_ID] = " + gym_ex_id + " AND " +
                        "[Sessions].[Date] = '" + prevExDate + "'" +
                        " ORDER BY [GymSessions].[Sequence_ID] DESC" , null);

                exCountC.moveToFirst();

                int exerciseCount = exCountC.getCount();

                // A match breaks out with exCountC still open on its first row and
                // prevGSExIDCursor still on that date; otherwise the cursor is closed and the next
                // older date is tried.
                if(exerciseCount > 0) {
                    break;
                }else{
                    exCountC.close();

                }


            }

        }while(prevGSExIDCursor.moveToNext());
        String prevDate = "";
        int prevGSExID;
        // Reads the matched session-exercise id and its date; if the read throws, prevGSExID
        // becomes 0, which the display below treats as no previous workout.
        try{
            prevGSExID = exCountC.getInt(exCountC.getColumnIndex("Gym_Session_Ex_ID"));
            prevDate = prevGSExIDCursor.getString(prevGSExIDCursor.getColumnIndex("Date"));
            exCountC.close();
        }catch (Exception e){
            prevGSExID = 0;
        }


        // show the previous workout's weights and reps
        TextView prevWeight = (TextView) getActivity().findViewById(R.id.textView2);
        TextView prevReps = (TextView) getActivity().findViewById(R.id.textView4);
        TextView daysAgoTV = (TextView) getActivity().findViewById(R.id.textView9);

        // A zero id shows "no data" for both fields and leaves the days text blank.
        if(prevGSExID == 0) {
            prevWeight.setText("no data");
            prevReps.setText("no data");
            daysAgoTV.setText("");
        }else{
            // The previous workout's sets in set order, joined with slashes: weights 60, 62.5 and
            // 65 with reps 8, 8 and 6 show as "60/62.5/65" and "8/8/6".
            Cursor prevExWorkOutCursor = db.db.rawQuery("SELECT * FROM [GymProgress] WHERE Gym_Session_Ex_ID = " + prevGSExID + " ORDER BY [Set]", null);
            prevExWorkOutCursor.moveToFirst();
            String finalPrevWeightStr = "";
            String finalPrevRepsStr = "";
            weightDouble = prevExWorkOutCursor.getDouble(prevExWorkOutCursor.getColumnIndex("Weight(int)"));
            String prevWeightStr = weightDouble % 1 == 0 ? Integer.toString(weightDouble.intValue()) : Double.toString(weightDouble);
            String prevRepsStr = Integer.toString(prevExWorkOutCursor.getInt(prevExWorkOutCursor.getColumnIndex("Reps(int)")));

            // Row 0 was read before the loop; later passes read the row reached by the previous
            // moveToNext.
            for (int i = 0; i < prevExWorkOutCursor.getCount(); i++) {
                if (i == 0) {
                    finalPrevWeightStr = prevWeightStr;
                    finalPrevRepsStr = prevRepsStr;

                } else {
                    weightDouble = prevExWorkOutCursor.getDouble(prevExWorkOutCursor.getColumnIndex("Weight(int)"));
                    finalPrevWeightStr += "/" + (weightDouble % 1 == 0 ? Integer.toString(weightDouble.intValue()) : Double.toString(weightDouble));
                    finalPrevRepsStr += "/" + Integer.toString(prevExWorkOutCursor.getInt(prevExWorkOutCursor.getColumnIndex("Reps(int)")));

                }
                prevExWorkOutCursor.moveToNext();
            }

            // work out days ago
            Calendar prevDateCal = Calendar.getInstance();
            Calendar currentDayCal = Calendar.getInstance();
            if (prevDate.length() > 0) {
                try {
                    prevDateCal.setTime(databaseDateFormat.parse(prevDate));

                } catch (ParseException e) {



                }

                try {
                    currentDayCal.setTime(databaseDateFormat.parse(date));

                } catch (ParseException e) {


                }

                // Whole days between the two dates, using 86,400,000 ms per day and truncating;
                // three days earlier gives "3 days ago", and exactly 1 uses the singular "day".
                long days = (currentDayCal.getTimeInMillis() - prevDateCal.getTimeInMillis()) / (24 * 60 * 60 * 1000);
                int daysAgo = (int) days;
                if (daysAgo == 1) {
                    daysAgoTV.setText(daysAgo + " day ago");
                } else {
                    daysAgoTV.setText(daysAgo + " days ago");
                }
            }
            prevWeight.setText(finalPrevWeightStr);
            prevReps.setText(finalPrevRepsStr);
        }


        // Target rows of this session-exercise, joined through GymSessions to GymExercises; only
        // Target_Weight and Target_Reps are shown.
        Cursor c = db.db.rawQuery("SELECT [GymTargets].*, " +
                " [GymExercises].[Gym_Exercise]" +
                "FROM [GymTargets] " +
                " INNER JOIN [GymSessions] ON [GymTargets].[Gym_Session_Ex_ID] = " +
                "   [GymSessions].[_id] " +
                " INNER JOIN [GymExercises] ON [GymSessions].[Gym_Exercise_ID] = " +
                "   [GymExercises].[_id]" +

                " WHERE [GymTargets].[Gym_Session_Ex_ID] = " + gymSessExID

                ,null);
        c.moveToFirst();

        // get data for current targets

        TextView targetWeight = (TextView) getActivity().findViewById(R.id.textView6);
        TextView targetReps = (TextView) getActivity().findViewById(R.id.textView8);
        // Same slash format as the previous workout: the first row is read directly, and the rest
        // are appended by the do-while after moveToNext.
        if(c.getCount() > 0){
            weightDouble = c.getDouble(c.getColumnIndex("Target_Weight"));
            String targetWeightStr = "" + (weightDouble % 1 == 0 ? Integer.toString(weightDouble.intValue()) : Double.toString(weightDouble));
            String targetRepsStr = "" + c.getInt(c.getColumnIndex("Target_Reps"));
            if(c.getCount() > 1){
                c.moveToNext();
                do{
                    weightDouble = c.getDouble(c.getColumnIndex("Target_Weight"));
                    targetWeightStr +=  "/" + (weightDouble % 1 == 0 ? Integer.toString(weightDouble.intValue()) : Double.toString(weightDouble));
                    targetRepsStr += "/" + c.getInt(c.getColumnIndex("Target_Reps"));

                }while(c.moveToNext());

            }
            targetWeight.setText(targetWeightStr);
            targetReps.setText(targetRepsStr);

        }else{
            targetWeight.setText("no data");
            targetReps.setText("no data");
        }


        c.close();

    }



    /**
     * Builds the adapter from a fresh getDataSet over the given mode. If anything throws, the list
     * gets a layout manager and animator but no adapter.
     */
    public void setupRV(int MODE){
        try{
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            mAdapter = new GymLogEntryAdapter(getActivity(), getDataSet(gymSessExID),MODE);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                   }catch (Exception e){
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(null);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
                    }



    }


    /**
     * Adds value to the reps of every set of the given session-exercise, clamping at zero: reps 3
     * with value -5 become 0. The adapter then gets a freshly rebuilt list. The loop expects at
     * least one row, which the menu checks before opening the dialog.
     */
    public void update_SR(int gymSessExID, int value){
        Cursor cursor = db.db.rawQuery("SELECT * FROM GymProgress WHERE Gym_Session_Ex_ID = " + gymSessExID,null);
        cursor.moveToFirst();

        do{
            int gym_progress_ex_id = cursor.getInt(cursor.getColumnIndex("_id"));
            int oldValue = cursor.getInt(cursor.getColumnIndex("Reps(int)"));
            int newValue = oldValue + value;

            if(newValue < 0){
                newValue = 0;
            }
            db.updateGymReps(gym_progress_ex_id,newValue);

        }while(cursor.moveToNext());

        mAdapter.updateSR(getDataSet(gymSessExID));


    }



    /**
     * Sets every set's reps to exactly value, then passes myData, which the preceding getDataSet
     * call has just rebuilt, to the adapter.
     */
    public void replace_SR(int gymSessExID, int value){
        Cursor cursor = db.db.rawQuery("SELECT * FROM GymProgress WHERE Gym_Session_Ex_ID = " + gymSessExID,null);
        cursor.moveToFirst();

        do{
            int gym_progress_ex_id = cursor.getInt(cursor.getColumnIndex("_id"));
            db.updateGymReps(gym_progress_ex_id, value);
        }while(cursor.moveToNext());

        getDataSet(gymSessExID);
        mAdapter.updateSR(myData);


    }

    /**
     * Sets every set's weight to value and refreshes the adapter through the same updateSR call
     * used for reps.
     */
    public void replace_Weight(int gymSessExID, double value){
        Cursor cursor = db.db.rawQuery("SELECT * FROM GymProgress WHERE Gym_Session_Ex_ID = " + gymSessExID,null);
        cursor.moveToFirst();

        do{
            int gym_progress_ex_id = cursor.getInt(cursor.getColumnIndex("_id"));
            db.updateGymProgressWeight(gym_progress_ex_id, value);
        }while(cursor.moveToNext());

        mAdapter.updateSR(getDataSet(gymSessExID));


    }




    /**
     * Rebuilds myData from GymProgress in set order, one DesignerData per row. On an empty result,
     * the first read throws and is caught, so an empty list is returned.
     */
    public ArrayList<DesignerData> getDataSet(int gymSessExID) {
        myData = new ArrayList<>();
        Cursor c = db.db.rawQuery("SELECT * FROM GymProgress WHERE [Gym_Session_Ex_ID] = " + gymSessExID + " ORDER BY [Set]", null);
        c.moveToFirst();
        try {

            do{
                data = new DesignerData() ;

                data.setGymProgressID(c.getInt(c.getColumnIndex("_id")));
                weightDouble = c.getDouble(c.getColumnIndex("Weight(int)"));
                // Same whole-number weight formatting as the stats panel: 60.0 becomes "60".
                data.setGymWeightIntResult(weightDouble % 1 == 0 ? Integer.toString(weightDouble.intValue()) : Double.toString(weightDouble));
                data.setSets(c.getInt(c.getColumnIndex("Set")));
                data.setGymRepsIntResult(c.getInt(c.getColumnIndex("Reps(int)")));

                // Rows always start in regular mode; delete mode is applied through the adapter's
                // updateMode.
                data.setMode(MODE_REGULAR);

                // The Checked column stores 1 for checked; any other value counts as unchecked.
                if(c.getInt(c.getColumnIndex("Checked")) == 1){
                    data.setChecked(true);
                }else{
                    data.setChecked(false);
                }

                myData.add(data);
            }while(c.moveToNext());

        }catch(Exception e){

        }
        c.close();

        return myData ;
    }


    @Override
    public void onPause() {
        // Moves focus to the dummy field before the fragment pauses.
        EditText et = (EditText) getActivity().findViewById(R.id.dummyET);
        et.requestFocus();

        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host is MainActivity; a null tracker sends nothing, otherwise one screen
        // view is sent under this class's simple name.
        Tracker tracker = ((MainActivity) getActivity()).getTracker();
        // Send a screen view when the Fragment is displayed to the user.
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
