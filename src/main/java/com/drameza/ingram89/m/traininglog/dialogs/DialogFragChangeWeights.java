/*
 * A dialog for editing a weight as a decimal value. The field starts at "0". Plus and minus step
 * it by 1, and six increment labels add 0.125, 0.25, 1, 5, 10 or 25. Each increment label has a
 * paired remove label that subtracts the same step. A per-step counter keeps a remove label
 * visible only while its step has adds not yet removed. Done parses the field and sends it, with
 * the section and entry id taken from the arguments, to the host through
 * onDialogFragReplaceWeight, then closes the dialog.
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

public class DialogFragChangeWeights extends DialogFragment
		implements View.OnClickListener {

	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	/**
	 * Bundle keys: param1 carries the section and param2 the exercise entry id, both read in
	 * onCreate.
	 */
	private static final String ARG_PARAM2 = "param2";

	AssetHelper db;
	Communicator communicator;

    int SECTION_GYM_LOG = 1;
	int SECTION_GYM_DESIGNER = 2;
    private int SECTION;

    TextView inc_0125, inc_025, inc_1, inc_10, inc_25, inc_5;
    /**
     * remove1 to remove6 pair with the increment labels in the order 0.125, 0.25, 1, 5, 10, 25.
     * setRemoveVisible shows a remove label on the first add of its step, and the remove branch
     * hides it when it undoes the last one.
     */
    TextView remove1, remove2, remove3, remove4, remove5, remove6;
	Button plusBtn,minusBtn,doneBtn,cancelBtn;
	EditText valueET;
	private int gymSessExID;
	/**
	 * Per-step counters equal to the adds of that step minus the removes of it. minus1value pairs
	 * with inc_0125/remove1, and so on up to minus6value with inc_25/remove6.
	 */
	int minus1value, minus2value, minus3value, minus4value, minus5value, minus6value;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment DialogFragChangeWeights.
	 */
	public static DialogFragChangeWeights newInstance(int param1, int param2) {
		DialogFragChangeWeights fragment = new DialogFragChangeWeights();
		Bundle args = new Bundle();
		args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public DialogFragChangeWeights() {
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
		// Throws ClassCastException if the host does not implement Communicator.
		communicator = (Communicator) activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        db = new AssetHelper(getActivity());

		View view = inflater.inflate(R.layout.dialog_frag_change_weights, null);
		getDialog().setTitle("CHANGE WEIGHTS");

		valueET = (EditText) view.findViewById(R.id.valueET);
        // Starts at "0" so the parse calls have valid input.
        valueET.setText("0");
        minusBtn = (Button) view.findViewById(R.id.minusBtn);
        plusBtn = (Button) view.findViewById(R.id.plusBtn);
		cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
		doneBtn = (Button) view.findViewById(R.id.doneBtn);

        inc_0125 = (TextView) view.findViewById(R.id.inc_0125);
        inc_025 = (TextView) view.findViewById(R.id.inc_025);
        inc_1 = (TextView) view.findViewById(R.id.inc_1);
        inc_5 = (TextView) view.findViewById(R.id.inc_5);
        inc_10 = (TextView) view.findViewById(R.id.inc_10);
        inc_25 = (TextView) view.findViewById(R.id.inc_25);

		// The layout ids minus1 to minus6 are bound to the remove fields.
		remove1 = (TextView) view.findViewById(R.id.minus1);
		remove2 = (TextView) view.findViewById(R.id.minus2);
		remove3 = (TextView) view.findViewById(R.id.minus3);
		remove4 = (TextView) view.findViewById(R.id.minus4);
		remove5 = (TextView) view.findViewById(R.id.minus5);
		remove6 = (TextView) view.findViewById(R.id.minus6);

		minusBtn.setOnClickListener(this);
		plusBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
        inc_0125.setOnClickListener(this);
        inc_025.setOnClickListener(this);
        inc_1.setOnClickListener(this);
        inc_5.setOnClickListener(this);
        inc_10.setOnClickListener(this);
        inc_25.setOnClickListener(this);
		remove1.setOnClickListener(this);
		remove2.setOnClickListener(this);
		remove3.setOnClickListener(this);
		remove4.setOnClickListener(this);
		remove5.setOnClickListener(this);
		remove6.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Plus and minus change the value without touching the counters, so the remove labels
		// track only the increment labels.
		if(v == minusBtn) {
			decreaseWeight(valueET, 1.0);
		} else if(v == plusBtn) {
            increaseWeight(valueET, 1.0);
        } else if(v == cancelBtn) {
			dismiss();
		} else if(v == doneBtn){
			// The field's text is parsed as a double and sent together with the section and entry
			// id; the dialog then closes.
			double value = Double.parseDouble(valueET.getText().toString());
			communicator.onDialogFragReplaceWeight(SECTION, gymSessExID, value);
			dismiss();
		} else if(v == inc_0125) {
			// Visibility is checked before the counter goes up. A count of 0 means this is the
			// first unmatched add, so the label appears; later adds leave it alone. Two taps on
			// inc_5 leave minus4value at 2 and the field at "10".
			setRemoveVisible(remove1, minus1value);
            increaseWeight(valueET, 0.125);
			minus1value++;
        } else if(v == inc_025) {
			setRemoveVisible(remove2, minus2value);
            increaseWeight(valueET, 0.25);
			minus2value++;
        } else if(v == inc_1) {
			setRemoveVisible(remove3, minus3value);
            increaseWeight(valueET, 1.0);
			minus3value++;
        } else if(v == inc_5) {
			setRemoveVisible(remove4, minus4value);
            increaseWeight(valueET, 5.0);
			minus4value++;
        } else if(v == inc_10) {
			setRemoveVisible(remove5, minus5value);
            increaseWeight(valueET, 10.0);
			minus5value++;
        } else if(v == inc_25) {
			setRemoveVisible(remove6, minus6value);
            increaseWeight(valueET, 25.0);
			minus6value++;
        } else if(v == remove1) {
			// A count of 1 means this removal undoes the last add, so the label hides before the
			// counter drops to 0. From "10" with minus4value at 2, remove4 gives "5" with the
			// count at 1, and the label stays visible.
			if(minus1value == 1){
				remove1.setVisibility(View.GONE);
			}
			minus1value--;
			decreaseWeight(valueET, 0.125);
		} else if(v == remove2) {
			if(minus2value == 1){
				remove2.setVisibility(View.GONE);
			}
			minus2value--;
			decreaseWeight(valueET, 0.25);
		} else if(v == remove3) {
			if(minus3value == 1){
				remove3.setVisibility(View.GONE);
			}
			minus3value--;
			decreaseWeight(valueET, 1.0);
		} else if(v == remove4) {
			if(minus4value == 1){
				remove4.setVisibility(View.GONE);
			}
			minus4value--;
			decreaseWeight(valueET, 5.0);
		} else if(v == remove5) {
			if(minus5value == 1){
				remove5.setVisibility(View.GONE);
			}
			minus5value--;
			decreaseWeight(valueET, 10.0);
		} else if(v == remove6) {
			if(minus6value == 1){
				remove6.setVisibility(View.GONE);
			}
			minus6value--;
			decreaseWeight(valueET, 25.0);
		}


	}

	/**
	 * Acts only when the count is 0; at higher counts the label was already shown by an earlier
	 * add.
	 */
	public void setRemoveVisible(TextView textView, int removeValue){
		if(removeValue == 0){
			textView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Parses the current text, adds the step, and writes the result back in the same form the
	 * parse accepts, so taps can chain. "5" plus 0.25 gives 5.25, shown as "5.25".
	 */
	public void increaseWeight(EditText editText, Double incValue){
		Double value = Double.parseDouble(editText.getText().toString());
		Double newValue = value + incValue;
		// A whole result such as 5.0 is shown as "5" through intValue. The steps 0.125 and 0.25
		// are exact binary fractions, so eight taps of 0.125 from "0" reach exactly 1.0 and show
		// "1".
		editText.setText(newValue % 1 == 0 ? Integer.toString(newValue.intValue()) : Double.toString(newValue));
	}

	/**
	 * Mirrors increaseWeight with subtraction: "5" minus 0.125 gives 4.875, shown as "4.875".
	 */
	public void decreaseWeight(EditText editText, Double incValue){
		Double value = Double.parseDouble(editText.getText().toString());
		Double newValue = value - incValue;
		editText.setText(newValue % 1 == 0 ? Integer.toString(newValue.intValue()) : Double.toString(newValue));
	}

	public interface Communicator{
		void onDialogFragUpdateWeight(int section, int gymSessExID, int value);
		/**
		 * Implemented by the host activity; done calls onDialogFragReplaceWeight with the parsed
		 * double.
		 */
		void onDialogFragReplaceWeight(int section, int gymSessExID, double weight);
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
