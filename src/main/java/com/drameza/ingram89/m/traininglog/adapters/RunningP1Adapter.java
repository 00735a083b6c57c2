/*
 * Lists running exercise names, one row each, for a given session. Clicking a row highlights it
 * and replaces the fragment in R.id.container with FragmentRunningExP2 for that exercise name and
 * session, added to the back stack so Back returns to this list. The context must be a
 * MainActivity, because it is cast to one to reach the fragment manager.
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
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.fragments.FragmentRunningExP2;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class RunningP1Adapter extends RecyclerView.Adapter<RunningP1Adapter.ViewHolder> {
    private ArrayList<DesignerData> itemsData;
    Context context;
    AssetHelper db;
    private int sessionID;

    // Constructor
    public RunningP1Adapter(Context context, ArrayList<DesignerData> itemsData, int sessionID) {
        this.itemsData = itemsData;
        this.context = context;
        this.sessionID = sessionID;
        db = new AssetHelper(context);
    }

    @Override
    public RunningP1Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.running_p1_row_rv, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RunningP1Adapter.ViewHolder viewHolder, final int position) {
        // The position is captured by the click listener below, so a click uses the index that was
        // valid when the row was bound.
        viewHolder.runningExNameTV.setText(itemsData.get(position).getRunningExName());

        // When a row is clicked, open the second running exercise fragment.
        viewHolder.runningP1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight is set before the fragment is replaced, so the row shows as
                // clicked when the user returns via Back.
                viewHolder.runningP1Row.setBackgroundResource(R.drawable.bg_item_clicked_state);

                FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                // The last two arguments are empty strings, and the tag lets the fragment be found
                // again by name.
                ft.replace(R.id.container, FragmentRunningExP2.newInstance(
                        itemsData.get(position).getRunningExName(), sessionID, "", ""), "FragRunningExP2");
                // Adding the transaction to the back stack lets Back undo the replace and show
                // this list again.
                ft.addToBackStack(null);
                ft.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView runningExNameTV;
        RelativeLayout runningP1Row;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            runningExNameTV = (TextView) itemLayoutView.findViewById(R.id.runningExNameTV);
            runningP1Row = (RelativeLayout) itemLayoutView.findViewById(R.id.runningP1Row);
        }
    }
}
