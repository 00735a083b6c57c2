/*
 * Shows goal categories as titled rows, and a tap on a row swaps the main container for a goals
 * screen. A row titled "Testing" opens FragmentGoalsTests; any other title opens FragmentGoalsGym
 * for the plan id given to the constructor. Both screens go on the back stack, so Back returns to
 * this list. The context must be a MainActivity so that its fragment manager can be reached.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGoalsGym;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGoalsTests;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.Collections;
import java.util.List;

public class GoalsAdapter extends RecyclerView.Adapter<GoalsAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    List<DesignerData> data = Collections.emptyList();
    private Context context;
    /**
     * Passed on to FragmentGoalsGym for every row that is not the testing row.
     */
    private int tp_name_id;
    public GoalsAdapter(Context context, List<DesignerData> data, int tp_name_id){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.tp_name_id = tp_name_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goals_row_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
            final DesignerData current = data.get(position);
            holder.title.setText(current.title);
        holder.goalsTitleRV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked background is set before navigating and is not reset here, so the
                // row keeps it until it is rebound.
                holder.goalsTitleRV.setBackgroundResource(R.drawable.bg_item_clicked_state);
                    FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction;

                    transaction = manager.beginTransaction();
                // The match is exact and case-sensitive, and title must not be null or this line
                // throws.
                if (current.title.equals("Testing")) {
                    transaction.replace(R.id.container, FragmentGoalsTests.newInstance("", ""), "fragTestGoals");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    // Uses the same tag as the testing branch, so a lookup by "fragTestGoals"
                    // finds whichever goals screen is showing.
                    transaction.replace(R.id.container, FragmentGoalsGym.newInstance(tp_name_id, ""), "fragTestGoals");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout goalsTitleRV;

        public MyViewHolder(View itemView) {
            super(itemView);
            goalsTitleRV = (RelativeLayout)itemView.findViewById(R.id.goalsTitleRL);
            title = (TextView)itemView.findViewById(R.id.title);
        }
    }
}
