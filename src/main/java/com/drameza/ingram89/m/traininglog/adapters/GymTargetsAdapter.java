package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

/**
 * Same structure as GymLogEntryAdapter, but reads and writes target weight and reps in the
 * GymTargets table, reusing the log entry row layout.
 */
public class GymTargetsAdapter extends RecyclerView.Adapter<GymTargetsAdapter.MyViewHolder> {

    /* Designated view holder */
    class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox3;
        TextView setTV;
        TextView kgTV;
        EditText gymTargetWeightET;
        EditText gymTargetRepsET;

        public MyViewHolder(View itemView) {
            super(itemView);

            checkBox3 = itemView.findViewById(R.id.checkBox3);
            setTV = itemView.findViewById(R.id.setTV);
            kgTV = itemView.findViewById(R.id.kgTV);
            // The IDs come from the log entry layout, which both adapters share.
            gymTargetWeightET = itemView.findViewById(R.id.gymWeightET);
            gymTargetRepsET = itemView.findViewById(R.id.gymRepsET);
        }
    }

    private Context context;
    private LayoutInflater inflater;
    ArrayList<DesignerData> itemsData;

    int MODE;
    /**
     * A row shows its checkbox only when its own mode equals this value.
     */
    int MODE_DELETE = 1;

    // Database
    AssetHelper db;

    // Constructor
    public GymTargetsAdapter(Context context, ArrayList<DesignerData> itemsData, int MODE) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemsData = itemsData;
        this.MODE = MODE;

        db = new AssetHelper(context);
    }

    /* Use the passed row layout xml file to instantiate a new view holder */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gym_log_entry_row_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    /* Bind the data (called whenever an entry scrolls onto the screen) */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Current object
        final DesignerData current = itemsData.get(position);

        // Set mode
        if (itemsData.get(position).getMode() == MODE_DELETE) {

            holder.checkBox3.setVisibility(View.VISIBLE);
            // Re-applied on every bind because recycled holders keep the previous row's checkbox
            // state.
            holder.checkBox3.setChecked(itemsData.get(position).getChecked());
            holder.checkBox3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {

                        // Set checked to true in "itemsData".
                        current.setChecked(true);

                    } else {
                        current.setChecked(false);
                    }
                }
            });

        } else {
            holder.checkBox3.setVisibility(View.GONE);
        }

        holder.kgTV.setText(GlobalVariables.MeasurementUnit);
        // Labels come from the position, so they renumber after a removal.
        holder.setTV.setText("Set " + (position + 1));
        holder.gymTargetWeightET.setText("" + current.getTargetWeight());
        holder.gymTargetRepsET.setText("" + current.getTargetReps());


        holder.gymTargetWeightET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Saves only when focus leaves the field.
                if (!hasFocus) {

                    // Get input as String
                    EditText gymTargetWeightET = (EditText) v;

                    // If input is not empty
                    if (gymTargetWeightET.getText().toString().length() != 0) {
                        // Invalid decimal input is ignored and the previous target is kept.
                        if (isDouble(gymTargetWeightET.getText().toString())) {
                            // Input is double so store the data in designer class, update the entry value
                            // and update the database

                            // Set new entry in designer class
                            current.setTargetWeight(gymTargetWeightET.getText().toString());


                            // Update the database with the new entry
                            db.updateTargets(current.getGymTargetID(),
                                    Double.parseDouble(current.getTargetWeight()),
                                    current.getTargetReps());

                        }
                    }

                }
            }
        });

        holder.gymTargetRepsET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    // Get the input
                    EditText gymTargetRepsET = (EditText) v;

                    // if entry is not blank
                    if (gymTargetRepsET.getText().toString().length() != 0) {

                        // Set it as the target reps value
                        current.setTargetReps(Integer.parseInt(gymTargetRepsET.getText().toString()));

                        db.updateTargets(current.getGymTargetID(),
                                Double.parseDouble(current.getTargetWeight()),
                                current.getTargetReps());
                    }
                }
            }
        });
    }

    // Check input is a double when editing weight
    boolean isDouble(String str) {
        boolean isNumber = true;
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            isNumber = false;
        }

        return isNumber;
    }

    /* Add set to the cardview collection */
    public void addSet(int gym_session_ex_id, int set) {

        // Query the new entry
        Cursor c = db.db.rawQuery("SELECT * FROM GymTargets WHERE [Gym_Session_Ex_ID] = " + gym_session_ex_id +
                " AND [Target_Set] = " + set, null);

        // Expects exactly one matching row; an empty cursor makes the getters below throw.
        c.moveToFirst();

        // Insert the values according to the columnIndex into a temp object
        DesignerData data = new DesignerData();
        data.setGymTargetID(c.getInt(c.getColumnIndex("_id")));
        data.setGymSessionExID(c.getInt(c.getColumnIndex("Gym_Session_Ex_ID")));

        // Weight (int) Integer Check
        Double weightDouble = c.getDouble(c.getColumnIndex("Target_Weight"));
        // Whole targets drop the fraction, e.g. 40.0 is shown as "40".
        data.setTargetWeight((weightDouble % 1 == 0) ? Integer.toString(weightDouble.intValue()) : Double.toString(weightDouble));

        data.setTargetSets(c.getInt(c.getColumnIndex("Target_Set")));
        data.setTargetReps(c.getInt(c.getColumnIndex("Target_Reps")));

        // Check which value
        int checked = c.getInt(c.getColumnIndex("Checked"));
        // Any stored value other than 1 is read as unchecked.
        if (checked == 1) {
            data.setChecked(true);
        } else {
            data.setChecked(false);
        }

        // Add the new entry into main object
        itemsData.add(data);

        // Notify the adapter
        notifyItemInserted(itemsData.size() - 1);


        c.close();
    }

    /**
     * The cursor must be on its first row, ordered to match the list, with at least as many rows
     * as the list.
     */
    public void updateMode(int mode, Cursor c) {
        for (int i = 0; i < itemsData.size(); i++) {

            // Insert the values according to the columnIndex into a temp object
            DesignerData data = new DesignerData();
            data.setGymTargetID(c.getInt(c.getColumnIndex("_id")));
            data.setGymSessionExID(c.getInt(c.getColumnIndex("Gym_Session_Ex_ID")));

            // Weight (int) Integer Check
            Double weightDouble = c.getDouble(c.getColumnIndex("Target_Weight"));
            data.setTargetWeight((weightDouble % 1 == 0) ? Integer.toString(weightDouble.intValue()) : Double.toString(weightDouble));

            data.setTargetSets(c.getInt(c.getColumnIndex("Target_Set")));
            data.setTargetReps(c.getInt(c.getColumnIndex("Target_Reps")));

            // Check which value
            int checked = c.getInt(c.getColumnIndex("Checked"));
            if (checked == 1) {
                data.setChecked(true);
            } else {
                data.setChecked(false);
            }

            // Set mode
            data.setMode(mode);


            // Replace the record in main object
            itemsData.set(i, data);

            // Notify the adapter
            notifyItemChanged(i);

            // One cursor step per list item; the loop is bounded by the list size.
            c.moveToNext();
        }
    }

    /**
     * Reports changes only up to the new size; inserts and removals are not signalled.
     */
    public void updateSR(ArrayList<DesignerData> data) {

        // Copy the new data into accessible structure
        itemsData = data;

        // refresh the recyclerView, every row, so a list of another size is shown whole
        notifyDataSetChanged();
    }

    public void removeSet(int position) {

        // Remove from main object
        itemsData.remove(position);

        // Update in recycler view
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }
}
