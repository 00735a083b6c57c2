/*
 * Settings screen that switches the weight unit between kg and lb and offers an upgrade dialog
 * when the build is not pro. In debug builds it can also copy the database file to external
 * storage. onActivityCreated sets the title, resets the navigation drawer's action bar, opens
 * AssetHelper and caches the two unit TextViews before the three setup methods run. The chosen
 * unit is written to two places: the Settings row with _id 1 through AssetHelper, and
 * GlobalVariables.MeasurementUnit. onResume reports a screen view to the host activity's tracker.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragUpgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class FragmentSettings extends Fragment {

    AssetHelper db;
    TextView kgTV, lbTV;
    /**
     * Passed to DialogFragUpgrade.newInstance as its first argument when the upgrade button is
     * tapped.
     */
    int SECTION_SETTINGS = 1;
    public static final int DIALOG_FRAGMENT = 1;

    private int phase_name_id, PHASE_SESSION_EX;
    private String SESSION_NAME;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Stores the three values under the keys that onCreate reads back.
     */
    public static FragmentSettings newInstance(int phase_name_id, int next_phase_ex, String session_name) {
        FragmentSettings fragment = new FragmentSettings();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, phase_name_id);
        args.putInt(ARG_PARAM2, next_phase_ex);
        args.putString(ARG_PARAM3, session_name);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentSettings() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phase_name_id = getArguments().getInt(ARG_PARAM1);
            PHASE_SESSION_EX = getArguments().getInt(ARG_PARAM2);
            SESSION_NAME = getArguments().getString(ARG_PARAM3);
        }
        // Lets this fragment take part in the activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle("Settings");
        // Assumes the drawer fragment is already attached under fragment_navigation_drawer;
        // resetActionBar is called with false and the unlocked drawer mode.
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.resetActionBar(false, DrawerLayout.LOCK_MODE_UNLOCKED);
        db = new AssetHelper(getActivity());
        kgTV = (TextView) getActivity().findViewById(R.id.kgTV);
        lbTV = (TextView) getActivity().findViewById(R.id.lbTV);

        // kgTV, lbTV and db must be set before this point, since the unit setup reads the Settings
        // table and the highlight methods touch both views.
        setupMeasurmentUnitBtns();
        setupUpgrade();
        setupExportDBBtn();
    }

    public void setupExportDBBtn(){
        RelativeLayout exportRL = (RelativeLayout) getActivity().findViewById(R.id.RL2);
        View divider2 = getActivity().findViewById(R.id.divider2);
        // Only debug builds show the export row and its divider and wire up the button; otherwise
        // both are GONE and take no space.
        if(GlobalVariables.DebugVersion){
            exportRL.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            Button exportDBBtn = (Button) getActivity().findViewById(R.id.exportDBBtn);
            exportDBBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exportDB();
                }
            });
        }else{
            exportRL.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the whole database file to traininglogEmptyTestDB.db at the root of external storage,
     * replacing any earlier copy. Nothing happens if storage is not writable or the database file
     * does not exist. Any exception ends the method silently, so the toast appears only after the
     * copy completes.
     */
    private void exportDB() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                String backupDBPath = "traininglogEmptyTestDB.db";
                // The app's database file, wherever the system keeps it.
                File currentDB = getActivity().getDatabasePath("traininglogDB");
                File backupDB = new File(sd, backupDBPath);
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = null;
                    try {
                        dst = new FileOutputStream(backupDB).getChannel();
                        // transferFrom copies from position 0 up to the source's size in one call;
                        // the finally block closes both channels even if the copy throws.
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        src.close();
                        if (dst != null) dst.close();
                    }
                    Toast.makeText(getActivity(),"Database exported", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
    }

    public void setupUpgrade(){
        RelativeLayout RL4 = (RelativeLayout) getActivity().findViewById(R.id.RL4);
        // Non-pro builds show the upgrade row; pro builds hide it.
        if(!GlobalVariables.ProVersion){
            RL4.setVisibility(View.VISIBLE);
            Button upgradeBtn = (Button) getActivity().findViewById(R.id.upgradeBtn);
            upgradeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    DialogFragUpgrade dialogFragUpgrade = DialogFragUpgrade.newInstance(SECTION_SETTINGS, 0);
                    // DIALOG_FRAGMENT is the request code.
                    dialogFragUpgrade.setTargetFragment(FragmentSettings.this, DIALOG_FRAGMENT);
                    // Setting the target fragment lets the dialog reach this fragment through
                    // getTargetFragment, with DIALOG_FRAGMENT as the request code.
                    dialogFragUpgrade.show(manager, "dialogFragUpgrade");
                }
            });
        }else{
            RL4.setVisibility(View.GONE);
        }
    }

    public void setupMeasurmentUnitBtns(){
        // Reads the single settings row with _id 1. Only the exact value "kg" highlights kg; any
        // other value, such as "lb", highlights lb.
        Cursor c = db.db.rawQuery("SELECT * FROM Settings WHERE [_id] = " + 1, null);
        c.moveToFirst();

        // set initial button state
        String measurementUnit = c.getString(c.getColumnIndex("Measurement_Units"));
        if (measurementUnit.equals("kg")) {
            highlightKG();
        }else{
            highlightLB();
        }
        c.close();

        // Each tap updates the highlight, then the stored setting, then the global, so the
        // database row and the in-memory value agree.
        kgTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightKG();
                db.updateMeasurementUnit("kg");
                GlobalVariables.MeasurementUnit = "kg";
                Toast.makeText(getActivity(), "Weight units changed to kg", Toast.LENGTH_SHORT).show();
            }
        });
        lbTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightLB();
                db.updateMeasurementUnit("lb");
                GlobalVariables.MeasurementUnit = "lb";
                Toast.makeText(getActivity(), "Weight units changed to lb", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The selected unit gets the todays_date_ripple background at full opacity, and the other gets
     * normal_ripple dimmed to 0.54 alpha; highlightLB mirrors this with the roles swapped.
     */
    public void highlightKG(){
        kgTV.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.todays_date_ripple));
        lbTV.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.normal_ripple));
        kgTV.setAlpha(1);
        lbTV.setAlpha(0.54f);
    }

    public void highlightLB(){
        lbTV.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.todays_date_ripple));
        kgTV.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.normal_ripple));
        lbTV.setAlpha(1);
        kgTV.setAlpha(0.54f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same reporting as in FragmentRunningExP2: it requires a MainActivity host and is skipped
        // when the tracker is null.
        Tracker t = ((MainActivity) getActivity()).getTracker();
        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
