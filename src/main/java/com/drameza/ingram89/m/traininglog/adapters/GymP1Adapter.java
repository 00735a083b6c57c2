/*
 * Shows a list of titles, one row each; tapping a row highlights it and swaps the fragment in the
 * activity's container for a FragmentGymExP2 built from that row's title and the session ID given
 * to the constructor. The transaction goes on the back stack, so Back returns to this list.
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
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymExP2;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.Collections;
import java.util.List;

public class GymP1Adapter extends RecyclerView.Adapter<GymP1Adapter.MyViewHolder> {

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView gymTitle;
        RelativeLayout gymP1Row;


        public MyViewHolder(View itemView) {
            super(itemView);

            gymTitle = itemView.findViewById(R.id.gymTitleTV);
            gymP1Row = itemView.findViewById(R.id.gymP1Row);
        }
    }

    /**
     * Starts as an empty list, but the constructor always replaces it with the caller's list. Only
     * the reference is stored, so changes the caller makes show up after a notify call.
     */
    List<DesignerData> data = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Not used for display; it is only forwarded to the next fragment so it opens in the same
     * session.
     */
    private int sessionID;

    // Constructor
    public GymP1Adapter(Context context, List<DesignerData> data, int sessionID) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.sessionID =sessionID;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gym_p1_row_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final DesignerData current  = data.get(position);

        holder.gymTitle.setText(current.gymP1Title);

        // The handler casts the adapter's context to MainActivity, so the adapter must be built
        // with that activity as its context; any other context throws ClassCastException on the
        // first tap.
        holder.gymP1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set background highlight
                holder.gymP1Row.setBackgroundResource(R.drawable.bg_item_clicked_state);

                // Load next fragment
                FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // The row title is passed as both the first and the third argument. The tag lets
                // the fragment be looked up later with findFragmentByTag.
                ft.replace(R.id.container, FragmentGymExP2.newInstance(current.gymP1Title, sessionID, current.gymP1Title), "FragTestsP2Designer");
                // A null name puts the transaction on the back stack without a name, so Back pops
                // it and shows this list again.
                ft.addToBackStack(null);
                ft.commit();
            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

}
