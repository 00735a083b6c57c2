/*
 * Lets the user pick a source phase and week from program 1's phases, and a destination phase from
 * the program given as tp_name_id, then reports the choice to the host activity. newInstance
 * stores the section and program id as arguments, and onCreate reads them back. onCreateView then
 * builds three spinners from Phases and Weeks queries, and choosing a source phase rebuilds the
 * week spinner for that phase. On Done, spinner positions are turned back into row ids by
 * rerunning the same ordered queries, so the spinner lists and the cursors must keep the same
 * Sequence_ID order.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

import java.util.ArrayList;
import java.util.List;

public class DialogFragCopyFromCal extends DialogFragment  implements
        View.OnClickListener {
   
   
    /**
     * Bundle keys: param1 carries the section, and param2 carries the training program id whose
     * phases fill the destination spinner.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private int SECTION;
    private int tp_name_id;

    AssetHelper db;
    Cursor c;
    Spinner spinner1, spinner2, spinner3;
    Button cancelBtn, doneBtn;
    String where1, where2, where3;

    Communicator communicator;

    int FILTER_TITLE_CATEGORY = 1,
            FILTER_TITLE_TARGET_AREA = 2,
            FILTER_TITLE_INTENSITY = 3;

    /**
     * Arguments go in a Bundle rather than the constructor, so the framework can rebuild the
     * fragment with them after recreation.
     */
    public static DialogFragCopyFromCal newInstance(int param1, int param2) {
        DialogFragCopyFromCal fragment = new DialogFragCopyFromCal();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragCopyFromCal() {
        // Required empty public constructor
    }

    /**
     * The host activity implements this to receive the source phase id, the week (0 meaning all),
     * the destination phase id (0 when a new phase is wanted) and whether to create one.
     */
    public interface Communicator {
        public void onDialogFragUpdateTPDesigner(int fromPhaseId, int week, int toPhaseId, boolean createNew);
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

        // The host activity must implement Communicator, or this cast throws ClassCastException
        // when the dialog attaches.
        communicator = (Communicator) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Opened before the view is returned because initaliseSpinners below queries it straight
        // away.
        db= new AssetHelper(getActivity());

        View view = inflater.inflate(R.layout.dialog_frag_copy_from_cal, null);

        getDialog().setTitle("COPY FROM CALENDAR");


        spinner1 = (Spinner) view.findViewById(R.id.spinner1);
        spinner2 = (Spinner) view.findViewById(R.id.spinner2);
        spinner3 = (Spinner) view.findViewById(R.id.spinner3);

        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        doneBtn = (Button) view.findViewById(R.id.doneBtn);

        initaliseSpinners();


        cancelBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);

        return view;

    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn){
            dismiss();
        }else if (v == doneBtn){
            int from_phase_id, week, to_phase_id;
            boolean createNew;

            // Source phases always come from the calendar program (id 1)
            Cursor c = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1 ORDER BY Sequence_ID", null);
            // Spinner1 was filled from this same query in the same order, so its position is the
            // cursor row; for example, position 0 is the first phase by Sequence_ID.
            c.moveToPosition(spinner1.getSelectedItemPosition());
            from_phase_id = c.getInt(c.getColumnIndex("_id"));
            c.close();

            // Position 0 is "All"
            if (spinner2.getSelectedItemPosition() == 0){
                week = 0;
            }else{
                // Weeks are listed after "All", so the position is the week's 1-based place in the
                // list; for example, the second week listed sits at position 2 and gives week 2.
                week = spinner2.getSelectedItemPosition();
            }

            // Position 0 is "Create new phase"
            if (spinner3.getSelectedItemPosition() == 0){
                createNew = true;
                to_phase_id = 0;
            }else{
                createNew = false;

                Cursor c3 = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id + " ORDER BY Sequence_ID", null);
                // Minus one skips the "Create new phase" entry, e.g. spinner position 2 is cursor
                // row 1. Spinner3 was filled in the same Sequence_ID order.
                c3.moveToPosition(spinner3.getSelectedItemPosition()-1);
                to_phase_id = c3.getInt(c3.getColumnIndex("_id"));
                c3.close();

                Cursor weekCursor = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + to_phase_id, null);
                weekCursor.moveToFirst();
                weekCursor.close();
            }

            // Hands the result to the host; this dialog writes nothing to the database itself.
            communicator.onDialogFragUpdateTPDesigner(from_phase_id, week, to_phase_id, createNew);
            dismiss();
        }
    }

    /**
     * Adapters are set before the selection listener is attached, and from then on the listener
     * rebuilds spinner2 whenever spinner1 reports a selection.
     */
    public void initaliseSpinners(){


        setupSpinners();
        setupSpinnerSelections();
    }

    /**
     * Builds three lists: program 1's phase names for spinner1; "All" plus the week names of the
     * first of those phases for spinner2; and "Create new phase" plus the phases of tp_name_id for
     * spinner3. Program 1 must have at least one phase, because the first do-while reads a row
     * without checking moveToFirst.
     */
    public void setupSpinners(){

        Cursor cursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1 ORDER BY Sequence_ID", null);
        cursor.moveToFirst();
        // Kept so that the first week list matches spinner1's default selection at position 0.
        int firstPhaseID = cursor.getInt(cursor.getColumnIndex("_id"));

        List<String> list = new ArrayList<String>();

        do {

            list.add(cursor.getString(cursor.getColumnIndex("Phase_Name")));
        } while (cursor.moveToNext());

        cursor.close();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);

        cursor = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + firstPhaseID, null);
        cursor.moveToFirst();

        list = new ArrayList<String>();

        list.add("All");

            // The count check keeps the do-while from reading a row that isn't there; an empty
            // phase gets a "No weeks" entry after "All".
            if (cursor.getCount() > 0){
                do {

                    list.add(cursor.getString(cursor.getColumnIndex("Week_Name")));
                } while (cursor.moveToNext());
            }else{
                list.add("No weeks");
            }

        cursor.close();

        dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter);

        cursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id + " ORDER BY Sequence_ID", null);
        cursor.moveToFirst();
        list = new ArrayList<String>();

        list.add("Create new phase");
        // With no phases the list holds only "Create new phase", so Done can only take the create
        // path.
        if (cursor.getCount() > 0){
            do {

                list.add(cursor.getString(cursor.getColumnIndex("Phase_Name")));
            } while (cursor.moveToNext());
        }

        cursor.close();

        dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(dataAdapter);
    }

    public void setupSpinnerSelections(){
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Reruns the spinner1 query so the reported position maps to the same phase row
                // used in setupSpinners and onClick.
                Cursor cursor = db.db.rawQuery("SELECT * FROM Phases WHERE Training_Program_Name_ID = 1 ORDER BY Sequence_ID", null);
                cursor.moveToPosition(position);

                int phase_name_id = cursor.getInt(cursor.getColumnIndex("_id"));
                Cursor cursor2 = db.db.rawQuery("SELECT * FROM Weeks WHERE Phase_Name_ID = " + phase_name_id, null);
                cursor2.moveToFirst();

                List<String> list = new ArrayList<String>();

                list.add("All");
                if (cursor2.getCount() > 0){
                    do {

                        list.add(cursor2.getString(cursor2.getColumnIndex("Week_Name")));
                    } while (cursor2.moveToNext());
                }else{
                    list.add("No weeks");
                }

                cursor2.close();

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting a new adapter puts spinner2 back on its first entry, "All", whenever a
                // different source phase is chosen.
                spinner2.setAdapter(dataAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog must be hosted by MainActivity for this cast to work; if getTracker returns
        // null, no hit is sent.
        MainActivity activity = (MainActivity)getActivity();

        // Get tracker.
        Tracker t = activity.getTracker();

        if (t != null) {
            t.enableAdvertisingIdCollection(true);

            // Set screen name.
            String screenName = this.getClass().getSimpleName();

            t.setScreenName(screenName);

            // Send a screen view.
            t.send(new HitBuilders.ScreenViewBuilder().build());


        }
    }

}
