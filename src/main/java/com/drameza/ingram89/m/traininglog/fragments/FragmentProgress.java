/*
 * Builds the Progress menu from fixed data. Three titles are paired by index with three drawables,
 * packed into DesignerData rows and handed to ProgressAdapter in a vertical list. Each resume
 * reports a screen view to the host activity's tracker.
 */
package com.drameza.ingram89.m.traininglog.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.adapters.ProgressAdapter;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

/**
 * Progress menu opened from the drawer: one row per progress section, handled by ProgressAdapter.
 */
public class FragmentProgress extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container (false), because the fragment
        // manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle("Progress");

        // titles and images are parallel arrays read with the same index, so they must keep the
        // same length and order. The loop is bounded by titles.length: an extra image is ignored,
        // and a missing one throws ArrayIndexOutOfBoundsException.
        String[] titles = {"Exercise history", "Workout history", "PB's"};
        int[] images = {R.drawable.progress_ex_history, R.drawable.progress_workout_history, R.drawable.progress_pbs};
        ArrayList<DesignerData> myData = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            DesignerData data = new DesignerData();
            data.setPhaseName(titles[i]);
            data.setSessionImage(images[i]);
            myData.add(data);
        }

        // The list is found through the activity's view hierarchy, which holds this fragment's
        // inflated layout by the time onActivityCreated runs.
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.progressRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ProgressAdapter(getActivity(), myData));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be MainActivity. A null tracker only skips the hit, and
        // the screen is named after this class.
        Tracker tracker = ((MainActivity) getActivity()).getTracker();
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName(this.getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
