/*
 * Each bound row reads one DesignerData entry by index: the exercise name goes into the title and
 * the five rep max values go into the edit fields. A tap on the whole row starts a fragment
 * transaction through the host MainActivity. The transaction replaces the main container and is
 * added to the back stack, so Back returns to this list.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.fragments.FragmentRMSelect;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

/**
 * Shows gym exercises with their 1, 3, 5, 8 and 10 rep max values in editable fields; a row opens
 * FragmentRMSelect for its exercise.
 */
public class GoalsGymAdapter extends RecyclerView.Adapter<GoalsGymAdapter.ViewHolder>{

    private ArrayList<DesignerData> itemsData;
    Context context;
    AssetHelper db;

    public GoalsGymAdapter(Context context, ArrayList<DesignerData> itemsData){
        this.itemsData = itemsData;
        this.context = context;
        this.db = new AssetHelper( context);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goals_gym_row_rv, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Declared final so the click listener keeps this row's entry; each rebind of a recycled
        // holder sets a new listener with the new entry.
        final DesignerData current = itemsData.get(position);
        viewHolder.title.setText(current.getGymExName());
        // A row opens the exercise's goals per rep max.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to MainActivity, so the adapter must be created with that
                // activity.
                FragmentTransaction ft = ((MainActivity) context).getSupportFragmentManager().beginTransaction();
                // The exercise id and name are handed to the new fragment. The "FragmentRMSelect"
                // tag lets it be found in the manager later.
                ft.replace(R.id.container, FragmentRMSelect.newInstance(current.getGymExID(), current.getGymExName()), "FragmentRMSelect");
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        // Appending an empty string passes the value as text, so an int 100 shows as "100". A bare
        // int would be read by setText as a string resource id.
        viewHolder.RM_1_ET.setText(current.get1RM() + "");
        viewHolder.RM_3_ET.setText(current.get3RM() + "");
        viewHolder.RM_5_ET.setText(current.get5RM() + "");
        viewHolder.RM_8_ET.setText(current.get8RM() + "");
        viewHolder.RM_10_ET.setText(current.get10RM() + "");
    }
    
    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public EditText RM_1_ET;
        public EditText RM_3_ET;
        public EditText RM_5_ET;
        public EditText RM_8_ET;
        public EditText RM_10_ET;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            title = (TextView)itemLayoutView.findViewById(R.id.title);
            RM_1_ET = (EditText) itemLayoutView.findViewById(R.id.RM_1_ET);
            RM_3_ET = (EditText) itemLayoutView.findViewById(R.id.RM_3_ET);
            RM_5_ET = (EditText) itemLayoutView.findViewById(R.id.RM_5_ET);
            RM_8_ET = (EditText) itemLayoutView.findViewById(R.id.RM_8_ET);
            RM_10_ET = (EditText) itemLayoutView.findViewById(R.id.RM_10_ET);
        }
    }
}
