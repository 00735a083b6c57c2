/*
 * newInstance stores the section in the arguments and onCreate reads it back. onCreateView then
 * picks one of two fixed messages by comparing the section with SECTION_OUT_OF_WORKOUTS and wires
 * the single button. onResume sends a screen hit through MainActivity's tracker.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;

/**
 * Plain message about the free version: section 0 says the gym workout limit is reached, section 1
 * (from Settings) says the full version is not available here. OK closes it; nothing else happens.
 */
public class DialogFragUpgrade extends DialogFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * This is 0 when no arguments were given, which shows the limit message.
     */
    private int SECTION;
    private int param2;

    /**
     * Only 0 selects the limit message; every other section value, not just 1, gets the
     * not-available text.
     */
    int SECTION_OUT_OF_WORKOUTS = 0;

    Button okBtn;

    /**
     * param1 is the section; param2 is stored but not used.
     */
    public static DialogFragUpgrade newInstance(int param1, int param2) {
        DialogFragUpgrade fragment = new DialogFragUpgrade();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates the dialog through this constructor; the section survives only
     * through the arguments bundle.
     */
    public DialogFragUpgrade() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            SECTION = getArguments().getInt(ARG_PARAM1);
            param2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_frag_upgrade, null);

        // The DialogFragment has already created its dialog before onCreateView runs, so getDialog
        // is available for the title here.
        getDialog().setTitle("FREE VERSION");

        TextView tv = (TextView) view.findViewById(R.id.textTV);
        if (SECTION == SECTION_OUT_OF_WORKOUTS) {
            // The limit is read from GlobalVariables.MaxNoOfSessions when the view is built, so
            // the text follows whatever that field holds then; for example, with 10 it reads
            // "...limit of 10 gym workouts."
            tv.setText("You have reached the free version's limit of " + GlobalVariables.MaxNoOfSessions + " gym workouts.");
        } else {
            tv.setText("The full version, which has no workout limit, is not available here.");
        }

        okBtn = (Button) view.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == okBtn) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires a MainActivity host; without a tracker, no hit is sent.
        Tracker t = ((MainActivity) getActivity()).getTracker();

        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(this.getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
