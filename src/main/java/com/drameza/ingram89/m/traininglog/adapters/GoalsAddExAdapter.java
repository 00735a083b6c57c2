/*
 * Binds each DesignerData item to a row that shows its exercise name. Tapping a row replaces the
 * screen in MainActivity's R.id.container with FragmentNewGymGoal for that exercise's id and name,
 * and puts the change on the back stack so Back returns here. The adapter keeps the caller's list
 * reference and reads it on every bind and count.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.fragments.FragmentNewGymGoal;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

/**
 * Lists gym exercises by name; tapping one opens the new-goal form for that exercise.
 */
public class GoalsAddExAdapter extends RecyclerView.Adapter<GoalsAddExAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    ArrayList<DesignerData> myData;
    /**
     * Must be MainActivity, because the click handler casts it to reach its fragment manager.
     */
    private Context context;

    public GoalsAddExAdapter(Context context, ArrayList<DesignerData> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.myData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goals_row_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so that the listener captures this row's item. A recycled holder gets a new
        // listener on each bind, so a tap always opens the exercise currently shown.
        final DesignerData current = myData.get(position);
        holder.title.setText(current.getGymExName());
        holder.goalsTitleRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = ((MainActivity) context).getSupportFragmentManager().beginTransaction();
                // The tag lets other code find the form with findFragmentByTag.
                transaction.replace(R.id.container, FragmentNewGymGoal.newInstance(current.getGymExID(), current.getGymExName()), "FragmentNewGymGoal");
                // Back pops this transaction and restores the screen that showed this list.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return myData.size();
    }

    /**
     * Caches the row's views so they are looked up once per holder rather than on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout goalsTitleRL;

        public MyViewHolder(View itemView) {
            super(itemView);
            goalsTitleRL = (RelativeLayout) itemView.findViewById(R.id.goalsTitleRL);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
