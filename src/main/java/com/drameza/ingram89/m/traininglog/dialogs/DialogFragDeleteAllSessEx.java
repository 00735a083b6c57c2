/*
 * Asks the user to confirm deleting all of a session's exercises. onCreate reads the arguments
 * into fields and onAttach captures the host as Communicator. Delete reports the stored session id
 * and section and dismisses the dialog; Cancel only dismisses. onResume reports a screen view
 * named after the class when the activity's tracker exists.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;

/**
 * Confirmation dialog shown before every exercise of a gym session is deleted; confirming passes
 * the session id and the calling section back to the host.
 */
public class DialogFragDeleteAllSessEx extends DialogFragment implements
        View.OnClickListener {

    /**
     * Values are kept in the argument Bundle because arguments survive recreation, unlike
     * constructor parameters.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Both fields stay 0 if the dialog was created without arguments.
     */
    private int sessionID;
    private int SECTION;

    Button cancelBtn, deleteBtn;

    Communicator communicator;

    /**
     * param1 is the session id, param2 the calling section (0 gym log, 7 gym targets).
     */
    public static DialogFragDeleteAllSessEx newInstance(int param1, int param2) {
        DialogFragDeleteAllSessEx fragment = new DialogFragDeleteAllSessEx();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragDeleteAllSessEx() {
        // Required empty public constructor
    }

    public interface Communicator {
        public void onDialogFragDeleteAllSessEx(int sessionID, int section);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionID = getArguments().getInt(ARG_PARAM1);
            SECTION = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException unless the host activity implements Communicator, which
        // MainActivity does.
        communicator = (Communicator) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the dialog window decides the view's size. The same layout
        // serves the other delete confirmations.
        View view = inflater.inflate(R.layout.dialog_frag_delete, null);

        getDialog().setTitle("REMOVE EXERCISES");

        TextView tv = (TextView) view.findViewById(R.id.textTV);
        tv.setText("Are you sure you want to delete all exercises of this workout?");

        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        deleteBtn = (Button) view.findViewById(R.id.deleteBtn);

        cancelBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismiss();
        } else if (v == deleteBtn) {
            // Deletion happens in the host screen, chosen by the section.
            communicator.onDialogFragDeleteAllSessEx(sessionID, SECTION);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast ties this dialog to MainActivity. A null tracker simply skips the report.
        Tracker t = ((MainActivity) getActivity()).getTracker();

        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(this.getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
