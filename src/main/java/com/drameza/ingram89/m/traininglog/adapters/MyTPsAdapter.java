/*
 * Shows the user's training plans as rows with a title and a phase, week and workout count line,
 * and routes each row's taps to the rest of the app. Tapping a card swaps the fragment in
 * R.id.container for FragmentTPDesigner on that plan's ID. Tapping the overflow icon opens a
 * rename/delete popup, and each choice shows a dialog whose target fragment is the one then in the
 * container. removeTP removes a row from the list and updates the RecyclerView. Both click paths
 * cast the Context to MainActivity, so the adapter must be built with that activity.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragDeleteTP;
import com.drameza.ingram89.m.traininglog.dialogs.DialogFragAddToLog;
import com.drameza.ingram89.m.traininglog.fragments.FragmentMyTPs;
import com.drameza.ingram89.m.traininglog.fragments.FragmentTPDesigner;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.ArrayList;

public class MyTPsAdapter extends RecyclerView.Adapter<MyTPsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so removeTP also shrinks the list the caller passed in.
     */
    private ArrayList<DesignerData> itemsData;
    private AssetHelper db;
    /**
     * Section code passed as the first argument to both popup dialogs' newInstance, for rename and
     * for delete alike.
     */
    private int SECTION_RENAME = 1;
    /**
     * Section code handed to FragmentTPDesigner.newInstance when a card is tapped.
     */
    private int SECTION_TP_DESIGNER = 1;
    private Context context;
    private int FRAG_SECTION;
    /**
     * Request code given to setTargetFragment for both popup dialogs.
     */
    public static final int DIALOG_FRAGMENT = 1;

    public MyTPsAdapter(Context context, ArrayList<DesignerData> itemsData, int FRAG_SECTION) {
        this.itemsData = itemsData;
        this.context = context;
        this.FRAG_SECTION = FRAG_SECTION;

        db = new AssetHelper(context);

    }

    public MyTPsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_tps_row_rv, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final MyTPsAdapter.ViewHolder viewHolder, final int position) {

        //Populate item with information
        viewHolder.tpTitle.setText(itemsData.get(position).getTpTitle());
        // Builds one line from three counts, for example 3, 12 and 36 give "3 Phases    12 Weeks
        // 36 Workouts", with four and then five spaces between the parts.
        viewHolder.tpStructureTV.setText(itemsData.get(position).getNoOfPhases() + " " + "Phases " + "   " + itemsData.get(position).getNoOfWeeks() + " " + "Weeks " + "    " + itemsData.get(position).getNoOfSessions() + " " + "Workouts");

        //Open the training plan in the designer
        viewHolder.manageTPCV.setOnClickListener(new View.OnClickListener() {
            // The plan ID is read from itemsData at click time, using the position captured when
            // this row was bound.
            @Override
            public void onClick(View v) {
                //set background for when clicked
                viewHolder.manageTPCV.setBackgroundResource(R.drawable.bg_item_clicked_state);
                //create a FragmentManager
                FragmentManager fm = ((MainActivity) context).getSupportFragmentManager();
                //create a FragmentTransaction to begin the transaction and replace the Fragment
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                //replace the fragment
                fragmentTransaction.replace(R.id.container,
                        FragmentTPDesigner.newInstance(itemsData.get(position).getTpID(), SECTION_TP_DESIGNER), "Frag_TP_Designer");
                // Putting the replace on the back stack lets Back return from the designer to this
                // list.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        //Show popup list
        viewHolder.myTPsOverflowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position so the popup acts on the same plan the row shows.
                showPopup(v, position);
            }
        });
    }

    //Method to show popup list
    public void showPopup(View v, final int position) {
        //Show popup list to delete and rename
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        // popup_menu_my_tps supplies the rename and delete items handled below.
        inflater.inflate(R.menu.popup_menu_my_tps, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Cast to MainActivity to reach its support FragmentManager; any other Context
                // type throws ClassCastException here.
                FragmentManager fm = ((MainActivity) context).getSupportFragmentManager();

                switch (item.getItemId()) {
                    case R.id.myTpRename:
                        //create instance of dialog and show it
                        DialogFragAddToLog dialogTPName = DialogFragAddToLog.newInstance(SECTION_RENAME, itemsData.get(position).getTpID());
                        // Targets whichever fragment is in R.id.container when the item is picked,
                        // so the dialog can report back to it with DIALOG_FRAGMENT.
                        dialogTPName.setTargetFragment(fm.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                        dialogTPName.show(fm, "dialogTPName");

                        return true;
                    // Unlike rename, the delete dialog gets the row position as well as the plan
                    // ID, and position is the value removeTP takes.
                    case R.id.myTpDelete:
                        //Pop up to warn about deleting TP
                        DialogFragDeleteTP dialogFragDeleteTP = DialogFragDeleteTP.newInstance(SECTION_RENAME, itemsData.get(position).getTpID(), position);
                        dialogFragDeleteTP.setTargetFragment(fm.findFragmentById(R.id.container), DIALOG_FRAGMENT);
                        dialogFragDeleteTP.show(fm, "dialogDeleteTP");

                        return true;
                }
                // Any other menu id is also reported as handled.
                return true;
            }
        });
        popup.show();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView manageTPCV;
        public TextView dateCreated, tpTitle, tpStructureTV;
        public ImageView myTPsOverflowIV;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            manageTPCV = (CardView) itemLayoutView.findViewById(R.id.manageTPCV);
            dateCreated = (TextView) itemLayoutView.findViewById(R.id.date);
            tpTitle = (TextView) itemLayoutView.findViewById(R.id.tpTitle);
            tpStructureTV = (TextView) itemLayoutView.findViewById(R.id.tpStructureTV);
            myTPsOverflowIV = (ImageView) itemLayoutView.findViewById(R.id.myTPsOverflowIV);
        }
    }


    /**
     * Position must be within 0..size-1, or ArrayList.remove throws. notifyItemRemoved animates
     * the row away. The later range change rebinds every remaining row, so click listeners pick up
     * their shifted positions. For example, with 5 plans, removing position 1 leaves 4, and rows
     * 0..3 are rebound, so the plan formerly at 2 now captures position 1.
     */
    public void removeTP(int position) {
        //remove selected training plan
        itemsData.remove(position);
        //then tell recyclerview about updates
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, itemsData.size());
    }

    @Override
    public int getItemCount() {
        // The list size is read live, so it matches the list after removeTP.
        return itemsData.size();
    }

}
