/*
 * Shows a workout-stats list in a RecyclerView that mixes section headers and exercise rows from
 * one list of DesignerData. Each entry's header value picks its view type, the type picks the
 * layout and holder in onCreateViewHolder, and onBindViewHolder fills that holder from the same
 * entry. Header entries show a program title; row entries show a numbered exercise with its
 * heading name as the value.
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

public class WorkOutStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_VIEW_TYPE_SECTION_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_SECTION_ITEM = 1;

    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear only after
     * the adapter is notified.
     */
    private ArrayList<DesignerData> myData;
    private Context mContext;


    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView sequenceIDTV;
        public TextView exerciseTV;
        public TextView valueTV;
        public RowHolder(View v) {
            super(v);
            sequenceIDTV = (TextView) v.findViewById(R.id.sequenceIDTV);
            exerciseTV = (TextView) v.findViewById(R.id.exerciseTV);
            valueTV = (TextView) v.findViewById(R.id.valueTV);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView totalTV;

        public HeaderHolder(View v) {
            super(v);
            totalTV = (TextView) v.findViewById(R.id.totalTV);


        }
    }

    public WorkOutStatsAdapter (Context context, ArrayList<DesignerData> data) {
        this.myData = data;

        inflater = LayoutInflater.from(context);
        mContext = context;

    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this id only when stable ids are enabled on the adapter.
        return myData.get (position).getId ();
    }

    @Override
    public int getItemViewType(int position) {
        DesignerData data = myData.get (position);
        // Header value 0 marks a section header, anything else is a row.
        return data.getHeader () == 0 ? ITEM_VIEW_TYPE_SECTION_HEADER : ITEM_VIEW_TYPE_SECTION_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType, so a header entry always gets the header layout and
        // any other entry gets the row layout.
        if (viewType == ITEM_VIEW_TYPE_SECTION_HEADER) {
            View view = inflater.inflate (R.layout.work_out_stats_header, parent, false);
            holder = new HeaderHolder (view);
        } else {
            // Assumption: The other types are always SectionItem.
            View view = inflater.inflate (R.layout.work_out_stats_row_rv, parent, false);
            holder = new RowHolder (view);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type; this holds because
        // onCreateViewHolder pairs each type with exactly one holder class.
        if (holder instanceof WorkOutStatsAdapter.HeaderHolder) {
            WorkOutStatsAdapter.HeaderHolder headerHolder = (WorkOutStatsAdapter.HeaderHolder) holder;
            headerHolder.totalTV.setText(myData.get(position).getTpTitle());
        } else {
            WorkOutStatsAdapter.RowHolder rowHolder = (WorkOutStatsAdapter.RowHolder) holder;
            // Appends a dot and a space to the sequence number, so a sequence ID of 3 is shown as
            // "3. ".
            rowHolder.sequenceIDTV.setText(myData.get(position).getSequenceID() + ". ");
            rowHolder.exerciseTV.setText(myData.get(position).getGymExName());
            // The value column shows the entry's heading name.
            rowHolder.valueTV.setText(myData.get(position).getHeadingName());
        }
    }

    @Override
    public int getItemCount() {
        return myData.size();
    }


}
