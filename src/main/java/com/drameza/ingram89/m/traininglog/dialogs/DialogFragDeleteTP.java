/*
 * Asks the user to confirm deleting a training program. onCreate stores the arguments and onAttach
 * captures the host as Communicator. Delete sends the program id and list position to the host and
 * dismisses the dialog; Cancel only dismisses. onResume reports a screen view to the activity's
 * tracker when one exists.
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
 * Confirmation dialog shown before a training program is deleted; confirming passes the program id
 * and its list position back to the host, which does the delete.
 */
public class DialogFragDeleteTP extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys. Values go into the Bundle so they survive recreation of the dialog.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private int SECTION;
    /**
     * Both ids default to 0 if no arguments were set.
     */
    private int tp_name_id;
    private int position;

    Button cancelBtn, deleteBtn;

    Communicator communicator;

    /**
     * param1 is the section, param2 the training program id and param3 its list position.
     */
    public static DialogFragDeleteTP newInstance(int param1, int param2, int param3) {
        DialogFragDeleteTP fragment = new DialogFragDeleteTP();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragDeleteTP() {
        // Required empty public constructor
    }

    public interface Communicator {
        /**
         * Called only from the delete button. MainActivity forwards it only while FragmentMyTPs is
         * showing.
         */
        void onDialogFragDeleteTP(int tp_name_id, int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            SECTION = getArguments().getInt(ARG_PARAM1);
            tp_name_id = getArguments().getInt(ARG_PARAM2);
            position = getArguments().getInt(ARG_PARAM3);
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

        View view = inflater.inflate(R.layout.dialog_frag_delete, null);

        getDialog().setTitle("DELETE TRAINING PROGRAM");

        TextView tv = (TextView) view.findViewById(R.id.textTV);
        tv.setText("Are you sure you want to delete this training program? All of its phases, weeks and workouts will be deleted.");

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
            // The host performs the delete; this dialog only reports the choice before closing.
            communicator.onDialogFragDeleteTP(tp_name_id, position);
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
