/*
 * Shows a dialog for adding a phase to a training program. onCreate reads a program id and a
 * section value from the arguments that newInstance packed. onCreateView counts that program's
 * rows in Phases to prefill a default name. onClick checks the week count and then passes the
 * name, the weeks and the section to the host activity through Communicator. The fragment writes
 * nothing to the database itself, the host must implement Communicator, and onResume requires the
 * host to be MainActivity.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.app.Activity;
import android.database.Cursor;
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

public class DialogFragPhaseName extends DialogFragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    AssetHelper db;
    Communicator communicator;

    private int tp_name_id;

    Button cancelBtn, doneBtn;
    EditText phaseNameET, noOfWeeksET;

    private int SECTION;

    /**
     * param1 becomes the program id used in the Phases count, and param2 becomes the section that
     * is sent back in onDialogFragPhaseWeeks. Values kept in the arguments Bundle survive fragment
     * re-creation, which constructor parameters would not.
     */
    public static DialogFragPhaseName newInstance(int param1, int param2) {
        DialogFragPhaseName fragment = new DialogFragPhaseName();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragPhaseName() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tp_name_id = getArguments().getInt(ARG_PARAM1);
            SECTION = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast, a host that does not implement Communicator fails at attach time
        // with ClassCastException rather than on the first click.
        communicator = (Communicator) activity;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        db = new AssetHelper(getActivity());

        final View view = inflater.inflate(R.layout.dialog_frag_add_phase, null);
        getDialog().setTitle("ADD PHASE");

        phaseNameET = (EditText) view.findViewById(R.id.dfPhaseNameET);
        noOfWeeksET = (EditText) view.findViewById(R.id.dfNoOfWeeksET);

        // COUNT(*) always yields exactly one row, so moveToFirst and getInt(0) need no empty
        // check, and a program with no phases gives 0.
        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();

        // The default name is one past the existing count, so two existing phases give "Phase 3".
        // The next line moves the cursor after the last character so that typing appends to the
        // name.
        phaseNameET.setText("Phase " + (count + 1) + "");
        phaseNameET.setSelection( phaseNameET.getText().toString().length() );

        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        doneBtn = (Button) view.findViewById(R.id.doneBtn);

        cancelBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v == cancelBtn){
            dismiss();
        } else if(v == doneBtn) {

            // An empty field and a value of 0 both end in the same Toast and leave the dialog
            // open, so only a non-zero count reaches the host.
            if(noOfWeeksET.getText().toString().length() > 0) {
                if(Integer.parseInt(noOfWeeksET.getText().toString().trim()) != 0) {

                    String phase_name = phaseNameET.getText().toString().trim();
                    // The name is trimmed before it is sent, and the dialog closes only after the
                    // host's callback returns.
                    communicator.onDialogFragPhaseWeeks(SECTION, phase_name, Integer.parseInt(noOfWeeksET.getText().toString().trim()));
                    dismiss();

                } else Toast.makeText(getActivity(), "Enter the number of weeks.", Toast.LENGTH_SHORT).show();
            } else Toast.makeText(getActivity(), "Enter the number of weeks.", Toast.LENGTH_SHORT).show();
        }
    }

    public interface Communicator{
        void onDialogFragPhaseWeeks(int section, String phase_name, int weeks);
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
            // Screen hits are named by the runtime class, and nothing is sent when the host has no
            // tracker.
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }
}
