/*
 * Builds the list of one-rep-max (RM) rows for a gym exercise and opens the goal screen for the
 * row that is tapped. addRM empties the list it shares with the caller and refills it from table
 * GymGoalsRM in ascending RM order, counting the GymGoals rows linked to each RM id. Binding shows
 * the row title, plus a count badge only when that count is above zero. A tap replaces the
 * fragment in R.id.container with FragmentAddGymGoal for that exercise and RM and adds it to the
 * back stack.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.fragments.FragmentAddGymGoal;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class RMSelectAdapter extends RecyclerView.Adapter<RMSelectAdapter.MyViewHolder>  {

    private LayoutInflater inflater;
    ArrayList<DesignerData> myData;
    private Context context;
    private AssetHelper db;
    /**
     * Passed together with an RM id of 0 when the row titled All is tapped.
     */
    private int SECTION_ALL = 0;
    // FragmentAddGymGoal reads 1 as its exercise section; 2 is its RM section.
    private int SECTION_RM = 2;

    /**
     * The caller's list is kept by reference, so addRM's clear and refill change that same list.
     */
    public RMSelectAdapter(Context context,ArrayList<DesignerData> data) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.myData = data;
        db = new AssetHelper(context);
    }

    @Override
    public RMSelectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.gym_select_rm_row_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RMSelectAdapter.MyViewHolder holder, final int position) {

        DesignerData current = myData.get(position);
        holder.rmTitleTV.setText(current.getTitle());

        // Rows are recycled, so the badge is hidden explicitly; otherwise a row without goals
        // could keep the previous row's count.
        if(current.getAreGoalsPresent() == 1){
            holder.countTV.setVisibility(View.VISIBLE);
            holder.countTV.setText(current.getValue()+"");
        }
        else{
            holder.countTV.setVisibility(View.GONE);
        }

        holder.rowRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares the title exactly, so only a row whose title is "All" opens the goal
                // screen with RM id 0; any other row passes its own RM id.
                if(myData.get(position).getTitle().equals("All")){
                    FragmentTransaction transaction = ((MainActivity)context).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, FragmentAddGymGoal.newInstance((myData.get(position).getGymExID()),myData.get(position).getGymExName(),0,SECTION_ALL), "FragmentRMSelect");
                    // Back navigation returns from the goal screen to this list.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                else {

                    FragmentTransaction transaction = ((MainActivity)context).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, FragmentAddGymGoal.newInstance((myData.get(position).getGymExID()),myData.get(position).getGymExName(),myData.get(position).getRMID(),SECTION_RM), "FragmentRMSelect");
                    transaction.addToBackStack(null);
                    transaction.commit();

                }
            }});
    }


    @Override
    public int getItemCount() {
        return myData.size();
    }



    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rowRL;
        TextView rmTitleTV;
        TextView countTV;

        public MyViewHolder(View itemView) {

            super(itemView);

            rowRL = (RelativeLayout) itemView.findViewById(R.id.rowRL);
            rmTitleTV = (TextView) itemView.findViewById(R.id.rmTitleTV);
            countTV = (TextView)itemView.findViewById(R.id.countTV);
        }
    }

    public void addRM(int value,int gymExID, String gymExName) {

        // Rows already in the list, such as an All row the caller added, are dropped here.
        myData.clear();

        Cursor c = db.db.rawQuery("SELECT * FROM GymGoalsRM ORDER BY RM", null);
        c.moveToFirst();
        do {

            // Counts the goals that reference this RM row's _id, for example 2 goals for _id 3.
            Cursor countC = db.db.rawQuery("SELECT COUNT(*) FROM GymGoals WHERE RM_ID = "+c.getInt(c.getColumnIndex("_id")), null);
            countC.moveToFirst();
            int count = countC.getInt(0);

            DesignerData data = new DesignerData();
            // For an RM value of 5 the title becomes "5RM"; with _id 3 and 2 goals, the row stores
            // RMID 3 and a badge showing 2.
            data.setTitle(c.getInt(c.getColumnIndex("RM")) + "RM");
            data.setRMID(c.getInt(c.getColumnIndex("_id")));
            data.setGymExName(gymExName);
            data.setGymExID(gymExID);
            if(count > 0){
                data.setAreGoalsPresent(1);
                data.setValue(count);
            }
            else{
                data.setAreGoalsPresent(0);
            }
            myData.add(data);

        } while (c.moveToNext());

        // The whole list was replaced, so every visible row is rebound.
        notifyDataSetChanged();
    }
}
