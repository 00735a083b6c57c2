/*
 * Presents a form for a new strength goal: an exercise picked in the GymGoalExercises activity, a
 * rep max from a spinner, a target weight and an end date that must be after today.
 * onActivityCreated locks the drawer, looks up the views and then attaches each handler, and those
 * handlers share gymExID, gymExName, myCal and selectedDateCal. The date picker writes
 * selectedDateCal, and once a date is accepted updateTV shows it with a days-away count. Done
 * validates all inputs, collecting one message per failure, and on success stores the goal through
 * AssetHelper.insertGymGoalsDates; Cancel goes back.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.GymGoalExercises;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FragmentNewGymGoal extends Fragment {
    TextView exerciseTV, dateTV, daysAwayTV;
    Spinner repsSpinner;
    /**
     * unsuccessfulStr gathers the validation messages of one Done click, and SUCCESSFUL holds that
     * click's overall result.
     */
    String TAG = "NewGymGoal", unsuccessfulStr = "";
    boolean SUCCESSFUL;
    AssetHelper db;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * myCal is "now", refreshed whenever a date is picked; selectedDateCal is the chosen end date
     * and goes back to the date last accepted if the pick is rejected.
     */
    Calendar myCal, selectedDateCal;
    RelativeLayout dateRL;
    /**
     * A gymExID of 0 or below means no exercise is chosen, and Done rejects the goal in that case.
     */
    private int gymExID;
    private String gymExName;

    /**
     * Request code for the exercise picker activity started in setupExTV.
     */
    public static final int DIALOG_FRAGMENT = 1;

    public static FragmentNewGymGoal newInstance(int param1, String param2) {
        FragmentNewGymGoal fragment = new FragmentNewGymGoal();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Starting values from newInstance; both are replaced when an exercise comes back from
            // the picker.
            gymExID = getArguments().getInt(ARG_PARAM1);
            gymExName = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_new_gym_goal, container, false);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // Locks the drawer closed on this form; the cast assumes the activity's drawer fragment is
        // a FragmentDrawer.
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getActivity().setTitle(gymExName);

        db = new AssetHelper(getActivity());
        // These lookups must come before the setup calls below, which attach listeners to these
        // views and read from them.
        exerciseTV = (TextView) getActivity().findViewById(R.id.exerciseTV);
        dateTV = (TextView) getActivity().findViewById(R.id.completedByTV);
        daysAwayTV = (TextView) getActivity().findViewById(R.id.daysAwayTV);
        dateRL = (RelativeLayout) getActivity().findViewById(R.id.completedByRL);

        // The days-away label stays hidden until updateTV accepts a date.
        daysAwayTV.setVisibility(View.GONE);
        setupExTV();
        setupRepsSpinner();
        setupTVClicks();
        setupMeasurementUnitTV();
        setupDatePicker();
    }

    public void setupMeasurementUnitTV() {
        TextView measurementUnitTV = (TextView) getActivity().findViewById(R.id.textView19);
        // Shows the unit held in GlobalVariables.MeasurementUnit; the Done toast uses the same
        // value.
        measurementUnitTV.setText(GlobalVariables.MeasurementUnit);
    }

    public void setupDatePicker() {
        // Its time of day stays at this moment, because picks change only year, month and day; so
        // picking today gives a time earlier than the fresh myCal and is rejected, while tomorrow
        // is accepted.
        selectedDateCal = Calendar.getInstance();
        //We will be comparing the days between the current default date and end date set by the user.
        //This is so we set the days away value above the End date box

        // Create the object of DatePickerDialog and initialize it by
        // creating a new object of DatePickerDialog.OnDateSetListener
        // overriding its onDateSet() method.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCal = Calendar.getInstance();
                // The copy is taken before the fields change so a rejected pick can restore the
                // previous date.
                Calendar acceptedCal = (Calendar) selectedDateCal.clone();

                //Setting the year, month and day in the "selectedDateCal" calendar object.
                selectedDateCal.set(Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, so it is set unchanged.
                selectedDateCal.set(Calendar.MONTH, monthOfYear);
                selectedDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                //Checking whether the date selected by the user is after today.

                if (!selectedDateCal.after(myCal)) {
                    // Goes back to the date last accepted, which dateTV still shows.
                    selectedDateCal = acceptedCal;
                    Toast.makeText(getActivity(), "Date must be after today.", Toast.LENGTH_SHORT).show();
                } else {
                    // myCal was just refreshed, so the days-away count is measured from the moment
                    // of this pick.
                    updateTV();
                }
            }
        };
        // if the date layout is clicked, it will take to the date instance created above.
        dateRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current selectedDateCal, so after a rejected pick it
                // reopens on the last accepted date.
                new DatePickerDialog(getActivity(), date, selectedDateCal
                        .get(Calendar.YEAR), selectedDateCal.get(Calendar.MONTH),
                        selectedDateCal.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    public void updateTV() {
        //Setting the date format the we would like to see these displayed
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.UK);

        // Displays the date as day/month/four-digit year in UK form.
        dateTV.setText(sdf.format(selectedDateCal.getTime()));
        daysAwayTV.setVisibility(View.VISIBLE);

        //Used to determine how many days away from today the goal is (to help remind users)
        long days = (selectedDateCal.getTimeInMillis() - myCal.getTimeInMillis()) / (24 * 60 * 60 * 1000);
        // The millisecond gap is cut to whole days and 1 is added: tomorrow is just under 24 hours
        // after myCal, because selectedDateCal kept its earlier time of day, so days is 0 and the
        // label reads 1 day away; a gap of 2.5 days gives 2 + 1 = 3 days away.
        int daysRemaining = (int) (days + 1);
        if (daysRemaining == 1) {
            daysAwayTV.setText(daysRemaining + " day away");
        } else {
            daysAwayTV.setText(daysRemaining + " days away");
        }
    }

    public void setupExTV() {
        TextView exerciesTV = (TextView) getActivity().findViewById(R.id.exerciseTV);
        exerciesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GymGoalExercises.class);
                // Starts GymGoalExercises with DIALOG_FRAGMENT as the request code, and the choice
                // comes back in onActivityResult.
                startActivityForResult(intent, DIALOG_FRAGMENT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the exercise picker changes the selection; a cancelled picker
        // leaves the previous exercise in place.
        if (requestCode == DIALOG_FRAGMENT && resultCode == Activity.RESULT_OK) {
            gymExName = data.getStringExtra("Exercise");
            exerciseTV.setText(gymExName);
            // A missing ExID extra yields 0, which Done treats as no exercise chosen.
            gymExID = data.getIntExtra("ExID", 0);
        }
    }

    public void setupRepsSpinner() {
        repsSpinner = (Spinner) getActivity().findViewById(R.id.repsSpinner);
        // Spinner Drop down elements
        List<String> list = new ArrayList<String>();
        // Every label ends in RM so Done can cut the last two characters to get the rep count.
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
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        repsSpinner.setAdapter(dataAdapter);
    }

    public void setupTVClicks() {
        TextView doneTV = (TextView) getActivity().findViewById(R.id.doneTV);
        TextView cancelTV = (TextView) getActivity().findViewById(R.id.cancelTV);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        doneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on each click so messages from an earlier attempt do not pile up; the
                // exercise check sets SUCCESSFUL afresh, and the later checks can only clear it.
                unsuccessfulStr = "";
                if (gymExID > 0) {
                    SUCCESSFUL = true;
                } else {
                    SUCCESSFUL = false;
                    unsuccessfulStr = "Please select an exercise. ";
                }

                String rmID = repsSpinner.getSelectedItem().toString();
                // Drops the RM suffix, so 12RM becomes 12, which is parsed as the rep count on
                // insert.
                rmID = rmID.substring(0, rmID.length() - 2);

                EditText weightET = (EditText) getActivity().findViewById(R.id.weightGoalET);
                double weight = 0;
                // An empty field, or text that Double.parseDouble rejects, fails validation and
                // adds its message.
                if (weightET.getText().length() > 0 && isDouble(weightET.getText().toString())) {
                    weight = Double.parseDouble(weightET.getText().toString());
                } else {
                    SUCCESSFUL = false;
                    unsuccessfulStr += "Please enter a valid weight. ";
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");

                String date_added = "";
                String date_recent = "";
                String date_goal = "";

                // dateTV leaves this placeholder text only through updateTV, which runs after
                // onDateSet has set myCal, so myCal is set whenever the else branch runs.
                if (dateTV.getText().toString().equals("Tap to set end date")) {
                    SUCCESSFUL = false;
                    unsuccessfulStr += "Please choose an end date.";
                } else {
                    // Storage uses yyyy-MM-dd; the added and recent dates both come from myCal,
                    // the moment of the latest date pick rather than the moment Done is pressed.
                    date_added = sdf.format(myCal.getTime());
                    date_recent = sdf.format(myCal.getTime());
                    date_goal = sdf.format(selectedDateCal.getTime());
                }
                if (SUCCESSFUL) {
                    // rmID was cut from a spinner label, so parseInt receives a plain number such
                    // as 5.
                    db.insertGymGoalsDates(gymExID, Integer.parseInt(rmID), weight, date_added, date_recent, date_goal);
                    Toast.makeText(getActivity(), weight + " " + GlobalVariables.MeasurementUnit + " " + gymExName + " by " + sdf2.format(selectedDateCal.getTime()) + " goal added!", Toast.LENGTH_SHORT).show();
                } else {
                    // All gathered messages appear together, so a missing exercise and a missing
                    // weight show both sentences in one toast.
                    Toast.makeText(getActivity(), unsuccessfulStr, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Returns true only if Double.parseDouble accepts the text, so 72.5 gives true, while abc
     * throws NumberFormatException and gives false.
     */
    boolean isDouble(String str) {
        boolean isDouble = false;
        try {
            Double.parseDouble(str);
            isDouble = true;
        } catch (NumberFormatException nfe) {
        }
        return isDouble;
    }

    public void onResume() {
        super.onResume();
        // The cast assumes the host is a MainActivity; when its tracker is non-null, one screen
        // view named after this class is sent on each resume.
        Tracker mTracker = ((MainActivity) getActivity()).getTracker();
        if (mTracker != null) {
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.setScreenName(getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
