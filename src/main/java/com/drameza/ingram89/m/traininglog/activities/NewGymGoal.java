/*
 * Collects a weight goal for one exercise: the exercise picked on GymGoalExercises, a rep maximum
 * from a spinner, a target weight in the current measurement unit, and an end date that must be
 * later than now. Shared fields carry state between the steps: gymExID and gymExName come back
 * through onActivityResult, and the date listener sets selectedDateCal and myCal; the Done handler
 * reads all of them. Done checks every input and collects one message per failed check. Only when
 * all checks pass does it store the goal through AssetHelper's insertGymGoalsDates and close the
 * screen.
 */
package com.drameza.ingram89.m.traininglog.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NewGymGoal extends AppCompatActivity {
    /**
     * Request code for the exercise picker; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int DIALOG_FRAGMENT = 1;
    TextView exerciseTV, dateTV, daysAwayTV;
    Spinner repsSpinner;
    RelativeLayout dateRL;

    String gymExName;
    int gymExID;

    AssetHelper db;

    String TAG = "NewGymGoal";

    /**
     * Moment of the last date pick, taken when the dialog reports a date; updateTV and the Done
     * handler use it as "now".
     */
    Calendar myCal;
    /**
     * Goal end date, created once with the current date and time of day. Only its year, month and
     * day are ever changed, so it keeps that original time of day.
     */
    Calendar selectedDateCal;

    String unsuccessfulStr = "";
    /**
     * Set at the start of every Done tap and cleared by any failed check.
     */
    boolean SUCCESSFUL;

    int SECTION_NEW_GYM_GOAL = 0;

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gym_goal_exercises, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_gym_goal);

        // Marks the new-goal section as the current gym goals section in the shared static
        // setting.
        GlobalVariables.GYM_GOAL_SECTION = SECTION_NEW_GYM_GOAL;

        db = new AssetHelper(this);

        exerciseTV = (TextView) findViewById(R.id.exerciseTV);
        dateTV = (TextView) findViewById(R.id.completedByTV);
        daysAwayTV = (TextView) findViewById(R.id.daysAwayTV);
        dateRL = (RelativeLayout) findViewById(R.id.completedByRL);
        daysAwayTV.setVisibility(View.GONE);
        setupExTV();
        setupRepsSpinner();
        setupTVClicks();
        setupMeasurementUnitTV();
        setupDatePicker();
        getTracker();

    }

    public void setupMeasurementUnitTV () {
        TextView measurementUnitTV = (TextView) findViewById(R.id.textView19);
        measurementUnitTV.setText(GlobalVariables.MeasurementUnit);
    }


    public void setupDatePicker() {
        selectedDateCal = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Picking today is rejected: selectedDateCal keeps the time of day from when it
                // was created, which is earlier than this fresh "now", so today's date never comes
                // after it.
                myCal = Calendar.getInstance();
                Calendar acceptedCal = (Calendar) selectedDateCal.clone();
                selectedDateCal.set(Calendar.YEAR, year);
                selectedDateCal.set(Calendar.MONTH, monthOfYear);
                selectedDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (selectedDateCal.after(myCal)){
                    updateTV();
                } else {
                    // On rejection the selection goes back to the date last accepted, which the
                    // date label still shows.
                    selectedDateCal = acceptedCal;
                    Toast.makeText(getApplicationContext(), "Date must be after today.", Toast.LENGTH_SHORT).show();
                }

            }
        };

        dateRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the last accepted date, or on today before any date has been
                // accepted.
                new DatePickerDialog(NewGymGoal.this, date, selectedDateCal
                        .get(Calendar.YEAR), selectedDateCal.get(Calendar.MONTH),
                        selectedDateCal.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    public void updateTV() {

        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.UK);
        dateTV.setText(sdf.format(selectedDateCal.getTime()));
        daysAwayTV.setVisibility(View.VISIBLE);

        // Relies on myCal having just been set by the date listener. The goal date's time of day
        // is earlier than now, so the difference falls just short of whole days and the integer
        // division truncates it; adding one makes up for this. For example, a date three days
        // ahead gives about 2.9 days, which truncates to 2 and is shown as "3 days away".
        long diff =  selectedDateCal.getTimeInMillis() - myCal.getTimeInMillis();
        long days = diff / (24 * 60 * 60 * 1000);
        int daysRemaining = (int) (days + 1);
        if (daysRemaining == 1){
            daysAwayTV.setText(daysRemaining + " day away");
        } else {
            daysAwayTV.setText(daysRemaining + " days away");
        }

    }

    public void setupExTV() {
        TextView exerciesTV = (TextView) findViewById(R.id.exerciseTV);
        exerciesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewGymGoal.this,GymGoalExercises.class);
                startActivityForResult(intent,DIALOG_FRAGMENT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == DIALOG_FRAGMENT) {
            if(resultCode == RESULT_OK) {
                // On RESULT_OK the picked exercise's name and id arrive as the "Exercise" and
                // "ExID" extras; a missing id falls back to 0, which the Done check treats as no
                // exercise chosen.
                gymExName = data.getStringExtra("Exercise");
                exerciseTV.setText(gymExName);
                gymExID = data.getIntExtra("ExID", 0);

            }
        }
    }

    public void setupRepsSpinner() {
        repsSpinner = (Spinner) findViewById(R.id.repsSpinner);
        // Every entry must end in the two letters RM, because the Done handler strips the last two
        // characters and parses the rest as an integer.
        List<String> list = new ArrayList<String>();
        list.add("1RM");
        list.add("2RM");
        list.add("3RM");
        list.add("4RM");
        list.add("5RM");
        list.add("6RM");
        list.add("8RM");
        list.add("10RM");
        list.add("12RM");
        list.add("15RM");

        ArrayAdapter<String>dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        repsSpinner.setAdapter(dataAdapter);
    }

    public void setupTVClicks() {
        TextView doneTV = (TextView) findViewById(R.id.doneTV);
        TextView cancelTV = (TextView) findViewById(R.id.cancelTV);

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // gymExID stays 0 until a picker result arrives, so 0 means no exercise has been
                // chosen. Failure messages build up across the checks; for example, no exercise
                // and an empty weight give "Please select an exercise. Please enter a valid
                // weight. ".
                if(gymExID > 0) {
                    SUCCESSFUL = true;
                    unsuccessfulStr = "";
                } else {
                    SUCCESSFUL = false;
                    unsuccessfulStr = "Please select an exercise. ";
                }

                // For example "10RM" becomes "10", which is parsed with Integer.parseInt only once
                // every check has passed.
                String rmID = repsSpinner.getSelectedItem().toString();
                // Strip the "RM" suffix to get the rep count
                rmID = rmID.substring(0, rmID.length()-2);

                EditText weightET = (EditText) findViewById(R.id.weightGoalET);
                Double weight;
                if (weightET.getText().length() > 0 && isDouble(weightET.getText().toString())) {
                    weight = Double.parseDouble(weightET.getText().toString());
                } else {
                    weight = 0.0;
                    SUCCESSFUL = false;
                    unsuccessfulStr = unsuccessfulStr + "Please enter a valid weight. ";
                }

                // Dates are stored as yyyy-MM-dd, while the toast shows the end date as
                // dd/MM/yyyy.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");

                String date_added = "";
                String date_recent = "";
                String date_goal = "";


                // updateTV is the only code here that changes this label, and myCal is assigned
                // only in the date listener, so the else branch runs only after a date pick has
                // been accepted. The added and recent dates are therefore the moment of that pick,
                // not the moment Done is tapped.
                if(dateTV.getText().toString().equals("Tap to set end date")) {
                    SUCCESSFUL = false;
                    unsuccessfulStr = unsuccessfulStr + "Please choose an end date.";
                } else {
                    date_added = sdf.format(myCal.getTime());
                    date_recent = sdf.format(myCal.getTime());
                    date_goal = sdf.format(selectedDateCal.getTime());
                }

                if (SUCCESSFUL) {
                    db.insertGymGoalsDates(gymExID, Integer.parseInt(rmID), weight, date_added, date_recent, date_goal);
                    // Whole weights drop the decimal part: 100.0 shows as "100", while 102.5 stays
                    // "102.5".
                    Toast.makeText(getApplicationContext(),(weight % 1 == 0 ? Integer.toString(weight.intValue()) : Double.toString(weight)) + " " +  GlobalVariables.MeasurementUnit +  " " + gymExName + " by " + sdf2.format(selectedDateCal.getTime()) +
                             " goal added!", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    Toast.makeText(getApplicationContext(), unsuccessfulStr, Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Returns true when Double.parseDouble accepts the text and false when it throws
     * NumberFormatException.
     */
    boolean isDouble(String str) {
        boolean result = false;
        try {
            Double.parseDouble(str);
            result = true;
        }
        catch(NumberFormatException e) {
        }
        return result;
    }




    /**
     * Works the same way as in GymGoalExercises: each call creates a new tracker from
     * global_tracker, or logs the error and returns null if creation throws.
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
