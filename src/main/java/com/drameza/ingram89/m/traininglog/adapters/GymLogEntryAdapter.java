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
 * Adapter for the sets of one exercise in a gym log. Each row shows weight and reps that can be
 * edited in place and written back to the GymProgress table; in delete mode a checkbox marks rows
 * for removal.
 */
public class GymLogEntryAdapter extends RecyclerView.Adapter<GymLogEntryAdapter.MyViewHolder> {

    /* Designated view holder */
    class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox3;
        TextView setTV;
        TextView kgTV;
        EditText gymWeightET;
        EditText gymRepsET;

        public MyViewHolder(View itemView) {
            super(itemView);

            checkBox3 = itemView.findViewById(R.id.checkBox3);
            setTV = itemView.findViewById(R.id.setTV);
            kgTV = itemView.findViewById(R.id.kgTV);
            gymWeightET = itemView.findViewById(R.id.gymWeightET);
            gymRepsET = itemView.findViewById(R.id.gymRepsET);
        }
    }

    private Context context;
    private LayoutInflater inflater;
    ArrayList<DesignerData> itemsData;
    /**
     * Shared scratch field used by addSet and updateMode while converting the stored weight; it
     * holds no state between calls.
     */
    Double weightDouble;

    int MODE;
    /**
     * A row shows its checkbox only when its own mode equals this value; the MODE field passed to
     * the constructor is not what decides this.
     */
    int MODE_DELETE = 1;

    // Database
    AssetHelper db;

    // Constructor
    public GymLogEntryAdapter(Context context, ArrayList<DesignerData> itemsData, int MODE) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemsData = itemsData;
        this.MODE = MODE;

        // Each adapter opens its own AssetHelper, and every edit below writes through it straight
        // away.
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
            // The checked state is re-applied on every bind because recycled holders keep the last
            // row's checkbox state.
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
        // The set label comes from the adapter position plus one, not from the stored Set column,
        // so after a removal the labels renumber, e.g. removing "Set 2" of three makes the old
        // "Set 3" read "Set 2".
        holder.setTV.setText("Set " + (position + 1));
        holder.gymWeightET.setText("" + current.getGymWeightIntResult());
        holder.gymRepsET.setText("" + current.getGymRepsIntResult());


        holder.gymWeightET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The weight is saved only when the field loses focus, so a value still being
                // typed is not written if the view is dropped while focused.
                if (!hasFocus) {

                    // Get input as String
                    EditText gymWeightET = (EditText) v;

                    // If input is not empty
                    if (gymWeightET.getText().toString().length() != 0) {
                        // Input that is not a valid double is ignored, leaving both the model and
                        // the database on the old value.
                        if (isDouble(gymWeightET.getText().toString())) {
                            // Input is double so store the data in designer class, update the entry value
                            // and update the database

                            // Set new entry in designer class
                            current.setGymWeightIntResult(gymWeightET.getText().toString());


                            // Update the database with the new entry
                            db.updateGymProgressInt(current.getGymProgressID(),
                                    Double.parseDouble(current.getGymWeightIntResult()),
                                    current.getGymRepsIntResult());

                        }
                    }

                }
            }
        });

        holder.gymRepsET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    // Get the input
                    EditText gymRepsET = (EditText) v;

                    // if entry is not blank
                    if (gymRepsET.getText().toString().length() != 0) {

                        // Set it as the gymReps Value
                        current.setGymRepsIntResult(Integer.parseInt(gymRepsET.getText().toString()));

                        db.updateGymProgressInt(current.getGymProgressID(),
                                Double.parseDouble(current.getGymWeightIntResult()),
                                current.getGymRepsIntResult());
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
        Cursor c = db.db.rawQuery("SELECT * FROM GymProgress WHERE [Gym_Session_Ex_ID] = " + gym_session_ex_id +
                " AND [Set] = " + set, null);

        // Expects exactly one matching row; when none matches, the getters below throw on the
        // empty cursor.
        c.moveToFirst();

        // Insert the values according to the columnIndex into a temp object
        DesignerData data = new DesignerData();
        data.setGymProgressID(c.getInt(c.getColumnIndex("_id")));
        data.setGymSessionExID(c.getInt(c.getColumnIndex("Gym_Session_Ex_ID")));

        // Weight (int) Integer Check
        weightDouble = c.getDouble(c.getColumnIndex("Weight(int)"));
        // Whole numbers are shown without a fraction, e.g. 60.0 becomes "60" while 62.5 stays
        // "62.5".
        data.setGymWeightIntResult((weightDouble % 1 == 0) ? Integer.toString(weightDouble.intValue()) : Double.toString(weightDouble));

        data.setSets(c.getInt(c.getColumnIndex("Set")));
        data.setGymRepsIntResult(c.getInt(c.getColumnIndex("Reps(int)")));

        // Check which value
        int checked = c.getInt(c.getColumnIndex("Checked"));
        // Checked is stored as an integer, and any value other than 1 is read as unchecked.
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
     * Rebuilds every row from the cursor and applies the given mode. The cursor must already be
     * positioned on the first row, with its rows in the same order as the list and at least as
     * many of them.
     */
    public void updateMode(int mode, Cursor c) {
        for (int i = 0; i < itemsData.size(); i++) {

            // Insert the values according to the columnIndex into a temp object
            DesignerData data = new DesignerData();
            // Gym_Session_Ex_ID is not copied here, unlike in addSet, so rebuilt rows leave it at
            // DesignerData's default.
            data.setGymProgressID(c.getInt(c.getColumnIndex("_id")));

            // Weight (int) Integer Check
            weightDouble = c.getDouble(c.getColumnIndex("Weight(int)"));
            data.setGymWeightIntResult((weightDouble % 1 == 0) ? Integer.toString(weightDouble.intValue()) : Double.toString(weightDouble));

            data.setSets(c.getInt(c.getColumnIndex("Set")));
            data.setGymRepsIntResult(c.getInt(c.getColumnIndex("Reps(int)")));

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

            // Advances one row per list item; the loop is bounded by the list size, not by the
            // cursor.
            c.moveToNext();
        }
    }

    public void removeSet(int position) {

        // Remove from main object
        itemsData.remove(position);

        // Update in recycler view
        notifyItemRemoved(position);
    }

    /**
     * Swaps in the new list and redraws every row, so a list that grew or shrank is shown whole.
     */
    public void updateSR(ArrayList<DesignerData> data) {

        // Copy the new data into accessible structure
        itemsData = data;

        // refresh the recyclerView
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }


}
