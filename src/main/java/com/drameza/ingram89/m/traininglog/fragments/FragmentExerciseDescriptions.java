/*
 * onCreate keeps the id from the arguments. Once the activity exists, onActivityCreated switches
 * the action bar to Up mode with the drawer locked. It then chooses the table, name column and
 * flag-column list by the fragment's tag, runs one query for that id, and fills three views looked
 * up through the activity. onResume sends a screen hit through MainActivity's tracker.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

/**
 * Shows what the database holds for one exercise: its name and the categories whose flag column
 * is 1. The id is a GymExercises _id, except when opened from a test row of the logging day
 * (transaction tag "FragExDesc"), where it is a Tests _id.
 */
public class FragmentExerciseDescriptions extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Compared with getTag(), the tag given in the fragment transaction; any other tag, or none,
     * reads from GymExercises.
     */
    private static final String TAG_TEST = "FragExDesc";

    /**
     * GymExercises columns read as 0/1 flags, listed in this order. The names double as display
     * text once underscores become spaces.
     */
    private static final String[] GYM_CATEGORIES = {"Free_Weights", "Machine", "Body_Weight",
            "Plyometrics", "Kettle_Bell", "Swiss_Ball", "Lower", "Upper", "Core", "Full_Body",
            "Heavy", "Medium", "Light"};
    /**
     * Same role for the Tests table. Every name must exist as a column there, since getColumnIndex
     * returns -1 for a missing column and reading index -1 fails.
     */
    private static final String[] TEST_CATEGORIES = {"Body_Composition", "General", "Girth",
            "Skinfold", "Flexibility", "Agility", "Max_Power", "Max_Strength", "Sprint",
            "Local_Muscular_Endurance", "Anaerobic", "Aerobic"};

    /**
     * This is 0 without arguments, which matches no row unless a row has _id 0.
     */
    private int exID;

    AssetHelper db;

    public static FragmentExerciseDescriptions newInstance(int param1, String param2) {
        FragmentExerciseDescriptions fragment = new FragmentExerciseDescriptions();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentExerciseDescriptions() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            exID = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_descriptions, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentDrawer drawerFragment = (FragmentDrawer) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The Up arrow replaces the drawer toggle, and the drawer cannot be swiped open while this
        // screen shows.
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getActivity().setTitle("Description");

        db = new AssetHelper(getActivity());

        // The views are found through the activity; this works because the fragment's view is
        // attached by the time onActivityCreated runs.
        TextView navBarTV = (TextView) getActivity().findViewById(R.id.navBarTV);
        TextView exNameTV = (TextView) getActivity().findViewById(R.id.exNameTV);
        TextView exCategoriesTV = (TextView) getActivity().findViewById(R.id.exCategoriesTV);

        Cursor c;
        String nameColumn;
        String[] categories;
        if (TAG_TEST.equals(getTag())) {
            navBarTV.setText("Tests");
            // SELECT * is used because both the name column and every flag column are read from
            // the same row.
            c = db.db.rawQuery("SELECT * FROM Tests WHERE _id = ?", new String[]{Integer.toString(exID)});
            nameColumn = "Test_Name";
            categories = TEST_CATEGORIES;
        } else {
            navBarTV.setText("Gym Exercises");
            c = db.db.rawQuery("SELECT * FROM GymExercises WHERE _id = ?", new String[]{Integer.toString(exID)});
            nameColumn = "Gym_Exercise";
            categories = GYM_CATEGORIES;
        }

        // If no row matches, the name and category views keep whatever the layout gave them.
        if (c.moveToFirst()) {
            exNameTV.setText(c.getString(c.getColumnIndex(nameColumn)));

            // Flag columns set to 1 are listed by their column name, e.g. "Free Weights, Lower, Heavy".
            String text = "";
            for (String category : categories) {
                if (c.getInt(c.getColumnIndex(category)) == 1) {
                    // The first match adds no separator and each later match adds ", "; with no
                    // flags set, the view gets an empty string.
                    text += (text.length() > 0 ? ", " : "") + category.replace("_", " ");
                }
            }
            exCategoriesTV.setText(text);
        }
        c.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker t = ((MainActivity) getActivity()).getTracker();
        if (t != null) {
            t.enableAdvertisingIdCollection(true);
            t.setScreenName(this.getClass().getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
