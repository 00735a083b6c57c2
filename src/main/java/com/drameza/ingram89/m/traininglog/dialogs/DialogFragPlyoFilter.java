/*
 * Lets the user pick a muscle group and an intensity from two fixed lists. onCreateView fills both
 * spinners, and Done sends the two selected labels through the Communicator captured in onAttach
 * before dismissing. Cancel dismisses without sending anything. onResume reports a screen view to
 * the activity's tracker when one exists.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;

/**
 * Dialog filtering the plyometric exercises by muscle group and intensity. Done passes the two
 * chosen labels to the host, which turns them into GymExercises columns.
 */
public class DialogFragPlyoFilter extends DialogFragment implements
        View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Spinner muscleGroupSpinner, intensitySpinner;
    Button cancelBtn, doneBtn;

    Communicator communicator;

    public static DialogFragPlyoFilter newInstance(int param1, int param2) {
        DialogFragPlyoFilter fragment = new DialogFragPlyoFilter();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragPlyoFilter() {
        // Required empty public constructor
    }

    public interface Communicator {
        /**
         * Receives the labels exactly as displayed, including "All".
         */
        public void onDialogFragPlyoFilter(String muscleGroup, String intensity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException unless the host activity implements Communicator.
        communicator = (Communicator) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_frag_plyo_filter, null);

        getDialog().setTitle("FILTER PLYOMETRICS");

        muscleGroupSpinner = (Spinner) view.findViewById(R.id.muscleGroupSpinner);
        intensitySpinner = (Spinner) view.findViewById(R.id.intensitySpinner);
        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        doneBtn = (Button) view.findViewById(R.id.doneBtn);

        // The labels are the values FragmentGymExP2.filterExercises compares with.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, new String[]{"All", "Lower", "Upper", "Core"});
        // The open dropdown uses its own row layout, separate from the closed spinner's layout.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        muscleGroupSpinner.setAdapter(dataAdapter);

        // The variable is reused for the second spinner; the first spinner keeps the adapter it
        // was already given.
        dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, new String[]{"All", "Light", "Medium", "Heavy"});
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intensitySpinner.setAdapter(dataAdapter);

        cancelBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismiss();
        } else if (v == doneBtn) {
            // getSelectedItem returns the item at the current selection. Both spinners start at
            // position 0, so pressing Done without changes sends "All" and "All".
            communicator.onDialogFragPlyoFilter(muscleGroupSpinner.getSelectedItem().toString(),
                    intensitySpinner.getSelectedItem().toString());
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast ties this dialog to MainActivity. Nothing is sent when the tracker is null.
        Tracker t = ((MainActivity) getActivity()).getTracker();

        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(this.getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
