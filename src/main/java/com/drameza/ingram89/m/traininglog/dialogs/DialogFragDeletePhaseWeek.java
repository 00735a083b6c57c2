/*
 * Asks the user to confirm deleting a phase or week that still holds workouts and exercises. On
 * confirmation it passes the stored position back to the host activity. newInstance packs a
 * section and a position into arguments, onCreate unpacks them, onCreateView picks the warning
 * text by section, and the delete button forwards the position through Communicator. The deletion
 * itself is left to the host.
 */
package com.drameza.ingram89.m.traininglog.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;

public class DialogFragDeletePhaseWeek extends DialogFragment  implements
        View.OnClickListener {


    /**
     * param1 carries the section (PHASE_DESIGNER or WEEK_DESIGNER), and param2 carries the
     * position handed back on delete.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private int SECTION;
    private int position;

    AssetHelper db;
    Button cancelBtn, deleteBtn;

    Communicator communicator;

    /**
     * Compared with SECTION to choose which warning text is shown.
     */
    int PHASE_DESIGNER = 1,
            WEEK_DESIGNER = 2;

    public static DialogFragDeletePhaseWeek newInstance(int param1, int param2) {
        DialogFragDeletePhaseWeek fragment = new DialogFragDeletePhaseWeek();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragDeletePhaseWeek() {
        // Required empty public constructor
    }

    public interface Communicator {
        /**
         * Receives the position given to newInstance, unchanged.
         */
        public void onDialogFragDeletePhaseWeek(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            SECTION = getArguments().getInt(ARG_PARAM1);
            position = getArguments().getInt(ARG_PARAM2);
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

        View view = inflater.inflate(R.layout.dialog_frag_delete, null);

        getDialog().setTitle("REMOVE EXERCISES");

        TextView tv = (TextView) view.findViewById(R.id.textTV);

        // Any section value other than 1 or 2 leaves the text view with whatever the layout sets.
        if (SECTION == PHASE_DESIGNER){
            tv.setText("Workouts and exercises found in this phase! Are you sure you want to continue? All workouts and exercises will be deleted.");
        }else if (SECTION == WEEK_DESIGNER){
            tv.setText("Workouts and exercises found in this week! Are you sure you want to continue? All workouts and exercises will be deleted.");
        }


        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        deleteBtn = (Button) view.findViewById(R.id.deleteBtn);

        cancelBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        return view;

    }


    @Override
    public void onClick(View v) {
        if (v == cancelBtn){
            dismiss();
        }else if (v == deleteBtn){
           // Nothing is deleted here; the host acts on the position, and Cancel calls nothing on
           // the host.
           communicator.onDialogFragDeletePhaseWeek(position);
            dismiss();
        }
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
