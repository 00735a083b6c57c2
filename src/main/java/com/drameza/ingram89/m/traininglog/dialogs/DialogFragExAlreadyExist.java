/*
 * Warns that choosing another session type will drop a workout's existing exercises. The five
 * arguments are read in onCreate and held unchanged. On confirm they go back through the
 * Communicator captured in onAttach, and the dialog dismisses itself; Cancel only dismisses.
 * onResume reports a screen view to the activity's tracker when one exists.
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
 * Confirmation dialog shown when a day that already holds exercises gets another session type;
 * confirming passes all arguments back to the host, which drops the exercises and stores the type.
 */
public class DialogFragExAlreadyExist extends DialogFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    private int session_id, session_type_id, position, SECTION;
    /**
     * May be null if the argument was absent. It is passed through without change.
     */
    private String currentDate;

    Button cancelBtn, deleteBtn;

    Communicator communicator;

    /**
     * param1 session id, param2 new session type id, param3 list position, param4 section (0
     * calendar, 1 designer), param5 the session's date ("" in the designer).
     */
    public static DialogFragExAlreadyExist newInstance(int param1, int param2, int param3, int param4, String param5) {
        DialogFragExAlreadyExist fragment = new DialogFragExAlreadyExist();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragExAlreadyExist() {
        // Required empty public constructor
    }

    public interface Communicator {
        void onDialogFragExAlreadyExist(int session_id, int session_type_id, int position, int section, String date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            session_id = getArguments().getInt(ARG_PARAM1);
            session_type_id = getArguments().getInt(ARG_PARAM2);
            position = getArguments().getInt(ARG_PARAM3);
            SECTION = getArguments().getInt(ARG_PARAM4);
            currentDate = getArguments().getString(ARG_PARAM5);
        }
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

        // Shares dialog_frag_delete with the other confirmations; only the title and message
        // differ.
        View view = inflater.inflate(R.layout.dialog_frag_delete, null);

        getDialog().setTitle("EXERCISES FOUND");

        TextView tv = (TextView) view.findViewById(R.id.textTV);
        tv.setText("This workout already holds exercises! Are you sure you want to continue? Its exercises will be deleted.");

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
            // The host routes by SECTION. 0 reaches FragmentTrainingCalendar.replaceSession with
            // the date, 1 reaches FragmentTPDesigner without it, and any other value does nothing.
            communicator.onDialogFragExAlreadyExist(session_id, session_type_id, position, SECTION, currentDate);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast ties this dialog to MainActivity. A null tracker skips the report.
        Tracker t = ((MainActivity) getActivity()).getTracker();

        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(this.getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
