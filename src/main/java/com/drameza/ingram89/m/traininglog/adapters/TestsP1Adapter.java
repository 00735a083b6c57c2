/*
 * First tests screen: it lists test categories, and a tap marks the row and swaps the main
 * container's fragment for the next screen, passing the session id along. "Body Composition" opens
 * the second tests screen with its display title. Every other category goes straight to the third
 * screen with its database title. Each transaction is added to the back stack, so back returns to
 * this list.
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
import com.drameza.ingram89.m.traininglog.fragments.FragmentTestsP2;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTestsP3;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.Collections;
import java.util.List;

public class TestsP1Adapter extends RecyclerView.Adapter<TestsP1Adapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Empty only until the constructor assigns the given list, which is held by reference; a null
     * list would fail in getItemCount.
     */
    List<DesignerData> data = Collections.emptyList();
    private int sessionID;

    /**
     * context must be a MainActivity, since the click listener casts it to reach the fragment
     * manager.
     */
    public TestsP1Adapter(Context context, List<DesignerData> data, int sessionID) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.sessionID = sessionID;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
                // The match is exact and case-sensitive, so any other spelling falls through to
                // the third screen; a null TestTitle throws here.
                if (current.TestTitle.equals("Body Composition")) {
                    //Start fragment for testsP2
                    FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // Here the first argument is empty and the display title goes third.
                    transaction.replace(R.id.container, FragmentTestsP2.newInstance("", sessionID, current.TestTitle),
                            "FragTestsP2Designer");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    //Start fragment for testsP3
                    FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // DBTestTitle, not the display title, goes to the third screen, with an empty
                    // third argument; the tag differs from the one TestsP2Adapter uses for the
                    // same fragment class.
                    transaction.replace(R.id.container, FragmentTestsP3.newInstance(current.DBTestTitle,
                            sessionID, ""), "FragTestsP3Designer");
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

    /**
     * Holder built from tests_p1_row_rv; the whole row layout, not only its text, takes the tap.
     */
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
