package com.drameza.ingram89.m.traininglog.fragments;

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
import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Shows one exercise's personal best (its highest logged weight) and the date it was set.
 */
public class FragmentPBDetails extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private String gymExName;
    private String pb;
    private String date;

    /**
     * @param param1 Gym exercise name.
     * @param param2 The PB weight as text, e.g. "62.5"; null when no PB is set.
     * @param param3 The date the PB was set, yyyy-MM-dd.
     * @return A new instance of fragment FragmentPBDetails.
     */
    public static FragmentPBDetails newInstance(String param1, String param2, String param3) {
        FragmentPBDetails fragment = new FragmentPBDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentPBDetails() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gymExName = getArguments().getString(ARG_PARAM1);
            pb = getArguments().getString(ARG_PARAM2);
            date = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pb_details, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentDrawer drawerFragment = (FragmentDrawer)
                getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.resetActionBar(true, DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The title and the first text view both use the name exactly as passed.
        getActivity().setTitle(gymExName + " PB");

        TextView exTV = (TextView) getActivity().findViewById(R.id.exTV);
        TextView pbTV = (TextView) getActivity().findViewById(R.id.pbTV);
        TextView dateTV = (TextView) getActivity().findViewById(R.id.dateTV);

        exTV.setText(gymExName);

        // With no PB the date view is left as the layout sets it and no date is parsed.
        if (pb == null) {
            pbTV.setText("No PB set");
            return;
        }
        // The weight text is shown as passed, without rounding, followed by the unit in
        // GlobalVariables at the time of display.
        pbTV.setText(pb + " " + GlobalVariables.MeasurementUnit);

        // The date comes as stored (yyyy-MM-dd) and shows as in the exercise history list.
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Day and month move to the front, with slashes in place of dashes.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        try {
            dateTV.setText(sdf2.format(databaseDateFormat.parse(date)));
        } catch (ParseException e) {
            // A date that does not match yyyy-MM-dd is shown as passed.
            dateTV.setText(date);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast assumes the host is MainActivity; a null tracker skips the screen hit.
        Tracker mTracker = ((MainActivity) getActivity()).getTracker();

        if (mTracker != null) {
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.setScreenName(getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
