/*
 * Lists exercises with their personal-best values, one pb_row_rv row per DesignerData item,
 * showing the exercise name beside its PB. Rows have no click handling; the adapter only displays
 * the list it was given.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class PBAdapter extends RecyclerView.Adapter<PBAdapter.ViewHolder> {

    /**
     * Saved from the constructor; binding does not use it.
     */
    Context context;
    AssetHelper db;
    private ArrayList<DesignerData> itemsData;

    public PBAdapter(Context context, ArrayList<DesignerData> itemsData) {
        this.itemsData = itemsData;
        this.context = context;

        db = new AssetHelper(context);

    }

    @Override
    public PBAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_row_rv, null);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PBAdapter.ViewHolder viewHolder, final int position) {

        viewHolder.title.setText(itemsData.get(position).getGymExName());
        // Prefixing "" turns the PB into a String for display. If getPB returns an int, passing it
        // bare would select the setText(int) overload, which treats the number as a string
        // resource ID.
        viewHolder.pb.setText("" + itemsData.get(position).getPB());

    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Holds the three views of a pb_row_rv row, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl;
        //create TextView
        public TextView title, pb;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            rl = (RelativeLayout) itemLayoutView.findViewById(R.id.pbRowRL);
            title = (TextView) itemLayoutView.findViewById(R.id.exTV);
            pb = (TextView) itemLayoutView.findViewById(R.id.pbTV);
        }
    }

}
