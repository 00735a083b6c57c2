/*
 * A dialog for changing the rep count of one exercise entry. The user can step a number up or down
 * with plus and minus and confirm it with done, which reports it as an update. Or the user can tap
 * one of seven fixed counts (3, 4, 5, 6, 8, 10, 12), which is reported at once as a replacement.
 * The section and entry id come in through newInstance's arguments and are handed back unchanged
 * with each result to the host activity, which must implement Communicator. Every result closes
 * the dialog, and cancel closes it without a callback.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

public class DialogFragChangeSR extends DialogFragment
		implements View.OnClickListener {

	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	AssetHelper db;
	Communicator communicator;

    int SECTION_GYM_LOG = 1;
	int SECTION_GYM_DESIGNER = 2;
    /**
     * Filled from the arguments in onCreate; it keeps Java's default of 0 when no arguments were
     * set.
     */
    private int SECTION;

    TextView reps_3, reps_4, reps_5, reps_6, reps_8, reps_10, reps_12;
	Button plusBtn,minusBtn,doneBtn,cancelBtn;
	EditText valueET;
	private int gymSessExID;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment DialogFragChangeSR.
	 */
	public static DialogFragChangeSR newInstance(int param1, int param2) {
		// Values stored with setArguments are still there when the framework re-creates the
		// fragment through the empty constructor, so onCreate reads them from the Bundle rather
		// than from constructor parameters.
		DialogFragChangeSR fragment = new DialogFragChangeSR();
		Bundle args = new Bundle();
		args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public DialogFragChangeSR() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			SECTION = getArguments().getInt(ARG_PARAM1);
			gymSessExID = getArguments().getInt(ARG_PARAM2);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement Communicator; onClick reports
		// every result through this reference.
		communicator = (Communicator) activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        db = new AssetHelper(getActivity());

		View view = inflater.inflate(R.layout.dialog_frag_change_sr, null);
		getDialog().setTitle("CHANGE REPS");

		valueET = (EditText) view.findViewById(R.id.valueET);
        // Starts at "0" so the stepper has a number to work from; the first plus tap shows "1".
        valueET.setText("0");
        minusBtn = (Button) view.findViewById(R.id.minusBtn);
        plusBtn = (Button) view.findViewById(R.id.plusBtn);
        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        doneBtn = (Button) view.findViewById(R.id.doneBtn);
        reps_3 = (TextView) view.findViewById(R.id.reps_3);
        reps_4 = (TextView) view.findViewById(R.id.reps_4);
        reps_5 = (TextView) view.findViewById(R.id.reps_5);
        reps_6 = (TextView) view.findViewById(R.id.reps_6);
        reps_8 = (TextView) view.findViewById(R.id.reps_8);
        reps_10 = (TextView) view.findViewById(R.id.reps_10);
        reps_12 = (TextView) view.findViewById(R.id.reps_12);

		// A single listener serves all eleven views, and onClick tells them apart by reference.
		minusBtn.setOnClickListener(this);
		plusBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
        reps_3.setOnClickListener(this);
        reps_4.setOnClickListener(this);
        reps_5.setOnClickListener(this);
        reps_6.setOnClickListener(this);
        reps_8.setOnClickListener(this);
        reps_10.setOnClickListener(this);
        reps_12.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Each branch compares v with the fields set in onCreateView; a click from any other view
		// matches no branch and does nothing.
		if(v == minusBtn) {
			// The text is read fresh on every tap, so hand-typed values are kept: "7" followed by
			// plus shows "8", and text that does not parse counts as 0, so plus then shows "1".
			int value = typedValue();
			value--;
			valueET.setText(""+value);
		} else if(v == plusBtn) {
            int value = typedValue();
            value++;
            valueET.setText(""+value);
        } else if(v == cancelBtn) {
			dismiss();
		} else if(v == doneBtn){
            int value = typedValue();
            // Done sends the field's value through the update callback, unlike the fixed counts
            // below, which go through the replace callback.
            communicator.onDialogFragUpdateSR(SECTION, gymSessExID, value);
            dismiss();
		} else if(v == reps_3){
            // The fixed counts skip the text field, so anything typed or stepped there is
            // discarded.
            communicator.onDialogFragReplaceSR(SECTION, gymSessExID, 3);
            dismiss();
		} else if(v == reps_4){
            communicator.onDialogFragReplaceSR(SECTION, gymSessExID, 4);
            dismiss();
		} else if(v == reps_5){
            communicator.onDialogFragReplaceSR(SECTION, gymSessExID, 5);
            dismiss();
		} else if(v == reps_6){
            communicator.onDialogFragReplaceSR(SECTION, gymSessExID, 6);
            dismiss();
		} else if(v == reps_8){
            communicator.onDialogFragReplaceSR(SECTION, gymSessExID, 8);
            dismiss();
		} else if(v == reps_10){
            communicator.onDialogFragReplaceSR(SECTION, gymSessExID, 10);
            dismiss();
		} else if(v == reps_12){
            communicator.onDialogFragReplaceSR(SECTION, gymSessExID, 12);
            dismiss();
		}


	}

	/**
	 * The typed value, or 0 when the field holds no whole number, e.g. when it was cleared.
	 */
	int typedValue() {
		try {
			return Integer.parseInt(valueET.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Implemented by the host activity; section and gymSessExID are passed back exactly as
	 * newInstance received them.
	 */
	public interface Communicator{
		void onDialogFragUpdateSR(int section, int gymSessExID, int value);
		void onDialogFragReplaceSR(int section, int gymSessExID, int value);
	}

	@Override
	public void onResume() {
		// Casts the host to MainActivity; when getTracker returns null, no analytics hit is sent.
		super.onResume();

		// Get tracker.
		Tracker t = ((MainActivity) getActivity()).getTracker();

		// Set screen name.
		if (t != null) {
			t.enableAdvertisingIdCollection(true);
			t.setScreenName(this.getClass().getSimpleName());
			// Send a screen view.
			t.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

}
