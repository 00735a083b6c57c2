/*
 * Lists the user's training programs in a RecyclerView and lets the user create, rename and delete
 * them in the SQLite database opened through AssetHelper. onActivityCreated opens the database,
 * shows or hides the empty-state prompt, wires the prompt to open the name dialog and fills the
 * list. createTP, updateTPName and deleteTP write to the database and then refresh the list or the
 * prompt. getData builds one DesignerData per program row, with counts of its phases, weeks and
 * typed sessions, and updateRV hands that list to a new MyTPsAdapter. The fields db, tapToAddTPRL,
 * mAdapter and myTPData are shared between these steps, so onActivityCreated must run before the
 * data methods.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.MyTPsAdapter;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragAddToLog;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FragmentMyTPs extends Fragment {
    AssetHelper db;
    RelativeLayout tapToAddTPRL;
    /**
     * Type id written for every program created here; showHideTV's query filters on the same value
     * 1.
     */
    private int TYPE_MY_TRAINING_PROGRAM = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Menu menu;
    private int FRAG_SECTION;
    private String mParam2;
    MyTPsAdapter mAdapter;
    ArrayList<DesignerData> myTPData;
    /**
     * getData overwrites tp_name_id for each row it reads, so after a load it holds the last row's
     * id; SECTION_NEW_TP is the section value 0 passed to DialogFragAddToLog for a new program.
     */
    int tp_name_id, SECTION_NEW_TP = 0;
    /**
     * Request code given with setTargetFragment to both name dialogs opened here.
     */
    public static final int DIALOG_FRAGMENT = 1;

    public static FragmentMyTPs newInstance(int param1, String param2) {
        FragmentMyTPs fragment = new FragmentMyTPs();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMyTPs() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // FRAG_SECTION is later passed to every MyTPsAdapter that updateRV builds.
            FRAG_SECTION = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Without this call onCreateOptionsMenu is not invoked for this fragment and the
        // new-program action does not appear.
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_manage_tp, menu);
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;

        int id = item.getItemId();

        if (id == R.id.action_new_tp) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // The empty-state prompt in setupNewClick passes the same arguments (SECTION_NEW_TP,
            // -1), so both entry points open the same dialog.
            DialogFragAddToLog dialogTPName = DialogFragAddToLog.newInstance(SECTION_NEW_TP, -1);
            //In case we need to send back data we use the SetTargetFragment and start the target fragment with .show
            dialogTPName.setTargetFragment(this, DIALOG_FRAGMENT);
            dialogTPName.show(fm, "dialogTPName");
        } else {
            // Any other item falls to the base class, and its result is returned.
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_tps, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the activity's drawer fragment is a FragmentDrawer; the drawer is left
        // unlocked on this screen.
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.resetActionBar(false, DrawerLayout.LOCK_MODE_UNLOCKED);
        getActivity().setTitle("My Training Programs");
        db = new AssetHelper(getActivity());
        // Turns on SQLite foreign key enforcement for this connection before any of the writes
        // below run.
        db.db.execSQL("PRAGMA foreign_keys = ON");
        // Order matters: db must exist before the queries, and showHideTV assigns tapToAddTPRL,
        // which setupNewClick then dereferences.
        showHideTV();
        setupNewClick();
        updateRV();
    }

    public void showHideTV() {
        Cursor c;
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
        // count, which is 0 when no type-1 program exists.
        c = db.db.rawQuery("SELECT COUNT(*) FROM TrainingProgramNames WHERE TP_Type_ID = 1", null);
        c.moveToFirst();

        int count = c.getInt(0);

        // Looked up from the activity's view tree, so the fragment's view must already be
        // attached.
        tapToAddTPRL = (RelativeLayout) getActivity().findViewById(R.id.tapToAddTPRL);

        if (count == 0) {
            tapToAddTPRL.setVisibility(View.VISIBLE);
        } else {
            tapToAddTPRL.setVisibility(View.GONE);
        }
    }

    public void setupNewClick() {
        tapToAddTPRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                DialogFragAddToLog dialogTPName = DialogFragAddToLog.newInstance(SECTION_NEW_TP, -1);
                //In case we need to send back data we use the SetTargetFragment and start the target fragment with .show
                dialogTPName.setTargetFragment(FragmentMyTPs.this, DIALOG_FRAGMENT);
                dialogTPName.show(fm, "dialogTPName");
            }
        });
    }

    public void createTP(String tp_name) {
        // Stamps the new program with today's date as a two-digit day, month and year string.
        Calendar cal = Calendar.getInstance();
        // Formatting the date as stored in the database.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        String date = (sdf.format(cal.getTime()));

        db.insertTpName(tp_name, TYPE_MY_TRAINING_PROGRAM, date);
        // The prompt is re-evaluated because the insert may make the list non-empty, and the list
        // is then rebuilt from the database.
        showHideTV();
        updateRV();
    }

    public void updateTPName(int tp_name_id, String tp_name) {
        db.updateTPName(tp_name_id, tp_name);
        // Rebuilds the whole list rather than patching one row.
        updateRV();
    }

    public void deleteTP(int tp_name_id, int position) {
        // Removes the program's phases first, then the program row itself.
        db.deletePhases(tp_name_id);
        db.deleteTP(tp_name_id);
        // The adapter row is removed by position instead of reloading; myTPData is the list object
        // getData handed to this adapter, and when it reads empty the prompt is shown again.
        mAdapter.removeTP(position);
        if (myTPData.size() == 0) {
            tapToAddTPRL.setVisibility(View.VISIBLE);
        }
    }

    public void updateRV() {
        // Each call installs a fresh layout manager and a fresh adapter built from a new database
        // read.
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.manageTPRV);

        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity())); // sets layout type to linear
            mAdapter = new MyTPsAdapter(getActivity(), getData(), FRAG_SECTION);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity())); // sets layout type to linear
        }
    }

    public ArrayList<DesignerData> getData() {
        // A new list on every call, replacing the one the previous adapter received.
        myTPData = new ArrayList<>();
        Cursor c;
        // Select all training programs except the one with _id 1.
        String selectQuery = "SELECT * FROM TrainingProgramNames WHERE _id <> 1";
        c = db.db.rawQuery(selectQuery, null);
        // With no matching rows, e.g. on a fresh install, the list stays empty.
        if (c.moveToFirst()) do {
            tp_name_id = c.getInt(c.getColumnIndex("_id"));
            String tp_name = c.getString(c.getColumnIndex("Training_Program_Name"));

            int phasesCount = 0, weeksCount = 0, sessionsCount = 0;

            // Each program costs three extra COUNT queries; if any of them throws, all three
            // counts end up 0, since sessionsCount is assigned last and still holds its initial 0.
            try {
                /** PHASE COUNT **/
                Cursor c1 = db.db.rawQuery("SELECT COUNT(*) FROM Phases WHERE Training_Program_Name_ID = " + tp_name_id, null);
                c1.moveToFirst();
                phasesCount = c1.getInt(0);

                /** WEEK COUNT **/
                Cursor c2 = db.db.rawQuery("SELECT COUNT(*) FROM (SELECT [TrainingProgramNames].[_id] AS [Training_Program_Name_ID],  [Weeks].[_id] FROM [Weeks] "
                        + "INNER JOIN [Phases] ON [Phases].[_id] =    [Weeks].[Phase_Name_ID] "
                        + "INNER JOIN [TrainingProgramNames]    ON [TrainingProgramNames].[_id] = [Phases].[Training_Program_Name_ID] "
                        + "WHERE Training_Program_Name_ID = " + tp_name_id + ")", null);
                // Counts Weeks rows whose phase belongs to this program, by joining Weeks to
                // Phases and Phases to the program.
                c2.moveToFirst();
                weeksCount = c2.getInt(0);

                /** SESSION COUNT **/
                Cursor c3 = db.db.rawQuery("SELECT COUNT(*) FROM (SELECT [main].[Phases].[Training_Program_Name_ID],  [main].[Sessions].[_id],  [main].[Sessions].[Session_Type_ID]"
                        + "FROM [main].[Sessions]  "
                        + "INNER JOIN [main].[Weeks]    ON [main].[Weeks].[_id] = [main].[Sessions].[Week_ID]  "
                        + "INNER JOIN [main].[Phases] ON [main].[Phases].[_id] =    [main].[Weeks].[Phase_Name_ID] "
                        + "WHERE Session_Type_ID > 0 AND Training_Program_Name_ID = " + tp_name_id + ")", null);
                // Counts sessions reached through Weeks and Phases for this program, leaving out
                // any with Session_Type_ID of 0 or below.
                c3.moveToFirst();

                sessionsCount = c3.getInt(0);
            } catch (Exception e) {
                phasesCount = 0;
                weeksCount = 0;
            }
            DesignerData data = new DesignerData();
            String dateCreated = c.getString(c.getColumnIndex("Date_Created"));

            // The value flag records whether a creation date exists: 0 when Date_Created is null,
            // otherwise 1, with the date stored.
            if (dateCreated == null) {
                data.setValue(0);
            } else {
                data.setValue(1);
                data.setDateCreated(dateCreated);
            }
            data.setTpID(tp_name_id);
            data.setTpTitle(tp_name);
            data.setNoOfPhases(phasesCount);
            data.setNoOfWeeks(weeksCount);
            data.setNoOfSessions(sessionsCount);
            myTPData.add(data);
        } while (c.moveToNext());
        return myTPData;
    }

    public void onResume() {
        super.onResume();
        // The cast assumes the host is a MainActivity; a null tracker skips reporting, and
        // otherwise one screen view named after this class is sent on every resume.
        Tracker mTracker = ((MainActivity) getActivity()).getTracker();
        if (mTracker != null) {
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.setScreenName(getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
