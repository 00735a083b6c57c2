/*
 * Lists exercises by name; tapping a row appends that exercise to the current session in the
 * database and confirms with a toast. The new entry's sequence number is the session's current row
 * count in GymSessions plus one, so a session with 3 entries gets sequence 4. Each tap inserts
 * again, so tapping the same row twice adds the exercise twice, with sequences 4 and 5.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class GymP2Adapter extends RecyclerView.Adapter<GymP2Adapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView gymExName;
        public Button addGymExNameBtn;
        RelativeLayout gymP2Row;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            gymExName = itemLayoutView.findViewById(R.id.gymExNameTV);
            addGymExNameBtn = itemLayoutView.findViewById(R.id.addGymExNameBtn);
            // itemView is the field that super() set to the same inflated row, so this still
            // searches inside that layout.
            gymP2Row = itemView.findViewById(R.id.gymP2Row);
        }
    }


    /**
     * Holds the caller's list by reference; the adapter reads from it but never adds or removes
     * items.
     */
    private ArrayList<DesignerData> itemsData;
    Context context;

    /**
     * Its db field is used directly below for a raw count query.
     */
    AssetHelper db;

    private int sessionID;

    // Constructor
    public GymP2Adapter(Context context, ArrayList<DesignerData> itemsData, int sessionID) {
        this.itemsData = itemsData;
        this.context = context;
        this.sessionID = sessionID;

        db = new AssetHelper(context);
    }

    // Inflate the gym_p2_row_rv.xml file
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_ attributes get no parent layout params, so
        // RecyclerView supplies default ones.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gym_p2_row_rv, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }

    // Bind the view holder and call back the setText property
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.gymExName.setText(itemsData.get(position).getGymExName());

        viewHolder.gymP2Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add the selected exercise to the database
                int sequence;

                // sessionID is an int, so the concatenated text is always a plain number.
                Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM GymSessions WHERE Session_ID = "+sessionID, null);
                c.moveToFirst();

                // COUNT(*) always returns exactly one row, so moveToFirst and getInt(0) succeed
                // even for a new session. A count of 0 gives sequence 1.
                int size  = c.getInt(0);
                c.close();

                sequence = size+1;

                // position is the value captured when the row was bound, so it selects the
                // exercise shown in this row at that time.
                db.insertInToGymSession(sessionID, itemsData.get(position).getGymExID(), sequence);

                // Notify the user that the exercise is added
                Toast.makeText(context, itemsData.get(position).getGymExName()+" added", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Return list size
    @Override
    public int getItemCount() {
        return itemsData.size();
    }
}
