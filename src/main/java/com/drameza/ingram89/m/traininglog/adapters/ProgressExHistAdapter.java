/*
 * Shows an exercise's history as a mix of date header rows and data rows in one list.
 * getItemViewType marks an item as a header when getHeader() is 0 and as a data row otherwise.
 * onCreateViewHolder inflates the matching layout and holder for each type, and onBindViewHolder
 * fills in either the date alone or date, weight and reps. updateRV swaps in a new list and
 * redraws everything.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class ProgressExHistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_VIEW_TYPE_SECTION_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_SECTION_ITEM = 1;

    private Context mContext;
    private ArrayList<DesignerData> myData;
    private LayoutInflater inflater;

    public ProgressExHistAdapter(Context context, ArrayList<DesignerData> data) {
        this.myData = data;
        inflater = LayoutInflater.from(context);

        this.mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // Gives each row its DesignerData id; RecyclerView uses this only if stable IDs are
        // enabled with setHasStableIds(true).
        return myData.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a header value of exactly 0 gives a header row; 1, -1 or any other value gives a
        // data row.
        return myData.get(position).getHeader() == 0 ? ITEM_VIEW_TYPE_SECTION_HEADER : ITEM_VIEW_TYPE_SECTION_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Each view type maps to one layout and one holder class, which onBindViewHolder relies
        // on.
        if (viewType == ITEM_VIEW_TYPE_SECTION_HEADER) {
            View view = inflater.inflate(R.layout.ex_hist_date_row_rv, parent, false);
            holder = new HeaderHolder(view);
        } else {
            View view = inflater.inflate(R.layout.ex_hist_data_row_rv, parent, false);
            holder = new RowHolder(view);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's class; this agrees with the view type because each type is
        // only ever built as one class.
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;

            headerHolder.dateTV.setText(myData.get(position).getDate());

        } else {
            RowHolder rowHolder = (RowHolder) holder;

            rowHolder.dateTV.setText(myData.get(position).getDate());
            // Weight and reps arrive as ready-made strings, so no formatting happens here.
            rowHolder.weightTV.setText(myData.get(position).getProgressWeightString());
            rowHolder.repsTV.setText(myData.get(position).getProgressRepsString());

        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView dateTV;

        public HeaderHolder(View v) {
            super(v);
            dateTV = (TextView) v.findViewById(R.id.dateTV);

        }
    }

    public static class RowHolder extends RecyclerView.ViewHolder {

        public TextView dateTV, weightTV, repsTV;

        public RowHolder(View v) {
            super(v);
            dateTV = (TextView) v.findViewById(R.id.dateTV);
            weightTV = (TextView) v.findViewById(R.id.weightTV);
            repsTV = (TextView) v.findViewById(R.id.repsTV);

        }
    }

    //method to re-populate and  update new LIST
    public void updateRV(ArrayList<DesignerData> data) {

        // Replaces the list reference, and since no per-item changes are known,
        // notifyDataSetChanged rebinds all rows.
        this.myData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return myData.size();
    }
}
