/*
 * Lists past workout sessions, mixing header rows that show only a date with session rows. A row
 * is a header when getHeader() is 0 and a session row otherwise, and each type has its own layout
 * and holder. A session row shows its date, a label, four totals, and opens
 * FragmentProgressWorkOutDetails for that session when tapped. The screen change goes on the back
 * stack and needs the Context to be MainActivity.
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
import com.drameza.ingram89.m.traininglog.fragments.FragmentProgressWorkOutDetails;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class ProgressWorkOutSessionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for rows whose getHeader() is 0, built as HeaderHolder from
     * prog_work_out_days_between_row_rv.
     */
    private static final int ITEM_VIEW_TYPE_SECTION_DAYS_BETWEEN = 0;
    private static final int ITEM_VIEW_TYPE_SECTION_ITEM = 1;
    private ArrayList<DesignerData> myData;
    private LayoutInflater inflater;
    private Context mContext;

    public ProgressWorkOutSessionsAdapter(Context context, ArrayList<DesignerData> data) {
        this.myData = data;
        inflater = LayoutInflater.from(context);

        this.mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // Row id comes from getId; RecyclerView uses it only when stable IDs are enabled.
        return myData.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, getHeader() of 0 gives type 0 (header), and 1 or any other value gives type
        // 1 (session row).
        return myData.get(position).getHeader() == 0 ? ITEM_VIEW_TYPE_SECTION_DAYS_BETWEEN : ITEM_VIEW_TYPE_SECTION_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == ITEM_VIEW_TYPE_SECTION_DAYS_BETWEEN) {
            View view = inflater.inflate(R.layout.prog_work_out_days_between_row_rv, parent, false);
            holder = new HeaderHolder(view);
        } else {
            View view = inflater.inflate(R.layout.prog_work_out_session_row_rv, parent, false);
            holder = new RowHolder(view);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Branches on the holder class, which matches the view type since onCreateViewHolder
        // builds one class per type.
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;

            headerHolder.dateTV.setText(myData.get(position).getDate());

        } else {
            RowHolder rowHolder = (RowHolder) holder;

            rowHolder.dateTV.setText(myData.get(position).getDate());
            // The session label is read through getProgressWeightString, the same getter the
            // exercise history rows use for weight.
            rowHolder.sessionTV.setText(myData.get(position).getProgressWeightString());
            // The four totals go straight to setText with no formatting here.
            rowHolder.totalExTV.setText(myData.get(position).getTotal1());
            rowHolder.totalLoadVolTV.setText(myData.get(position).getTotal2());
            rowHolder.totalRepVolTV.setText(myData.get(position).getTotal3());
            rowHolder.totalIntensityTV.setText(myData.get(position).getTotal4());

            // Set on every bind, replacing the listener from the holder's last use, so a recycled
            // row opens its current session.
            rowHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                // Reads session ID, exercise ID, label and full date from myData at click time
                // using the bound position, and passes 1 as the third argument.
                @Override
                public void onClick(View v) {

                    //create a FragmentManager
                    FragmentManager fm = ((MainActivity) mContext).getSupportFragmentManager();
                    //create a FragmentTransaction to begin the transaction and replace the Fragment
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    //replace the fragment
                    fragmentTransaction.replace(R.id.container,
                            FragmentProgressWorkOutDetails.newInstance(myData.get(position).getSessionID(), myData.get(position).getGymExID(), 1, myData.get(position).getProgressWeightString(), myData.get(position).getFullDate()), "FragmentProgressWorkOutDetails");
                    // Back stack entry lets Back return from the session details to this list.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            });

        }
    }

    /**
     * Header rows carry only a date, so there is nothing to click.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView dateTV;

        public HeaderHolder(View v) {
            super(v);
            dateTV = (TextView) v.findViewById(R.id.dateTV);

        }
    }

    /**
     * Holds the session row's views, including the RelativeLayout that takes the tap.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {

        public TextView dateTV, sessionTV, totalExTV, totalLoadVolTV, totalRepVolTV, totalIntensityTV;
        public RelativeLayout relativeLayout;

        public RowHolder(View v) {
            super(v);
            relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            dateTV = (TextView) v.findViewById(R.id.dateTV);
            sessionTV = (TextView) v.findViewById(R.id.sessionTV);
            totalExTV = (TextView) v.findViewById(R.id.totalExTV);
            totalLoadVolTV = (TextView) v.findViewById(R.id.totalLoadVolTV);
            totalRepVolTV = (TextView) v.findViewById(R.id.totalRepVolTV);
            totalIntensityTV = (TextView) v.findViewById(R.id.totalIntensityTV);

        }
    }

    @Override
    public int getItemCount() {
        return myData.size();
    }

}
