/*
 * Offers five session kinds for one slot and reports the choice to the host: empty, testing, gym,
 * running and recovery. newInstance packs an id, a position, a section, an action type and a date
 * string, and onCreate unpacks them. A tap on any of the five rows sends these values back through
 * Communicator.onDialogChosenSess. The callback also carries the matching SESSION_ constant and
 * the checkbox state, and the dialog then closes.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

public class DialogFragPickSess extends DialogFragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    AssetHelper db;
    Communicator communicator;

    /**
     * These are the values passed as sessionType in onDialogChosenSess. The host sees only these
     * ints, so renumbering them changes what each row means to it.
     */
    public static final int SESSION_EMPTY = 0;
    public static final int SESSION_TESTING = 1;
    public static final int SESSION_GYM = 2;
    public static final int SESSION_RUNNING = 3;
    public static final int SESSION_RECOVERY = 4;

    ViewGroup emptySessBtn, testingSessBtn, gymSessBtn, runningSessBtn, recoverySessBtn;
    private CheckBox cb;

    private int session_id, position, SECTION, ACTION_TYPE;
    private String currentDate;

    /**
     * This field is static, so every instance shares it and it keeps the last checkbox state after
     * the dialog is gone. Each click overwrites it before the callback runs.
     */
    public static boolean multiAdd = false;

    public static DialogFragPickSess newInstance(int param1, int param2, int param3, int param4, String param5) {
        DialogFragPickSess fragment = new DialogFragPickSess();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragPickSess() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Argument order: param1 is returned as chosenID, param2 as position, param3 as
            // section, param4 as actionType and param5 as date. All five go back unchanged.
            session_id = getArguments().getInt(ARG_PARAM1);
            position = getArguments().getInt(ARG_PARAM2);
            SECTION = getArguments().getInt(ARG_PARAM3);
            ACTION_TYPE = getArguments().getInt(ARG_PARAM4);
            currentDate = getArguments().getString(ARG_PARAM5);
        }

        // This registers the fragment for options-menu creation, although no menu callbacks are
        // overridden here.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        communicator = (Communicator) activity;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        db = new AssetHelper(getActivity());

        final View view = inflater.inflate(R.layout.dialog_frag_pick_sess, null);
        getDialog().setTitle("CHOOSE A SESSION");

        // The rows are ViewGroups that act as buttons, so onClick identifies the tapped row by
        // reference equality against these fields.
        emptySessBtn = (ViewGroup) view.findViewById(R.id.dialogfragEmptyRL);
        testingSessBtn = (ViewGroup) view.findViewById(R.id.dialogfragTestingRL);
        gymSessBtn = (ViewGroup) view.findViewById(R.id.dialogfragGymRL);
        runningSessBtn = (ViewGroup) view.findViewById(R.id.dialogfragRunningRL);
        recoverySessBtn = (ViewGroup) view.findViewById(R.id.dialogfragRecoveryRL);
        // The checkbox has no listener of its own and is only read when a row is tapped.
        cb = (CheckBox) view.findViewById(R.id.checkBox);

        emptySessBtn.setOnClickListener(this);
        testingSessBtn.setOnClickListener(this);
        gymSessBtn.setOnClickListener(this);
        runningSessBtn.setOnClickListener(this);
        recoverySessBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The checkbox is read at click time, so toggling it at any point before tapping a row
        // counts.
        if(cb.isChecked()) multiAdd = true;
        else multiAdd = false;

        // This if stands apart from the else-if chain below. A view matches at most one field, so
        // exactly one callback fires per tapped row.
        if(v == emptySessBtn){
            communicator.onDialogChosenSess(session_id, SESSION_EMPTY, position, SECTION, ACTION_TYPE, currentDate, multiAdd);
            dismiss();
        }

        // Each branch dismisses only after the host's callback returns.
        if(v == testingSessBtn){
            communicator.onDialogChosenSess(session_id, SESSION_TESTING, position, SECTION, ACTION_TYPE, currentDate, multiAdd);
            dismiss();
        } else if(v == gymSessBtn){
            communicator.onDialogChosenSess(session_id, SESSION_GYM, position, SECTION, ACTION_TYPE, currentDate, multiAdd);
            dismiss();
        } else if(v == runningSessBtn){
            communicator.onDialogChosenSess(session_id, SESSION_RUNNING, position, SECTION, ACTION_TYPE, currentDate, multiAdd);
            dismiss();
        } else if(v == recoverySessBtn){
            communicator.onDialogChosenSess(session_id, SESSION_RECOVERY, position, SECTION, ACTION_TYPE, currentDate, multiAdd);
            dismiss();
        }
    }

    public interface Communicator{
        void onDialogChosenSess(int chosenID, int sessionType, int position, int section, int actionType, String date, boolean multiAdd);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get tracker.
        Tracker t = ((MainActivity)getActivity()).getTracker();

        // Send a screen view.
        if(t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            // Screen views are sent only when the host MainActivity supplies a tracker.
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }
}
