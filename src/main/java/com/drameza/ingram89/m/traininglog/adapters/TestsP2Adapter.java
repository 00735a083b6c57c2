/*
 * Rows are drawn with the first screen's row layout and ids, and the title chosen earlier is kept
 * in testName1 for every tap. A tap marks the row, replaces the main container's fragment with
 * FragmentTestsP3, and adds the change to the back stack so back returns to this list.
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
import com.drameza.ingram89.m.traininglog.fragments.FragmentTestsP3;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.Collections;
import java.util.List;

/**
 * Second tests screen; every row opens the third screen with the test title passed in and the
 * tapped row's title.
 */
public class TestsP2Adapter extends RecyclerView.Adapter<TestsP2Adapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the given list, held by reference, so size and rows
     * always come from that list.
     */
    List<DesignerData> data = Collections.emptyList();
    private int sessionID;
    private String testName1;

    /**
     * context must be a MainActivity for the cast in the click listener; testTitle is stored as
     * testName1.
     */
    public TestsP2Adapter(Context context, List<DesignerData> data, int sessionID, String testTitle) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.sessionID = sessionID;
        testName1 = testTitle;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses tests_p1_row_rv, so MyViewHolder looks up the same titleTV and testsP1Row ids as
        // the first screen.
        View view = inflater.inflate(R.layout.tests_p1_row_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DesignerData current = data.get(position);
        holder.testTitle.setText(current.TestTitle);

        holder.testsP1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Sets the background of the current item clicked to the custom drawable
                holder.testsP1Row.setBackgroundResource(R.drawable.bg_item_clicked_state);
                //Start fragment for testsP3
                FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // Unlike TestsP1Adapter, which sends DBTestTitle first and an empty third
                // argument, this path fills both. The tag "FragTestsP3" also differs from the
                // first screen's "FragTestsP3Designer", so a lookup by tag must use the tag that
                // matches the path taken.
                transaction.replace(R.id.container, FragmentTestsP3.newInstance(testName1, sessionID, current.TestTitle),
                        "FragTestsP3");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView testTitle;
        RelativeLayout testsP1Row;

        public MyViewHolder(View itemView) {
            super(itemView);
            testTitle = itemView.findViewById(R.id.titleTV);
            testsP1Row = itemView.findViewById(R.id.testsP1Row);
        }
    }
}
