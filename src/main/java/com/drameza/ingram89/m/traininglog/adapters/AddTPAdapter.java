/*
 * Lists training plans as rows that show a title, a creation date and a summary of phases, weeks
 * and workouts. Each row has a checkbox that acts as a single choice. The checked state lives in
 * each DesignerData rather than in the views, so every rebind restores it from the list. Checking
 * one row clears the flag on every other row and asks the adapter to redraw those rows; unchecking
 * changes only that row.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class AddTPAdapter extends RecyclerView.Adapter<AddTPAdapter.ViewHolder>{

    private ArrayList<DesignerData> itemsData;
    private Context context;
    private AssetHelper db;

    public AddTPAdapter(Context context, ArrayList<DesignerData> itemsData){
        this.itemsData = itemsData;
        this.context = context;
        this.db = new AssetHelper( context);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_tp_row_rv, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tpTitle.setText(itemsData.get(position).getTpTitle());
        viewHolder.dateCreated.setText(itemsData.get(position).getDateCreated());
        // For 3 phases, 12 weeks and 36 sessions this reads "3 Phases    12 Weeks     36
        // Workouts".
        viewHolder.tpStructureTV.setText(itemsData.get(position).getNoOfPhases() + " Phases"+"    "+itemsData.get(position).getNoOfWeeks() +" Weeks" + "     "+
                itemsData.get(position).getNoOfSessions() + " Workouts");
        // The old listener is dropped before the checked state is set, so a recycled holder does
        // not report the previous row's change here.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(itemsData.get(position).getChecked());

            // The listener uses the index captured at bind time, not the holder's current
            // position.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // With three rows, checking row 1 sets rows 0 and 2 to false and redraws them.
                    // Row 1 is set to true without a redraw, because its box already shows the
                    // tick.
                    if (isChecked) {
                        for(int i = 0; i < itemsData.size(); i++){
                            if(i != position){
                                itemsData.get(i).setChecked(false);
                                notifyItemChanged(i);
                            } else {
                                itemsData.get(i).setChecked(true);
                            }
                        }
                    } else {
                        // Unchecking leaves the other rows as they are, so it is possible for no
                        // row to be checked.
                        itemsData.get(position).setChecked(false);
                    }
                }

            });
    }
    
    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dateCreated;
        public TextView tpTitle;
        public TextView tpStructureTV;
        public CheckBox checkBox;
        public ImageView myTPsOverflowIV;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            dateCreated = (TextView)itemLayoutView.findViewById(R.id.date);
            tpTitle = (TextView)itemLayoutView.findViewById(R.id.tpTitle);
            tpStructureTV = (TextView)itemLayoutView.findViewById(R.id.tpStructureTV);
            myTPsOverflowIV = (ImageView)itemLayoutView.findViewById(R.id.myTPsOverflowIV);
            checkBox = (CheckBox)itemLayoutView.findViewById(R.id.checkBox2);
        }
    }
}
