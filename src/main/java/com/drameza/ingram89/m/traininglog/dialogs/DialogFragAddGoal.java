/*
 * Asks for a goal weight for one exercise and hands it to the host activity. newInstance stores
 * the two ids as arguments, onCreate reads them back, and onAttach binds the host as the
 * Communicator. On Done the typed text is checked with isDouble: valid text is parsed and sent
 * with both ids before the dialog closes, and invalid text shows a toast and keeps it open.
 * onResume reports a screen view when the host supplies an analytics tracker.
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
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

public class DialogFragAddGoal extends DialogFragment implements View.OnClickListener {

    AssetHelper db;
    Button cancelBtn, doneBtn;
    EditText weightET;
    int SECTION_NEW_TP = 0, SECTION_RENAME = 1;
    /**
     * Set in onAttach from the host activity; onClick relies on it being set before any button is
     * pressed.
     */
    Communicator communicator;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Both ids come from the arguments bundle and stay 0 if the fragment was created without one.
     */
    private int gymExID;
    private int rmID;

    public interface Communicator {
        void onDialogPickGoalDate(int gymExID, int rmID, double weight);
    }

    /**
     * param1 becomes gymExID and param2 becomes rmID. Keeping them in the arguments bundle lets
     * them survive the framework recreating the fragment through the empty constructor.
     */
    public static DialogFragAddGoal newInstance(int param1, int param2) {
        DialogFragAddGoal fragment = new DialogFragAddGoal();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragAddGoal() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gymExID = getArguments().getInt(ARG_PARAM1);
            rmID = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement Communicator.
        communicator = (Communicator)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //SET UP ASSET HELPER
        db = new AssetHelper(getActivity());
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_frag_add_goal, null);
        getDialog().setTitle("ADD GOAL");
        weightET = (EditText)view.findViewById(R.id.weightET);
        cancelBtn = (Button)view.findViewById(R.id.cancelBtn);
        doneBtn = (Button)view.findViewById(R.id.doneBtn);
        cancelBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismiss();

        } else if (v == doneBtn) {
            // The text is parsed once to validate it and again to pass it on, so invalid text
            // never reaches the callback. For example, "abc" shows the toast and leaves the dialog
            // open.
            if (isDouble(weightET.getText().toString())) {
                communicator.onDialogPickGoalDate(gymExID, rmID, Double.parseDouble(weightET.getText().toString()));
                dismiss();
            } else {
                Toast.makeText(getActivity(), "Please enter valid weight.",
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    //method to check if string is valid double so it is safe to convert it
    boolean isDouble(String str) {
        // Returns true when Double.parseDouble accepts the text and discards the parsed value. For
        // example, "82.5" gives true, while "" and "82kg" throw NumberFormatException and give
        // false.
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assumes the host is a MainActivity; the hit is sent only when it returns a tracker,
        // tagged with this class's simple name.
        Tracker tracker = ((MainActivity) getActivity()).getTracker();

        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
