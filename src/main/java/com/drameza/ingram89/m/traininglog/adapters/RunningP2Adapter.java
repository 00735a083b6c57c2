/*
 * Shows the exercises of one running session category and reacts to taps according to the session
 * title given at construction. The title alone picks the row layout for the whole list.
 * Drill-style titles get add rows, which append the tapped exercise to the session in the database
 * and confirm with a toast. Other titles get navigation rows, and of these only "Work Out" and
 * "Agility" open the exercise detail fragment in the main container. The list, session id and
 * helper are held for the adapter's lifetime and shared by every row's listener.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.database.DatabaseUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.fragments.FragmentRunningExP2;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class RunningP2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read by position; the constructor stores the caller's reference, so delete
     * shrinks the caller's list too.
     */
    private ArrayList<DesignerData> itemsData;
    private Context context;
    /**
     * Database helper created once per adapter and reused by every add tap.
     */
    private AssetHelper db;
    private LayoutInflater inflater;
    private int sessionID;
    /**
     * Session title, compared by exact, case-sensitive equality in getItemViewType and
     * onBindViewHolder; it must not be null, since equals is called on it.
     */
    private String SESSION_TYPE;
    private String runningTitle2;
    private String runningTitle3;

    /**
     * View type for the add rows; TYPE_2 is for navigation rows.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;

    /**
     * context must be a MainActivity, because the navigation listeners cast it to reach the
     * fragment manager; titleSession becomes SESSION_TYPE.
     */
    public RunningP2Adapter(Context context, ArrayList<DesignerData> itemsData, String titleSession,
                            int sessionID, String runningTitle2, String runningTitle3) {
        this.context = context;
        SESSION_TYPE = titleSession;
        inflater = LayoutInflater.from(context);
        this.itemsData = itemsData;
        this.sessionID = sessionID;
        this.runningTitle2 = runningTitle2;
        this.runningTitle3 = runningTitle3;
        db = new AssetHelper(context);
    }

    /**
     * Removes the row and animates only that removal, so rows after it shift up one position. A
     * position outside 0 to size - 1 throws from ArrayList.remove before any notification is sent.
     */
    public void delete(int position) {
        itemsData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View layoutView;
        if (viewType == TYPE_1) {
            layoutView = inflater.inflate(R.layout.running_p2_row1_rv, parent, false);
            holder = new Type1Holder(layoutView);
        } else {
            layoutView = inflater.inflate(R.layout.running_p2_row2_rv, parent, false);
            holder = new Type2Holder(layoutView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return SESSION_TYPE.equals("Warm Up") || SESSION_TYPE.equals("Cool Down")
                || SESSION_TYPE.equals("Sprinting") || SESSION_TYPE.equals("Endurance")
                || SESSION_TYPE.equals("Technical drills") || SESSION_TYPE.equals("Closed drills")
                || SESSION_TYPE.equals("Open drills") ? TYPE_1 : TYPE_2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Type1Holder) {
            final Type1Holder holder1 = (Type1Holder) holder;
            // Captured for the listener, so a tap adds the exercise bound here even if the list
            // later changes without a rebind.
            final DesignerData current = itemsData.get(position);
            holder1.runningExP2Type2TV.setText(current.getRunningExName());

            //Adds the exercise to the current running session
            holder1.runningP2Row1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order value is the number of exercises already in the session plus one,
                    // so each tap (also of the same row) goes after the ones before it.
                    db.insertInToRunningSession(sessionID, current.getRunningExID(), (int) DatabaseUtils.longForQuery(db.db,
                            "SELECT COUNT(*) FROM RunningSessions WHERE Session_ID = ?", new String[]{"" + sessionID}) + 1);
                    Toast.makeText(context, current.getRunningExName() + " Added", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            final Type2Holder holder2 = (Type2Holder) holder;
            final DesignerData current = itemsData.get(position);
            holder2.runningTitleTV.setText(current.getRunningExName());
            // Only "Work Out" and "Agility" attach a listener, so rows for any other TYPE_2 title
            // have no click action.
            if (SESSION_TYPE.equals("Work Out")) {
                holder2.runningP2Row2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Sets the background of the current item clicked to the custom drawable
                        holder2.runningP2Row2.setBackgroundResource(R.drawable.bg_item_clicked_state);
                        // replace swaps out whatever fragment is in R.id.container, and
                        // addToBackStack lets the back button return to this list.
                        FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.container,
                                FragmentRunningExP2.newInstance(current.getRunningExName(),
                                        sessionID, SESSION_TYPE, ""),
                                "FragRunningExP2");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
            } else if (SESSION_TYPE.equals("Agility")) {
                holder2.runningP2Row2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Sets the background of the current item clicked to the custom drawable
                        holder2.runningP2Row2.setBackgroundResource(R.drawable.bg_item_clicked_state);
                        FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.container, FragmentRunningExP2.newInstance(current.getRunningExName(),
                                sessionID, SESSION_TYPE, runningTitle2), "FragRunningExP2");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so it stays in step with what delete reports through
        // notifyItemRemoved.
        return itemsData.size();
    }

    /**
     * Holder for add rows; the whole row, not just the button, carries the click listener set in
     * onBindViewHolder.
     */
    class Type1Holder extends RecyclerView.ViewHolder {
        TextView runningExP2Type2TV;
        Button addRunningExNameBtn;
        RelativeLayout runningP2Row1;

        public Type1Holder(View itemView) {
            super(itemView);
            runningExP2Type2TV = itemView.findViewById(R.id.runningExP2Type2TV);
            addRunningExNameBtn = itemView.findViewById(R.id.addRunningExNameBtn);
            runningP2Row1 = itemView.findViewById(R.id.runningP2Row1);
        }
    }

    /**
     * Holder for navigation rows; the row background is changed on tap to mark the chosen item.
     */
    class Type2Holder extends RecyclerView.ViewHolder {
        TextView runningTitleTV;
        RelativeLayout runningP2Row2;

        public Type2Holder(View itemView) {
            super(itemView);
            runningTitleTV = itemView.findViewById(R.id.runningTitleTV);
            runningP2Row2 = itemView.findViewById(R.id.runningP2Row2);
        }
    }
}
