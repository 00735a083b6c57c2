/*
 * Lists the tests that can be added to one testing session. Tapping anywhere on a row appends that
 * test to the session in the database, with an order value one past the session's current count,
 * and confirms with a toast. The session id and database helper are fixed at construction and
 * shared by every row's listener.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class TestsP3Adapter extends RecyclerView.Adapter<TestsP3Adapter.ViewHolder> {

    private ArrayList<DesignerData> itemsData;
    private int sessionID;
    Context context;
    /**
     * Helper created once per adapter and used by every tap.
     */
    AssetHelper db;

    public TestsP3Adapter(Context context, ArrayList<DesignerData> itemsData, int sessionID) {
        this.itemsData = itemsData;
        this.context = context;
        this.sessionID = sessionID;
        db = new AssetHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context; the stored context serves the helper and the toasts.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tests_p3_row_rv, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // A new listener is set on each bind, so a recycled row drops the one left from its
        // previous item.
        viewHolder.testName.setText(itemsData.get(position).getTestName());

        viewHolder.testsP3Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so after the list changes without a rebind it
                // may refer to a different item or be out of range. The order value is the number
                // of tests already in the session plus one.
                db.insertInToTestingSession(sessionID, itemsData.get(position).getTestID(), (int) DatabaseUtils.longForQuery(db.db,
                        "SELECT COUNT(*) FROM TestingSessions WHERE Session_ID = ?", new String[]{"" + sessionID}) + 1);
                // Reads the item through the same captured position as the insert, so the toast
                // names the test just added.
                Toast.makeText(context, itemsData.get(position).getTestName() + " added", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView testName;
        public Button addTestNameBtn;
        RelativeLayout testsP3Row;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            testName = itemLayoutView.findViewById(R.id.testNameTV);
            addTestNameBtn = itemLayoutView.findViewById(R.id.addTestNameBtn);
            // Reads the inherited itemView, which super has just set to itemLayoutView, so this
            // searches the same row as the lines above.
            testsP3Row = itemView.findViewById(R.id.testsP3Row);
        }
    }
}
