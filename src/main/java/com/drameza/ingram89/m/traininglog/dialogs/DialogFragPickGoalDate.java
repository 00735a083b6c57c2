/*
 * Lets the user pick the date by which a gym goal should be met, then stores the goal. newInstance
 * packs an exercise id, an id kept as rmID and a weight, and onCreate unpacks them. onClick builds
 * a date from the DatePicker and rejects any date not after the current moment. Otherwise it
 * inserts the row through AssetHelper.insertGymGoalsDates, tells the host through
 * onDialogFragUpdateGymGoalsList and dismisses.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DialogFragPickGoalDate extends DialogFragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    AssetHelper db;
    Communicator communicator;

    private int gymExID;
    private int rmID;
    private double weight;

    DatePicker startDate;
    Button cancelBtn, doneBtn;

    public static DialogFragPickGoalDate newInstance(int param1, int param2, double param3){
        DialogFragPickGoalDate fragment = new DialogFragPickGoalDate();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putDouble(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragPickGoalDate() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gymExID = getArguments().getInt(ARG_PARAM1);
            rmID = getArguments().getInt(ARG_PARAM2);
            weight = getArguments().getDouble(ARG_PARAM3);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Communicator throws ClassCastException here, before any
        // click.
        communicator = (Communicator) activity;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        db = new AssetHelper(getActivity());

        final View view = inflater.inflate(R.layout.dialog_frag_pick_goal_date, null);
        getDialog().setTitle("GOAL COMPLETED BY");

        startDate = (DatePicker) view.findViewById(R.id.datePicker);

        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        doneBtn = (Button) view.findViewById(R.id.doneBtn);

        cancelBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v == cancelBtn){
            dismiss();
        } else if(v == doneBtn) {
            // Both calendars start at the current instant, and goalCal is overwritten only if the
            // parse below succeeds.
            Calendar goalCal = Calendar.getInstance();
            Calendar todaysDateCal = Calendar.getInstance();

            String dateFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

            // dateAdded and dateRecent receive the same zero-padded yyyy-MM-dd text for today.
            String dateAdded = sdf.format(todaysDateCal.getTime()) + "";
            String dateRecent = sdf.format(todaysDateCal.getTime()) + "";
            // DatePicker months are zero-based, hence the +1. The parts are not zero-padded, so
            // month index 2 and day 5 produce year-3-5, which the lenient SimpleDateFormat still
            // parses.
            String dateGoal = startDate.getYear() + "-" + (startDate.getMonth()+1) + "-" + startDate.getDayOfMonth();

            try{
                // The parsed value is midnight at the start of the chosen day. If parsing throws,
                // goalCal keeps the instant taken just before todaysDateCal, so the after check
                // fails and the Toast is shown.
                goalCal.setTime(sdf.parse(dateGoal));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The goal is midnight and the comparison is against the current time of day, so
            // picking today is rejected and tomorrow is the earliest accepted day.
            if(goalCal.after(todaysDateCal)) {
                // The unpadded dateGoal string is what gets stored, not the value in goalCal.
                db.insertGymGoalsDates(gymExID, rmID, weight, dateAdded, dateRecent, dateGoal);

                // The host is told only after the insert, so a refresh it triggers can already see
                // the new row.
                communicator.onDialogFragUpdateGymGoalsList();
                dismiss();
            } else Toast.makeText(getActivity(), "Goal date must be after todays date.", Toast.LENGTH_SHORT).show();
        }
    }

    public interface Communicator{
        void onDialogFragUpdateGymGoalsList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get tracker.
        Tracker t = ((MainActivity)getActivity()).getTracker();

        // Send a screen view.
        if(t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }
}
