/*
 * Lists gym exercises, and a row tap does something different depending on the SECTION mode set at
 * construction. In training calendar mode a tap appends the exercise to a session in the database.
 * In progress and personal best modes a tap opens a detail fragment. In replace mode a tap swaps
 * the exercise of one session entry and pops back to the previous screen. The progress and
 * personal best modes also show a count or a best value in each row. The image in every row opens
 * that exercise's description in any mode. setData replaces the whole list with a copy and redraws
 * it.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.fragments.FragmentExerciseDescriptions;
import com.drameza.ingram89.m.traininglog.fragments.FragmentPBDetails;
import com.drameza.ingram89.m.traininglog.fragments.FragmentProgressExHistGraph;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class GymExSelectionAdapter extends RecyclerView.Adapter<GymExSelectionAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    ArrayList<DesignerData> itemsData;
    private Context context;
    /**
     * Used only in training calendar mode, as the session that taps add exercises to.
     */
    private int sessionID;
    /**
     * Compared against the four mode constants below; a value that matches none of them leaves row
     * taps with no effect.
     */
    int SECTION;
    int SECTION_TRAINING_CALENDAR = 0;
    int SECTION_PROGRESS = 4;
    int SECTION_PB = 5;
    int SECTION_REPLACE = 6;
    /**
     * Used only in replace mode, as the session entry whose exercise is swapped.
     */
    int gym_session_ex_id;

    AssetHelper db;
    public GymExSelectionAdapter(Context context, ArrayList<DesignerData> itemsData, int sessionID, int SECTION, int gym_session_ex_id){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemsData = itemsData;
        this.sessionID = sessionID;
        this.SECTION = SECTION;
        this.gym_session_ex_id = gym_session_ex_id;
        db = new AssetHelper(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =inflater.inflate(R.layout.gym_ex_selection_row_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DesignerData current = itemsData.get(position);
        holder.gymTitle.setText(current.getGymExName());
        // exCountTV is written only in progress and personal best modes; in other modes it keeps
        // whatever the layout gives it.
        if (SECTION == SECTION_PROGRESS){
            if(current.getIsProgressThere() == 1){
                // A flag of 1 shows the session count. Any other value blanks the field, so a
                // recycled row does not keep an earlier count.
                holder.exCountTV.setText("" + current.getNoOfSessions());
            } else {
                holder.exCountTV.setText("");
            }
        }
        if (SECTION == SECTION_PB){
            if(current.getIsPBSet() == 1){
                // For a best of 120 the text is "120 " followed by the current
                // GlobalVariables.MeasurementUnit.
                holder.exCountTV.setText(current.getPB() + " " + GlobalVariables.MeasurementUnit);
            } else {
                holder.exCountTV.setText("");
            }
        }

        holder.gymP1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SECTION == SECTION_TRAINING_CALENDAR) {
                    // COUNT(*) always returns exactly one row, so moveToFirst lands on it. If the
                    // session already holds three entries, the new one gets sequence 4.
                    Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM GymSessions WHERE Session_ID = " + sessionID, null);
                    c.moveToFirst();
                    int sequence = c.getInt(0) + 1;
                    c.close();
                    db.insertInToGymSession(sessionID, itemsData.get(position).getGymExID(), sequence);
                    // When the tapped entry's session status ID is 4, a resume toast is shown
                    // before the "added" toast.
                    if (itemsData.get(position).getSessionStatusID() == 4){
                        if (SECTION == SECTION_TRAINING_CALENDAR) {
                            Toast.makeText(context, "Workout resumed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Editing resumed", Toast.LENGTH_SHORT).show();
                        }
                    }
                    db.updateSessionTypeID(sessionID, 2, 3);
                    Toast.makeText(context, itemsData.get(position).getGymExName() + " added", Toast.LENGTH_SHORT).show();
                } else if (SECTION == SECTION_PROGRESS){
                    FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction;

                    transaction = manager.beginTransaction();
                    // The progress and personal best screens share the "FragmentProgressDetails"
                    // tag.
                    transaction.replace(R.id.container, FragmentProgressExHistGraph.newInstance(current.getGymExName(), current.getGymExID()), "FragmentProgressDetails");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (SECTION == SECTION_PB){
                    FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction;

                    transaction = manager.beginTransaction();
                    transaction.replace(R.id.container, FragmentPBDetails.newInstance(current.getGymExName(), current.getPB(), current.getDate()), "FragmentProgressDetails");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (SECTION == SECTION_REPLACE) {
                    // The database update runs before the back stack is popped, so the swap is
                    // stored before this list is left.
                    db.updateGymEx(gym_session_ex_id, itemsData.get(position).getGymExID());
                    FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                    manager.popBackStack();
                }
            }
        });

        // This listener does not check SECTION, so the description screen can be reached from
        // every mode.
        holder.gymExIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.container, FragmentExerciseDescriptions.newInstance(current.getGymExID(), ""), "FragmentExerciseDescriptions");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    public void setData( ArrayList<DesignerData> data) {
        // Copying into a new ArrayList means later additions to or removals from the caller's list
        // are not seen here. notifyDataSetChanged then rebinds every row, so each listener's
        // position matches the new list.
        this.itemsData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout gymP1Row;
        ImageView gymExIV;
        TextView gymTitle;
        TextView exCountTV;
        public MyViewHolder(View itemView) {
            super(itemView);
            gymP1Row = (RelativeLayout)itemView.findViewById(R.id.gymP1Row);
            gymExIV = (ImageView)itemView.findViewById(R.id.gymExIV);
            gymTitle = (TextView) itemView.findViewById(R.id.gymTitleTV);
            exCountTV = (TextView) itemView.findViewById(R.id.exCountTV);
        }
    }
}
