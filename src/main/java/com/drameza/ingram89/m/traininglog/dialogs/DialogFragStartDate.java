/*
 * Sets a training program's start date from a DatePicker and writes it directly through
 * AssetHelper, without a callback to the host. onCreate reads the program id from the arguments.
 * Pressing done formats the picked date, runs three AssetHelper updates in sequence and dismisses.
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

public class DialogFragStartDate extends DialogFragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    AssetHelper db;

    private int tp_name_id;
    private int param2;

    DatePicker startDate;
    Button cancelBtn, doneBtn;

    /**
     * param1 is the program id that onClick passes to updateCurrent and updateStartDate.
     */
    public static DialogFragStartDate newInstance(int param1, int param2) {
        DialogFragStartDate fragment = new DialogFragStartDate();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragStartDate() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tp_name_id = getArguments().getInt(ARG_PARAM1);
            param2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // No Communicator is cast here, so any host activity can attach this dialog.
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        db = new AssetHelper(getActivity());

        View view = inflater.inflate(R.layout.dialog_frag_start_date, null);
        getDialog().setTitle("CHOOSE START DATE");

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
        } else if(v == doneBtn){
            // The format is day-month-year, with the zero-based month shifted by one and no
            // padding. Day 5 with month index 2 gives "5-3-" followed by the year, which is
            // day-first unlike the goal dialog's year-first string.
            String startDateString = startDate.getDayOfMonth() + "-" + (startDate.getMonth() + 1) + "-" +startDate.getYear();

            // The order is fixed: updateCurrentAllZero takes no id and runs first, then the two
            // updates for tp_name_id follow.
            db.updateCurrentAllZero();
            db.updateCurrent(tp_name_id);
            db.updateStartDate(tp_name_id, startDateString);

            // No host callback follows, so the host learns of the change only by reading the
            // database again.
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get tracker.
        Tracker t = ((MainActivity)getActivity()).getTracker();

        // Send a screen view.
        if(t != null) {
            // The cast on the line above requires the host to be MainActivity, and a missing
            // tracker skips the hit.
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }
}
