/*
 * Shows three filter spinners (category, target area and intensity) whose choices are stored as
 * numeric codes through AssetHelper. Each spinner opens at the code read from ExerciseFilter rows
 * 1, 2 and 3. Every selection writes its new code straight away through updateExFilter, so the
 * stored filter changes before either button is pressed. Done only tells the host to refresh with
 * filter title 1, and Cancel just closes; neither undoes selections already written.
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

public class DialogFragFilterEx extends DialogFragment  implements
        View.OnClickListener {


    /**
     * param1 holds the section and param2 a program id; both are read into fields in onCreate.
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

    /**
     * The ExerciseFilter row ids read in setupSpinners share these numbers with the titles passed
     * to updateExFilter; for example, category is row 1 and title 1.
     */
    int FILTER_TITLE_CATEGORY = 1,
            FILTER_TITLE_TARGET_AREA = 2,
            FILTER_TITLE_INTENSITY = 3;

    public static DialogFragFilterEx newInstance(int param1, int param2) {
        DialogFragFilterEx fragment = new DialogFragFilterEx();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragFilterEx() {
        // Required empty public constructor
    }

    public interface Communicator {
        /**
         * Called only from Done, with the filter title as its argument.
         */
        public void onDialogFragUpdateExList(int filterTitle);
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

        // The host activity must implement Communicator, or this cast throws when the dialog
        // attaches.
        communicator = (Communicator) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        db= new AssetHelper(getActivity());

        View view = inflater.inflate(R.layout.dialog_frag_filter_ex, null);

        getDialog().setTitle("FILTER EXERCISES");


        // The layout ids spinner4 to spinner6 are bound to the fields spinner1 to spinner3 here.
        spinner1 = (Spinner) view.findViewById(R.id.spinner4);
        spinner2 = (Spinner) view.findViewById(R.id.spinner5);
        spinner3 = (Spinner) view.findViewById(R.id.spinner6);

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


                // Filter values were already saved as the spinners changed, so Done only asks the
                // host to refresh its list, always passing 1.
                communicator.onDialogFragUpdateExList(1);
                dismiss();

        }
    }

    public void initaliseSpinners(){

        setupSpinners();
        setupSpinnerSelections();
    }

    /**
     * Each stored Filter_Value is used directly as a spinner position, so it must fall inside its
     * list; for example, a category code of 2 opens on "Machine". The lists must keep the order
     * that the listeners map back to codes.
     */
    public void setupSpinners(){

        Cursor cursor = db.db.rawQuery("SELECT * FROM ExerciseFilter WHERE [_id] = 1", null);
        // Row 1 must exist, because the value is read without checking moveToFirst's result.
        cursor.moveToFirst();
        int cat_val = cursor.getInt(cursor.getColumnIndex("Filter_Value"));
        cursor.close();

        List<String> list = new ArrayList<String>();
        list.add("All");
        list.add("Free weights");
        list.add("Machine");
        list.add("Body weight");
        list.add("Plyometric");
        list.add("Kettle bell");
        list.add("Swiss ball");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);
        // Once laid out, a Spinner reports its current selection to its listener, so this restored
        // value is written back unchanged.
        spinner1.setSelection(cat_val);

        cursor = db.db.rawQuery("SELECT * FROM ExerciseFilter WHERE [_id] = 2", null);
        cursor.moveToFirst();
        int target_area__val = cursor.getInt(cursor.getColumnIndex("Filter_Value"));
        cursor.close();

        list = new ArrayList<String>();
        list.add("All");
        list.add("Lower");
        list.add("Upper");
        list.add("Core");


        dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter);
        spinner2.setSelection(target_area__val);

        cursor = db.db.rawQuery("SELECT * FROM ExerciseFilter WHERE [_id] = 3", null);
        cursor.moveToFirst();
        int intensity_val = cursor.getInt(cursor.getColumnIndex("Filter_Value"));
        cursor.close();

        list = new ArrayList<String>();

        list.add("All");
        list.add("Heavy");
        list.add("Medium");
        list.add("Light");

        dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(dataAdapter);
        spinner3.setSelection(intensity_val);

    }

    public void setupSpinnerSelections(){
        // Maps the selected label back to its code, which equals its place in the list above; for
        // example, "Body weight" at position 3 gives 3. A label not matched here leaves -1, and
        // that is the value passed on.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {


                int value = -1;

                if (spinner1.getSelectedItem().toString().equals("All"))
                    value = 0;
                else if (spinner1.getSelectedItem().toString().equals("Free weights"))
                    value = 1;
                else if (spinner1.getSelectedItem().toString().equals("Machine"))
                    value = 2;
                else if (spinner1.getSelectedItem().toString().equals("Body weight"))
                    value = 3;
                else if (spinner1.getSelectedItem().toString().equals("Plyometric"))
                    value = 4;
                else if (spinner1.getSelectedItem().toString().equals("Kettle bell"))
                    value = 5;
                else if (spinner1.getSelectedItem().toString().equals("Swiss ball"))
                    value = 6;



                // Stored immediately, before the user presses Done or Cancel.
                db.updateExFilter(FILTER_TITLE_CATEGORY, value);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Same mapping for target area ("All" 0, "Lower" 1, "Upper" 2, "Core" 3), saved under
        // title 2.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                int value = -1;

                if (spinner2.getSelectedItem().toString().equals("All"))
                    value = 0;
                else if (spinner2.getSelectedItem().toString().equals("Lower"))
                    value = 1;
                else if (spinner2.getSelectedItem().toString().equals("Upper"))
                    value = 2;
                else if (spinner2.getSelectedItem().toString().equals("Core"))
                    value = 3;

                db.updateExFilter(FILTER_TITLE_TARGET_AREA, value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Same mapping for intensity ("All" 0, "Heavy" 1, "Medium" 2, "Light" 3), saved under
        // title 3.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                int value = -1;

                if (spinner3.getSelectedItem().toString().equals("All"))
                    value = 0;
                else if (spinner3.getSelectedItem().toString().equals("Heavy"))
                    value = 1;
                else if (spinner3.getSelectedItem().toString().equals("Medium"))
                    value = 2;
                else if (spinner3.getSelectedItem().toString().equals("Light"))
                    value = 3;

                db.updateExFilter(FILTER_TITLE_INTENSITY, value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requires a MainActivity host; when its tracker is null, no screen view is sent.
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
