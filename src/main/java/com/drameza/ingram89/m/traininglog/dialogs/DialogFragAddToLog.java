/*
 * Asks for a training program name, either for a new program or to rename an existing one. SECTION
 * and tp_name_id come from the arguments. In rename mode the dialog opens with the stored name. On
 * Done, the trimmed text is looked up in TrainingProgramNames. A free name goes to the host
 * through the Communicator method that matches the mode, and a taken one is either dropped
 * silently or reported with a toast.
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

public class DialogFragAddToLog extends DialogFragment implements View.OnClickListener {

    AssetHelper db;
    Button cancelBtn, doneBtn;
    EditText tp_nameET;
    int SECTION_NEW_TP = 0, SECTION_RENAME = 1;
    Communicator communicator;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private int SECTION;
    /**
     * Used only in rename mode, where it selects the row to prefill and is passed back with the
     * new name.
     */
    private int tp_name_id;

    public interface Communicator {
        void onDialogFragTPName(String str);
        void onDialogFragUpdateTPName(int tp_name_id, String tp_name);
    }

    public static DialogFragAddToLog newInstance(int param1, int param2) {
        DialogFragAddToLog fragment = new DialogFragAddToLog();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragAddToLog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            SECTION = getArguments().getInt(ARG_PARAM1);
            tp_name_id = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        communicator = (Communicator)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //SET UP ASSET HELPER
        db = new AssetHelper(getActivity());
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_frag_tp_name, null);
        getDialog().setTitle("TRAINING PROGRAM NAME");
        tp_nameET = (EditText)view.findViewById(R.id.tpNameDialogET);
        // Prefills the stored name and moves the cursor to its end. This expects a row with
        // tp_name_id to exist.
        if (SECTION == SECTION_RENAME) {
            Cursor c = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE _id = " + tp_name_id, null);
            c.moveToFirst();
            tp_nameET.setText(c.getString(c.getColumnIndex("Training_Program_Name")));
            tp_nameET.setSelection(tp_nameET.getText().toString().length());

        }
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
            //check if Training program name exists in database if it does
            // then alert user and do not save data.
            String tp_name = tp_nameET.getText().toString().trim();
            // Trimming first makes "Legs " and "Legs" the same name, and an all-space entry
            // becomes "" and is looked up like any other. The name is bound as a query parameter,
            // so quotes in it need no escaping.
            Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM TrainingProgramNames WHERE Training_Program_Name = ?",
                    new String[]{tp_name});
            c.moveToFirst();
            int count = c.getInt(0);
            // For a free name, new mode reports it through onDialogFragTPName and rename mode
            // through onDialogFragUpdateTPName with the stored id. Any other SECTION just closes
            // the dialog.
            if (count == 0) {// Name does not exist
                if (SECTION == SECTION_NEW_TP) {
                    communicator.onDialogFragTPName(tp_name);

                } else if (SECTION == SECTION_RENAME) {
                    communicator.onDialogFragUpdateTPName(tp_name_id, tp_name);
                }
                dismiss();
            } else {
                // A taken name reloads the matching row so its stored text can be compared with
                // the typed text.
                Cursor c1 = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE Training_Program_Name = ?",
                        new String[]{tp_name});
                c1.moveToFirst();
                String existingName = c1.getString(c1.getColumnIndex("Training_Program_Name"));
                // An exact match closes the dialog without any callback. Renaming "Legs" to "Legs"
                // ends here, and so does a new program given an existing name. Otherwise a toast
                // reports the clash and the dialog stays open.
                if (tp_name.equals(existingName)) {
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), "Name already exists",
                            Toast.LENGTH_SHORT).show();
                }
                c1.close();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assumes the host is a MainActivity; the screen view is tagged with this class's simple
        // name and sent only when a tracker is returned.
        Tracker tracker = ((MainActivity) getActivity()).getTracker();

        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
