/*
 * Built through newInstance, which packs six ints into the arguments bundle, and onCreate reads
 * them back into fields. onAttach takes the host activity as the Communicator. onCreateView loads
 * the current name from the Weeks or Phases table to prefill the text field. On Done, onClick
 * trims the text and, only if something is left, passes the section, id, new name, list position
 * and phase-or-week flag to the host and closes; the dialog writes nothing to the database itself.
 * The host must implement Communicator, and must be a MainActivity for the screen hit sent in
 * onResume.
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

/**
 * Asks for a new name for a phase or a week, filled in with its current name, and reports it to
 * the host together with the section (0 calendar, 1 designer, 2 editor) that opened the dialog.
 */
public class DialogFragTPEditorName extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle keys for the six newInstance values; onCreate reads each back under the same key, so
     * the two lists must stay in step.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";

    AssetHelper db;
    Button cancelBtn, doneBtn;
    EditText nameET;
    Communicator communicator;

    /**
     * Value of the phase-or-week argument that selects the Weeks table; any other value, not just
     * 1, is treated as a phase.
     */
    int SECTION_WEEK = 2;

    /**
     * Filled from the arguments in onCreate; without arguments they stay 0, so the lookup then
     * asks for _id 0.
     */
    private int FROM_SECTION, PHASE_OR_WEEK, section_name_id, position;
    /**
     * The parent id (program id for a phase, phase id for a week) and the row's Sequence_ID; the
     * callers pass them, renaming does not need them.
     */
    private int parent_id, sequenceID;

    /**
     * param1 the calling section, param2 phase (1) or week (2), param3 the phase or week id,
     * param4 the list position, param5 the parent id, param6 the Sequence_ID.
     */
    public static DialogFragTPEditorName newInstance(int param1, int param2, int param3, int param4, int param5, int param6) {
        DialogFragTPEditorName fragment = new DialogFragTPEditorName();
        // The values go into the arguments bundle rather than straight into fields, so the
        // framework can restore them when it recreates the fragment.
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

    /**
     * The framework recreates fragments through this no-argument constructor, so all input must
     * come through newInstance's arguments.
     */
    public DialogFragTPEditorName() {
        // Required empty public constructor
    }

    /**
     * Implemented by the host activity. The callback receives the trimmed, non-empty name and gets
     * back the section, id, position and flag, so the host knows which row to rename.
     */
    public interface Communicator {
        void onDialogFragTPEditorName(int fromSection, int section_name_id, String name, int position, int phaseOrWeek);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            FROM_SECTION = getArguments().getInt(ARG_PARAM1);
            PHASE_OR_WEEK = getArguments().getInt(ARG_PARAM2);
            section_name_id = getArguments().getInt(ARG_PARAM3);
            position = getArguments().getInt(ARG_PARAM4);
            parent_id = getArguments().getInt(ARG_PARAM5);
            sequenceID = getArguments().getInt(ARG_PARAM6);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement Communicator, so a wrong
        // host fails at attach time rather than on Done.
        communicator = (Communicator) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper is opened here and its db field is queried directly, on the main thread,
        // while the view is built.
        db = new AssetHelper(getActivity());
        View view = inflater.inflate(R.layout.dialog_frag_tp_name, null);
        nameET = (EditText) view.findViewById(R.id.tpNameDialogET);

        Cursor c;
        if (PHASE_OR_WEEK == SECTION_WEEK) {
            getDialog().setTitle("WEEK NAME");
            // The id is bound as a ? argument, so it is passed as a string value rather than
            // spliced into the SQL.
            c = db.db.rawQuery("SELECT Week_Name FROM Weeks WHERE _id = ?", new String[]{String.valueOf(section_name_id)});
        } else {
            getDialog().setTitle("PHASE NAME");
            c = db.db.rawQuery("SELECT Phase_Name FROM Phases WHERE _id = ?", new String[]{String.valueOf(section_name_id)});
        }
        // When no row matches, the field stays empty, and Done then shows the "Enter a name."
        // toast until text is typed.
        if (c.moveToFirst()) {
            nameET.setText(c.getString(0));
            // Puts the cursor after the last character, for example at 5 for "Heavy", so typing
            // appends to the current name.
            nameET.setSelection(nameET.getText().toString().length());
        }
        c.close();

        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        doneBtn = (Button) view.findViewById(R.id.doneBtn);
        cancelBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by reference, because this fragment is the listener for both.
        if (v == cancelBtn) {
            dismiss();
        } else if (v == doneBtn) {
            // A name of only spaces counts as empty: "  " trims to "", length 0, so the toast
            // shows and the dialog stays open.
            String name = nameET.getText().toString().trim();
            if (name.length() > 0) {
                // The callback runs before dismiss, while the dialog is still attached to the
                // host.
                communicator.onDialogFragTPEditorName(FROM_SECTION, section_name_id, name, position, PHASE_OR_WEEK);
                dismiss();
            } else Toast.makeText(getActivity(), "Enter a name.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires a MainActivity host; a null tracker just skips the hit.
        Tracker tracker = ((MainActivity) getActivity()).getTracker();

        if (tracker != null) {
            // Each resume sends one screen view named after the class's simple name.
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
