/*
 * Asks the user to confirm removing workouts or a whole phase. newInstance packs six ints, and
 * onCreate unpacks them into section, type, phase id, position, session type id and session status
 * id. onCreateView picks the title from the section value. Delete hands all six values back
 * unchanged through Communicator.onDialogFragRemoveSessions and closes, leaving the actual removal
 * to the host. Cancel just closes.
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
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

public class DialogFragRemoveSessions extends DialogFragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";

    AssetHelper db;
    Communicator communicator;

    private int phase_name_id, session_type_id, session_status_id;

    Button cancelBtn, deleteBtn;

    private int SECTION, TYPE, position;

    /**
     * This section value switches the title to "DELETE PHASE", and any other section gets "REMOVE
     * WORKOUTS". Callers must pass the same value as param1.
     */
    int SECTION_TRAINING_CALENDAR_DELETE = 5;

    /**
     * The parameter order differs from the field declarations. param1 is the section, param2 the
     * type, param3 the phase id, param4 the position, param5 the session type id and param6 the
     * session status id.
     */
    public static DialogFragRemoveSessions newInstance(int param1, int param2, int param3, int param4, int param5, int param6) {
        DialogFragRemoveSessions fragment = new DialogFragRemoveSessions();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        args.putInt(ARG_PARAM5, param5);
        args.putInt(ARG_PARAM6, param6);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragRemoveSessions() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            SECTION = getArguments().getInt(ARG_PARAM1);
            TYPE = getArguments().getInt(ARG_PARAM2);
            phase_name_id = getArguments().getInt(ARG_PARAM3);
            position = getArguments().getInt(ARG_PARAM4);
            session_type_id = getArguments().getInt(ARG_PARAM5);
            session_status_id = getArguments().getInt(ARG_PARAM6);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement Communicator, or this cast throws ClassCastException at attach
        // time.
        communicator = (Communicator) activity;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        db = new AssetHelper(getActivity());

        final View view = inflater.inflate(R.layout.dialog_frag_delete, null);
        if(SECTION == SECTION_TRAINING_CALENDAR_DELETE) getDialog().setTitle("DELETE PHASE");
        else getDialog().setTitle("REMOVE WORKOUTS");

        TextView text = (TextView) view.findViewById(R.id.textTV);
        // The warning text is the same under both titles.
        text.setText("Exercises found in this phase! Are you sure you want to continue? All workouts and exercises will be deleted.");

        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        deleteBtn = (Button) view.findViewById(R.id.deleteBtn);

        cancelBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v == cancelBtn){
            dismiss();
        } else if(v == deleteBtn) {
            // Nothing is removed before this call. Cancelling leaves data as it was, because the
            // host never hears of it.
            communicator.onDialogFragRemoveSessions(SECTION, TYPE, phase_name_id, position, session_type_id, session_status_id);
            dismiss();
        }
    }

    public interface Communicator{
        void onDialogFragRemoveSessions(int section, int type, int phase_name_id, int position, int session_type_id, int session_status_id);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get tracker.
        Tracker t = ((MainActivity)getActivity()).getTracker();

        // Send a screen view.
        if(t != null) {
            // Hits are named after the runtime class, so renaming the class changes the reported
            // screen name.
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }
}
