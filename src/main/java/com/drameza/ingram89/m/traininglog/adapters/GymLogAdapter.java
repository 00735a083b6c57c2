/*
 * Backs a RecyclerView that lists one gym session as a status header row, exercise rows and a
 * closing button row, picking each row's layout from its view-type value. SECTION picks the mode:
 * 0 for the training-calendar log, 1 for the programme designer. Row clicks change the session
 * status through AssetHelper or open entry fragments through the hosting MainActivity's fragment
 * manager, so the context passed in must be a MainActivity. Dragging and swiping go through the
 * advrecyclerview library. Moves, deletions and renumbering change the myData list in place and
 * write each row's new 1-based sequence number to the database.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drameza.ingram89.m.traininglog.GlobalVariables;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.activities.MainActivity;
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymExSelection;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymLogEntry;
import com.drameza.ingram89.m.traininglog.fragments.FragmentGymTargetsEntry;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.ViewUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

import java.util.ArrayList;

public class GymLogAdapter extends RecyclerView.Adapter<GymLogAdapter.ViewHolder>
        implements DraggableItemAdapter<GymLogAdapter.ViewHolder>, SwipeableItemAdapter<GymLogAdapter.ViewHolder> {
    /**
     * View-type codes compared with DesignerData.getViewType(); any value other than 0 or 1 is
     * shown as the button row.
     */
    private static final int ITEM_VIEW_TYPE_SECTION_RESUME = 0;
    private static final int ITEM_VIEW_TYPE_SECTION_EX = 1;
    private static final int ITEM_VIEW_TYPE_SECTION_BTN = 2;
    /**
     * Mode codes compared with the constructor's SECTION; SECTION_REPLACE is handed to
     * FragmentGymExSelection by the long-press popup.
     */
    private int SECTION_TRAINING_CALENDAR = 0;
    private int SECTION_TP_DESIGNER = 1;
    private int SECTION_REPLACE = 6;

    /**
     * Status codes written through db.updateSessionStatus; STATUS_COMPLETED is also compared with
     * a row's session status to hide the button row's button.
     */
    int STATUS_EDITING = 3;
    int STATUS_COMPLETED = 4;

    private LayoutInflater inflater;
    /**
     * Rows on screen; moves, swipes and updateList change this list in place, and updateSR swaps
     * in another list object.
     */
    private ArrayList<DesignerData> myData;
    private Context context;
    /**
     * Picks the header labels, the back-stack pop and which entry fragment an exercise click
     * opens.
     */
    private int SECTION;
    int SESSION_STATUS;

    /**
     * Made visible when a swipe deletion leaves the list empty.
     */
    RelativeLayout addDescRL;
    private AssetHelper db;
    /**
     * Scratch reference reused by the header click handlers while setting the header flag.
     */
    private DesignerData data;

    /**
     * One holder class serves all three row layouts, so only the fields whose views exist in the
     * inflated layout are non-null; each bind method touches only its own layout's views.
     */
    public static class ViewHolder extends AbstractDraggableSwipeableItemViewHolder {
        public ViewGroup mContainer;
        public View mDragHandle;
        TextView titleTV;

        TextView resumeTV;

        TextView gymTitle;
        TextView weightTitleTV;
        TextView weightTV;
        TextView repsTitleTV;
        TextView repsTV;
        TextView targetAreaTV;

        Button statusBtn;
        public ViewHolder(View v) {
            super(v);
            mContainer = (ViewGroup) v.findViewById(R.id.container);
            mDragHandle = v.findViewById(R.id.drag_handle);
            titleTV = (TextView) itemView.findViewById(R.id.titleTV);
            resumeTV = (TextView) itemView.findViewById(R.id.resumeTV);
            gymTitle = (TextView) itemView.findViewById(R.id.gymTitleTV);
            weightTitleTV = (TextView) itemView.findViewById(R.id.weightTitleTV);
            weightTV = (TextView) itemView.findViewById(R.id.weightTV);
            repsTitleTV = (TextView) itemView.findViewById(R.id.repsTitleTV);
            repsTV = (TextView) itemView.findViewById(R.id.repsTV);
            targetAreaTV = (TextView) itemView.findViewById(R.id.targetAreaTV);
            statusBtn = (Button) itemView.findViewById(R.id.button2);
        }

        /**
         * The swipe library slides this inner container, not the whole itemView, so the itemView
         * background set in onSetSwipeBackground shows behind it.
         */
        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }
    }

    /**
     * Stable ids are turned on, so getItemId must give each row a distinct DesignerData id for
     * moves and changes to animate per row.
     */
    public GymLogAdapter(Context context, ArrayList<DesignerData> data, int SECTION, RelativeLayout addDescRL, int SESSION_STATUS){
        this.myData = data;
        this.SECTION = SECTION;
        this.addDescRL = addDescRL;
        this.SESSION_STATUS = SESSION_STATUS;
        this.inflater = LayoutInflater.from(context);
        this.db = new AssetHelper(context);
        this.context = context;
        setHasStableIds(true);
    }

    /**
     * The id travels with the DesignerData object, so it stays the same when onMoveItem shifts the
     * row's position.
     */
    @Override
    public long getItemId(int position) {
        return myData.get(position).getId();
    }
    /**
     * Collapses the stored view type to three codes; for example a stored 5 becomes
     * ITEM_VIEW_TYPE_SECTION_BTN.
     */
    @Override
    public int getItemViewType(int position) {
        return myData.get(position).getViewType() == ITEM_VIEW_TYPE_SECTION_RESUME ? ITEM_VIEW_TYPE_SECTION_RESUME :
                myData.get(position).getViewType() == ITEM_VIEW_TYPE_SECTION_EX ? ITEM_VIEW_TYPE_SECTION_EX : ITEM_VIEW_TYPE_SECTION_BTN ;
    }

    /**
     * The default branch can only be reached by a code getItemViewType never returns, since that
     * method only yields 0, 1 or 2.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case ITEM_VIEW_TYPE_SECTION_RESUME:
                v = inflater.inflate(R.layout.gym_log_resume_row_rv, parent, false);
                break;
            case ITEM_VIEW_TYPE_SECTION_EX:
                v = inflater.inflate(R.layout.gym_log_ex_row_rv, parent, false);
                break;
            case ITEM_VIEW_TYPE_SECTION_BTN:
                v = inflater.inflate(R.layout.gym_log_btn_row_rv, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case ITEM_VIEW_TYPE_SECTION_RESUME:
                onBindSectionResumeViewHolder(holder, position);
                break;
            case ITEM_VIEW_TYPE_SECTION_EX:
                onBindSectionExViewHolder(holder, position);
                break;
            case ITEM_VIEW_TYPE_SECTION_BTN:
                onBindSectionBtnViewHolder(holder, position);
                break;
        }
    }

    /**
     * A header flag of 0 means the session is finished and the row offers RESUME; any other value
     * means it is open and offers FINISH.
     */
    private void onBindSectionResumeViewHolder(final ViewHolder holder, final int position) {
        if (SECTION == SECTION_TRAINING_CALENDAR) {
            if (myData.get(position).getHeader() == 0) {
                holder.titleTV.setText("Status: Workout finished");
                holder.resumeTV.setText("RESUME");
            }
            else {
                holder.titleTV.setText("Status: Workout incomplete");
                holder.resumeTV.setText("FINISH");
            }

            holder.resumeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read at click time, so after a resume the same listener acts as
                    // FINISH on the next tap.
                    if (myData.get(position).getHeader() == 0) {
                        db.updateSessionStatus(myData.get(position)
                                        .getSessionID(),
                                STATUS_EDITING);

                        Toast.makeText(context, "Workout resumed", Toast.LENGTH_SHORT).show();
                        holder.titleTV.setText("Status: Workout incomplete");
                        holder.resumeTV.setText("FINISH");
                        // Setting the flag to 1 and calling notifyItemChanged makes the rebind
                        // show the FINISH labels set just above.
                        data = myData.get(position);
                        data.setHeader(1);
                        myData.set(position, data);
                        notifyItemChanged(position);
                    } else {
                        db.updateSessionStatus(myData.get(position)
                                        .getSessionID(),
                                STATUS_COMPLETED);
                        // Finishing pops the back stack up to and including the entry named
                        // "A_B_Tag", leaving the log screens.
                        Toast.makeText(context, "Workout completed!", Toast.LENGTH_SHORT).show();

                        ((MainActivity) context).getSupportFragmentManager()
                                .popBackStack("A_B_Tag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            });
        }
        else {
            if (myData.get(position).getHeader() == 0) {
                holder.titleTV.setText("Status: Complete");
                holder.resumeTV.setText("RESUME");
            }
            else {
                holder.titleTV.setText("Status: Editing");
                holder.resumeTV.setText("FINISH");
            }

            holder.resumeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle as the calendar branch, with designer wording.
                    if (myData.get(position).getHeader() == 0) {
                        db.updateSessionStatus(myData.get(position)
                                        .getSessionID(),
                                STATUS_EDITING);

                        Toast.makeText(context, "Editing resumed", Toast.LENGTH_SHORT).show();
                        holder.titleTV.setText("Status: Editing");
                        holder.resumeTV.setText("FINISH");
                        data = myData.get(position);
                        data.setHeader(1);
                        myData.set(position, data);
                        notifyItemChanged(position);
                    } else {
                        db.updateSessionStatus(myData.get(position)
                                        .getSessionID(),
                                STATUS_COMPLETED);
                        Toast.makeText(context, "Editing finished!", Toast.LENGTH_SHORT).show();

                        // In designer mode finishing pops only the top back-stack entry.
                        FragmentManager fm = ((MainActivity) context).getSupportFragmentManager();
                        fm.popBackStack();
                    }
                }
            });
        }
    }

    /**
     * Binds an exercise row and wires its click, its long press and its drag or swipe background.
     */
    private void onBindSectionExViewHolder(final ViewHolder holder, final int position) {
        final DesignerData current = myData.get(position);

        // Prefixes the sequence number, e.g. sequence 3 and name "Squat" give "3. Squat".
        holder.gymTitle.setText(current.getSequenceID() + ". " + current.getGymExName());

        // Rows with no progress show only the target area; the weight and reps views are hidden
        // here, so a recycled holder does not show them from an earlier bind.
        if (current.getIsProgressThere() == 0) {
            holder.weightTitleTV.setVisibility(View.GONE);
            holder.weightTV.setVisibility(View.GONE);
            holder.repsTitleTV.setVisibility(View.GONE);
            holder.repsTV.setVisibility(View.GONE);
            holder.targetAreaTV.setVisibility(View.VISIBLE);
            holder.targetAreaTV.setText(current.getTargetArea());
        }
        else {
            holder.weightTitleTV.setVisibility(View.VISIBLE);
            holder.weightTV.setVisibility(View.VISIBLE);
            holder.repsTitleTV.setVisibility(View.VISIBLE);
            holder.repsTV.setVisibility(View.VISIBLE);
            holder.targetAreaTV.setVisibility(View.VISIBLE);

            holder.weightTV.setText(current.getProgressWeightString());
            holder.repsTV.setText(current.getProgressRepsString());
            holder.targetAreaTV.setText(current.getTargetArea());
            // Designer rows label their values as targets; the unit comes from GlobalVariables,
            // e.g. "kg" gives "Target weight (kg)".
            if (current.getIsDesigner() == 1) {
                holder.weightTitleTV.setText("Target weight (" +
                        GlobalVariables.MeasurementUnit + ")");
                holder.repsTitleTV.setText("Target reps");
            }
            else {
                holder.weightTitleTV.setText("Weight (" + GlobalVariables.MeasurementUnit + ")");
                holder.repsTitleTV.setText("Reps");
            }
        }

        // The click opens the log entry (calendar mode) or the targets entry (designer mode) for
        // this row's exercise id and date, pushed on the back stack; any other SECTION opens
        // nothing.
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pressed background is set before the fragment replace, so the row shows the
                // clicked state while the transaction runs.
                holder.mContainer.setBackgroundResource(R.drawable.bg_item_clicked_state);

                FragmentManager manager =
                        ((MainActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();

                if (SECTION == SECTION_TRAINING_CALENDAR) {
                    transaction.replace(R.id.container,
                            FragmentGymLogEntry.newInstance(current.getGymSessionExID(),
                                    current.getDate()), "FragmentGymLogEntry");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                else if (SECTION == SECTION_TP_DESIGNER) {
                    transaction.replace(R.id.container,
                            FragmentGymTargetsEntry.newInstance(current.getGymSessionExID(),
                                    current.getDate()), "FragmentGymTargetsEntry");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        // Returning true consumes the long press, so the short click handler does not also fire.
        holder.mContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopup(v, position);
                return true;
            }
        });

        // Flags come from the library for the holder's current drag and swipe state.
        final int dragState = holder.getDragStateFlags();
        final int swipeState = holder.getSwipeStateFlags();

        // high bit: state updated; bit 1: active; bit 0: dragging / swiping
        if (((dragState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            int bgResId;

            // Active states are checked before plain ones and drag before swipe; for example a
            // drag flag of 3 picks the active dragging background.
            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;
            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else if ((swipeState & 2) != 0) {
                bgResId = R.drawable.bg_item_swiping_active_state;
            } else if ((swipeState & 1) != 0) {
                bgResId = R.drawable.bg_item_swiping_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    /**
     * Binds the closing button row, whose click marks the session completed and leaves the log
     * screens.
     */
    private void onBindSectionBtnViewHolder(final ViewHolder holder, final int position) {
        // Completed sessions get no visible button and no listener.
        if (myData.get(position).getSessionStatusID() != STATUS_COMPLETED) {

            holder.statusBtn.setVisibility(View.VISIBLE);
            holder.statusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click acts only when the button's label reads "WORK OUT FINISHED"; any
                    // other label leaves the listener doing nothing.
                    if (holder.statusBtn.getText().toString().equals("WORK OUT FINISHED")) {
                        db.updateSessionStatus(myData.get(position)
                                        .getSessionID(),
                                STATUS_COMPLETED);
                        Toast.makeText(context, "Workout completed!", Toast.LENGTH_SHORT).show();

                        ((MainActivity) context).getSupportFragmentManager()
                                .popBackStack("A_B_Tag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            });
        }
    }

    /**
     * Shows a popup for an exercise row; its replace item opens the exercise picker in replace
     * mode, passing the session id and the row's exercise id, on the back stack.
     */
    public void showPopup(View v, final int position) {
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_replace_ex, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                FragmentManager manager =
                        ((MainActivity) context).getSupportFragmentManager();

                switch (item.getItemId()) {
                    case R.id.popupReplaceEx:
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.container,
                                FragmentGymExSelection.newInstance(SECTION_REPLACE,
                                        myData.get(position).getSessionID(),
                                        myData.get(position).getGymSessionExID()),
                                "FragmentGymExSelection");
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;
                }
                // Every menu item is reported as handled, including ids the switch does not match.
                return true;
            }
        });
        popup.show();
    }

    /**
     * Called by the drag library for each move; it moves the row, then renumbers every row from
     * the lower of the two positions to the end of the list, in the database and in memory.
     */
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        final DesignerData item = myData.remove(fromPosition);
        // Overwritten with the same value by the renumbering loop below, since the item now sits
        // at toPosition.
        item.setSequenceID(toPosition + 1);

        myData.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);

        // Moving up starts renumbering at toPosition; e.g. rows A,B,C,D with D moved from 3 to 1
        // become A,D,B,C and indices 1 to 3 get sequence 2, 3 and 4.
        if (toPosition < fromPosition)
        {
            for (int i = toPosition; i < myData.size(); i++)
            {
                db.updateGymSessionsSeqID(myData.get(i).getGymSessionExID() ,i + 1);

                DesignerData data = myData.get(i);
                data.setSequenceID(i + 1);
                myData.set(i, data);
                notifyItemChanged(i);
            }
        }
        else
        {
            // Moving down starts at fromPosition; e.g. B moved from 1 to 2 in A,B,C gives A,C,B,
            // and C gets 2 while B gets 3.
            for (int i = fromPosition; i < myData.size(); i++)
            {
                db.updateGymSessionsSeqID(myData.get(i).getGymSessionExID() ,i + 1);

                DesignerData data = myData.get(i);
                data.setSequenceID(i + 1);
                myData.set(i, data);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Touch coordinates are relative to the itemView, so the container's left and top plus its
     * rounded translation are subtracted before hit-testing the drag handle; drag starts only from
     * the handle.
     */
    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int x, int y) {
        final View containerView = holder.mContainer;
        final View dragHandleView = holder.mDragHandle;
        // Adding 0.5f before the int cast rounds non-negative translations to the nearest pixel,
        // e.g. 12.6 gives 13.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);
        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    /**
     * The range is inclusive: with six rows, positions 0 to 4 can be dragged and position 5
     * cannot.
     */
    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder viewHolder) {
        // the last row (button row) is excluded from dragging
        int start = 0;
        int end = myData.size() - 2;
        return new ItemDraggableRange(start, end);
    }

    /**
     * A touch on the drag handle returns reaction 0 so the swipe does not compete with the drag;
     * elsewhere each row supplies its own swipe reaction type.
     */
    @Override
    public int onGetSwipeReactionType(ViewHolder holder, int x, int y) {
        return onCheckCanStartDrag(holder, x, y) ? 0 : myData
                .get(holder.getPosition()).getSwipeReactionType();
    }

    /**
     * Picks the background behind the sliding container by swipe type; any other type leaves bgRes
     * at 0, which clears the itemView background.
     */
    @Override
    public void onSetSwipeBackground(ViewHolder holder, int type) {
        int bgRes = 0;
        switch (type) {
            case 0:
                bgRes = R.drawable.bg_swipe_item_neutral;
                break;
            case 1:
                bgRes = R.drawable.bg_swipe_item_right;
                break;
            case 2:
                bgRes = R.drawable.bg_swipe_item_right;
                break;
        }

        holder.itemView.setBackgroundResource(bgRes);
    }

    /**
     * Maps the library's swipe result to a reaction: results 2 and 3 give 1, which
     * onPerformAfterSwipeReaction treats as delete, and every other result gives 0, leaving the
     * row in place.
     */
    @Override
    public int onSwipeItem(ViewHolder holder, int result) {
        switch (result) {
            case 2:
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Reaction 1 deletes the row from the database and the list, then renumbers every remaining
     * row from 1 in both.
     */
    @Override
    public void onPerformAfterSwipeReaction(ViewHolder holder, int result, int reaction) {
        int position = holder.getPosition();
        if (reaction == 1) {
            db.deleteFromGymSession(myData.get(position).getGymSessionExID());
            myData.remove(position);
            notifyItemRemoved(position);

            for (int i = 0; i < myData.size(); i++)
            {
                db.updateGymSessionsSeqID(myData.get(i).getGymSessionExID() ,i + 1);

                DesignerData data = myData.get(i);
                data.setSequenceID(i + 1);
                myData.set(i, data);
                notifyItemChanged(i);
            }

            // When a single row is left, it is removed too and addDescRL is shown; e.g. rows
            // exercise and button, with the exercise swiped away, end as an empty list.
            if (myData.size() == 1) {
                myData.remove(0);
                notifyItemRemoved(0);
                addDescRL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empties the list by removing from the front size times, then sends one removal notice for
     * the whole range.
     */
    public void updateList(){
        int size = myData.size();
        for (int i=0; i < size; i++) {
            myData.remove(0);
        }

        // An empty list sends no removal.
        if (size > 1) {
            notifyItemRangeRemoved(0, size);
        }
        else if (size == 1) notifyItemRemoved(0);
    }

    /**
     * Keeps the caller's list object itself, so later moves and swipes change that same list.
     */
    public void updateSR(ArrayList<DesignerData> data){
        myData = data;
        // Every row is redrawn, so a list of another size is shown whole.
        notifyDataSetChanged();
    }

    /**
     * Counts every row, the header and button rows included.
     */
    @Override
    public int getItemCount() {
        return myData.size();
    }
}
