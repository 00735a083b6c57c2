/*
 * Shows the progress menu: each row has a title from getPhaseName and an image from
 * getSessionImage. A tap opens a screen chosen by the exact title text. "Exercise history" and
 * "PB's" both open FragmentGymExSelection, with SECTION_PROGRESS or SECTION_PB, and "Workout
 * history" opens FragmentProgressWorkOut. Each switch goes on the back stack, and the Context must
 * be MainActivity for the cast.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymExSelection;
import com.drameza.ingram89.m.traininglog.fragments.FragmentProgressWorkOut;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class ProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<DesignerData> itemsData;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Codes 4 and 5 are what FragmentGymExSelection receives to tell the exercise-history path
     * from the PB path.
     */
    private int SECTION_PROGRESS = 4, SECTION_PB = 5;


    public ProgressAdapter(Context context, ArrayList<DesignerData> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemsData = data;
    }

    /**
     * Removes one row and notifies only that position; rows after it keep their earlier binding
     * until rebound.
     */
    public void delete(int position) {
        itemsData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while leaving attachment to the RecyclerView.
        View view = inflater.inflate(R.layout.progress_titles_row_rv, parent, false);
        ProgressAdapter.ViewHolder holder = new ProgressAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns ProgressAdapter.ViewHolder.
        ProgressAdapter.ViewHolder viewHolder = (ProgressAdapter.ViewHolder) holder;
        // Final so the click listener captures this item itself rather than a position that could
        // shift.
        final DesignerData current = itemsData.get(position);
        viewHolder.progressTitleTV.setText(current.getPhaseName());
        // getSessionImage is used as a drawable resource ID for the image background.
        viewHolder.progressIV.setBackgroundResource(current.getSessionImage());

        ViewGroup.LayoutParams params = viewHolder.progressIV.getLayoutParams();

        // Fixes each image at 360 by 202 pixels, about a 16:9 ratio, whatever size the layout file
        // sets.
        params.width = 360;
        params.height = 202;
        viewHolder.progressIV.setLayoutParams(params);

        // Titles are compared exactly and case-sensitively. A title that matches none of the three
        // adds no replace, but the empty transaction is still put on the back stack and committed.
        viewHolder.progressTitleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //create a FragmentManager
                FragmentManager fm = ((MainActivity) context).getSupportFragmentManager();
                //create a FragmentTransaction to begin the transaction and replace the Fragment
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                //replace the fragment

                if (current.getPhaseName().equals("Exercise history")) {
                    fragmentTransaction.replace(R.id.container,
                            FragmentGymExSelection.newInstance(SECTION_PROGRESS, -1, -1), "FragmentGymExSelection");
                } else if (current.getPhaseName().equals("Workout history")) {
                    // The workout history screen gets the title "Workout progress" with 0 and an
                    // empty string as its other arguments.
                    fragmentTransaction.replace(R.id.container,
                            FragmentProgressWorkOut.newInstance("Workout progress", 0, ""), "fragmentProgressDetails");
                } else if (current.getPhaseName().equals("PB's")) {
                    fragmentTransaction.replace(R.id.container,
                            FragmentGymExSelection.newInstance(SECTION_PB, -1, -1), "FragmentGymExSelection");
                }

                // Back stack entry lets Back return to this menu from the chosen screen.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout progressTitleRow;
        ImageView progressIV;
        TextView progressTitleTV;

        public ViewHolder(View itemView) {
            super(itemView);
            progressTitleRow = (RelativeLayout) itemView.findViewById(R.id.progressTitleRow);
            progressIV = (ImageView) itemView.findViewById(R.id.progressIV);
            progressTitleTV = (TextView) itemView.findViewById(R.id.progressTitleTV);
        }
    }
}
