/*
 * Lets the user pick existing training programs and passes each chosen one to the host activity.
 * setupRV first counts the programs with _id above 1. With none, it shows an empty-state text;
 * otherwise it builds one DesignerData per program, holding its phase, week and session counts,
 * and shows them through AddTPAdapter. On Done, onClick walks that same list and makes one
 * Communicator callback per checked entry. What the callback carries depends on SECTION from the
 * arguments: the calendar passes 1 as the current id, and the designer passes the program being
 * edited.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.AddTPAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.util.ArrayList;

public class DialogFragAddTP extends DialogFragment implements View.OnClickListener {

    AssetHelper db;
    Button cancelBtn, doneBtn;
    TextView tv;
    RecyclerView recyclerView;
    /**
     * count is the number of listed programs; onClick uses it to tell whether myData was ever
     * built.
     */
    int SECTION_TRAINING_CALENDAR = 0, SECTION_TP_DESIGNER = 1, count;
    Communicator communicator;
    DesignerData data;
    /**
     * AddTPAdapter receives this same list instance, so onClick reads each entry's checked flag
     * straight from it.
     */
    ArrayList<DesignerData> myData;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Compared against SECTION_TRAINING_CALENDAR (0) and SECTION_TP_DESIGNER (1) to choose the
     * callback arguments.
     */
    private int SECTION;
    private int current_tp_name_id;

    /**
     * option echoes SECTION, tp_name_id is the picked program, and current_tp_ID is 1 for the
     * calendar or the caller's own program id for the designer.
     */
    public interface Communicator {

        void onDialogFragAddTP(int option, int tp_name_id, int current_tp_ID);

    }

    public static DialogFragAddTP newInstance(int param1, int param2) {
        DialogFragAddTP fragment = new DialogFragAddTP();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragAddTP() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            SECTION = getArguments().getInt(ARG_PARAM1);
            current_tp_name_id = getArguments().getInt(ARG_PARAM2);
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
        View view = inflater.inflate(R.layout.dialog_frag_add_tp, null);
        getDialog().setTitle("ADD TRAINING PROGRAM");
        cancelBtn = (Button)view.findViewById(R.id.cancelBtn);
        doneBtn = (Button)view.findViewById(R.id.doneBtn);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        tv = (TextView)view.findViewById(R.id.textView);
        cancelBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        setupRV();
        return view;
    }

    public void setupRV() {
        // Uses the same _id > 1 filter as the list query below, so a non-zero count guarantees
        // that query returns at least one row.
        Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM TrainingProgramNames WHERE [_id] > 1", null);
        c.moveToFirst();
        count = c.getInt(0);
        c.close();
        // With no programs, the text view replaces the list and the button reads "Done".
        if (count == 0) {
            tv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            doneBtn.setText("Done");

        } else {
            tv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Build one list entry per training program with its phase, week and session counts
            Cursor c1 = db.db.rawQuery("SELECT * FROM TrainingProgramNames WHERE [_id] > 1", null);
            c1.moveToFirst();
            myData = new ArrayList<>();
            // The do-while is safe because count is above zero, so moveToFirst has placed c1 on a
            // real row.
            do {
                data = new DesignerData();
                int tp_name_id = c1.getInt(c1.getColumnIndex("_id"));

                // Counts the phases owned by this program.
                Cursor c2 = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id, null);
                c2.moveToFirst();
                // Counts weeks reached through this program's phases; two phases of 4 weeks each
                // give 8.
                Cursor c3 = db.db.rawQuery("SELECT COUNT(*) FROM (SELECT [Weeks].[_id],  [Phases].[Training_Program_Name_ID]" +
                        "FROM [Phases] INNER JOIN [Weeks] ON [Weeks].[Phase_Name_ID] =    [Phases].[_id] WHERE Training_Program_Name_ID = " +
                        tp_name_id + ")", null);
                c3.moveToFirst();
                // Counts sessions reached through phases and weeks, keeping only those with
                // Session_Type_ID above 0.
                Cursor c4 = db.db.rawQuery("SELECT COUNT(*) FROM (SELECT [Sessions].[_id], [Sessions].[Session_Type_ID],  [Phases].[Training_Program_Name_ID] " +
                        "FROM [Phases] INNER JOIN [Weeks] ON [Weeks].[Phase_Name_ID] =    [Phases].[_id] INNER JOIN [Sessions] ON [Sessions].[Week_ID] =    " +
                        "[Weeks].[_id] WHERE Training_Program_Name_ID = " + tp_name_id + " AND [Sessions].[Session_Type_ID] > 0)", null);
                c4.moveToFirst();

                data.setTp_name_id(tp_name_id);
                data.setTpTitle(c1.getString(c1.getColumnIndex("Training_Program_Name")));
                data.setDateCreated(c1.getString(c1.getColumnIndex("Date_Created")));
                data.setNoOfPhases(c2.getInt(0));
                data.setNoOfWeeks(c3.getInt(0));
                data.setNoOfSessions(c4.getInt(0));
                // Every entry starts unchecked, so nothing is sent until the user checks it.
                data.setChecked(false);// Set to false so checked none
                myData.add(data);


                // The three count cursors are closed on each pass, and the next program opens
                // fresh ones.
                c2.close();
                c3.close();
                c4.close();
            } while(c1.moveToNext());
            c1.close();

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new AddTPAdapter(getActivity(), myData));
            recyclerView.addItemDecoration(
                    new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
        }
    }
    //Navigation methods
    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismiss();
        } else if (v == doneBtn) {// Pass every checked program on, then dismiss.
            // With no programs myData is still null, so this branch skips the loop that would call
            // size() on it.
            if (count == 0) {
                dismiss();
            } else {
                // Sends one callback per checked program, in list order, so three checked entries
                // give three calls. A SECTION other than 0 or 1 sends none.
                for (int i = 0; i < myData.size(); i++) {
                    if (myData.get(i).getChecked() == true) {
                        if (SECTION == SECTION_TRAINING_CALENDAR) {
                            communicator.onDialogFragAddTP(SECTION_TRAINING_CALENDAR, myData.get(i).getTp_name_id(), 1);

                        } else if (SECTION == SECTION_TP_DESIGNER) {
                            // current tp name id always editing mode
                            communicator.onDialogFragAddTP(SECTION_TP_DESIGNER, myData.get(i).getTp_name_id(), current_tp_name_id);
                        }

                    }
                }
            }
            // Reached from both branches, so the dialog always closes after any callbacks.
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assumes the host is a MainActivity and sends a screen view only when it returns a
        // tracker.
        Tracker tracker = ((MainActivity) getActivity()).getTracker();

        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
