/*
 * Lists recovery exercises by name and appends the tapped one to the recovery session given to the
 * constructor. The tap counts the session's existing RecoverySessions rows and inserts the
 * exercise through AssetHelper with the next sequence number, then shows a toast naming it. delete
 * only drops a row from the displayed list and does not touch the database.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.database.Cursor;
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

public class RecoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<DesignerData> itemsData;
    private Context context;
    private AssetHelper db;
    /**
     * Session that every tap appends to; it is fixed for the adapter's lifetime.
     */
    private int sessionID;

    public RecoveryAdapter(Context context,ArrayList<DesignerData> data, int sessionID) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        itemsData = data;
        this.sessionID = sessionID;
        db = new AssetHelper(context);
    }

    public void delete(int position) {

        // Position must be inside the list, since ArrayList.remove throws otherwise;
        // notifyItemRemoved animates only that row.
        itemsData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.running_p2_row1_rv, parent, false);
        Type1Holder holder = new Type1Holder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates Type1Holder instances.
        Type1Holder type1Holder = (Type1Holder) holder;
        final DesignerData current = itemsData.get(position);
        type1Holder.runningExP2Type2TV.setText(current.getRecoveryExName());

        type1Holder.runningP2Row1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sequence is taken from the session's current size: a session with 3 rows
                // gives sequence 4, and an empty one gives 1.
                Cursor c = db.db.rawQuery("SELECT COUNT(*) FROM RecoverySessions WHERE Session_ID = "+sessionID, null);
                c.moveToFirst();
                int myCount = c.getInt(0);
                c.close();
                int sequence = myCount+1;
                db.insertInToRecoverySession(sessionID,current.getRecoveryExID(),sequence);
                Toast.makeText(context,current.getRecoveryExName()+" Added", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }



    class Type1Holder extends RecyclerView.ViewHolder {

        TextView runningExP2Type2TV;
        Button addRunningExNameBtn;
        RelativeLayout runningP2Row1;

        public Type1Holder(View itemView) {

            super(itemView);
            runningExP2Type2TV = (TextView)itemView.findViewById(R.id.runningExP2Type2TV);
            addRunningExNameBtn = (Button)itemView.findViewById(R.id.addRunningExNameBtn);
            runningP2Row1 = (RelativeLayout) itemView.findViewById(R.id.runningP2Row1);
        }


    }



}
