/*
 * Edits a recovery plan held in memory: each row shows an exercise name and an editable target
 * duration. The row can be dragged by its handle to reorder or swiped to remove. It plugs into the
 * advrecyclerview library through its draggable and swipeable adapter interfaces. The library
 * calls onCheckCanStartDrag and onGetSwipeReactionType when a touch starts, onMoveItem during a
 * drag, and onSwipeItem then onPerformAfterSwipeReaction when a swipe ends. Stable ids from
 * DesignerData.getId let it follow items while they move. Edits change only the DesignerData
 * objects and the order of the shared list.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.ViewUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

import java.util.ArrayList;

public class RecoveryDesignerAdapter extends RecyclerView.Adapter<RecoveryDesignerAdapter.MyViewHolder>
        implements DraggableItemAdapter<RecoveryDesignerAdapter.MyViewHolder>,
        SwipeableItemAdapter<RecoveryDesignerAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    ArrayList<DesignerData> myData;
    private Context context;
    private int sessionID;

    public RecoveryDesignerAdapter(Context context,ArrayList<DesignerData> data, int sessionID) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.myData = data;
        this.sessionID = sessionID;
        // Stable ids let the library track a row across moves, so getId must be unique per row.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return myData.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return myData.size();
    }

    @Override
    public RecoveryDesignerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.recovery_designer_row_rv, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecoveryDesignerAdapter.MyViewHolder holder, final int position) {

        final DesignerData current = myData.get(position);
        holder.recoveryDesignerExTV.setText(current.getRecoveryExName());
        // The integer duration is turned into text by appending it to an empty string.
        holder.recoveryTargetDurationET.setText(current.getRecoveryTargetDuration() + "");

        holder.recoveryTargetDurationET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The edit is saved only when the field loses focus, and empty text keeps the
                // previous duration.
                if (!hasFocus) {

                    EditText recoveryTargetDurationET = (EditText) v;

                    if (recoveryTargetDurationET.getText().toString().length() == 0) {
                    }
                    else {
                        current.setRecoveryTargetDuration(Integer.parseInt(recoveryTargetDurationET.getText().toString()));
                }
            }
        }});




        // set background resource (target view ID: container)
        final int dragState = holder.getDragStateFlags();
        final int swipeState = holder.getSwipeStateFlags();

        // highest bit: state was updated
        if (((dragState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            int bgResId;

            // Checked in priority order: active drag, then drag, then active swipe, then swipe,
            // else the normal background.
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

            // Runs only when the update bit is set, so unchanged rows keep their current
            // background.
            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Moving an item onto its own position changes nothing, so no move is reported.
        if (fromPosition == toPosition) {
            return;
        }
        // Remove then insert shifts the rows in between: moving 0 to 2 in [A, B, C] gives [B, C,
        // A].
        final DesignerData item = myData.remove(fromPosition);
        myData.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int x, int y) {
        final View containerView = holder.mContainer;
        final View dragHandleView = holder.mDragHandle;
        // The container's left edge plus its translation, rounded to the nearest pixel, is
        // subtracted from the touch point so the hit test runs in the container's coordinates.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);
        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder) {
        // no drag-sortable range specified
        return null;
    }

    /**
     * mContainer is both the part that slides during a swipe and the view whose background shows
     * drag and swipe state; mDragHandle is the area that starts a drag.
     */
    class MyViewHolder extends AbstractDraggableSwipeableItemViewHolder {

        public ViewGroup mContainer;
        public View mDragHandle;

        TextView recoveryDesignerExTV;
        EditText recoveryTargetDurationET;


        public MyViewHolder(View itemView) {

            super(itemView);
            mContainer = (ViewGroup)itemView.findViewById(R.id.container);
            mDragHandle = itemView.findViewById(R.id.drag_handle);
            recoveryDesignerExTV = (TextView) itemView.findViewById(R.id.recoveryDesignerExTV);
            recoveryTargetDurationET = (EditText) itemView.findViewById(R.id.recoveryTargetDurationET);

        }

        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }
    }

    @Override
    public int onGetSwipeReactionType(MyViewHolder holder, int x, int y) {
        if (onCheckCanStartDrag(holder, x, y)) {
            // no swiping while the drag handle is touched
            return 0;
        } else {


            // Otherwise each item's own DesignerData decides how it reacts to a swipe.
            return myData.get(holder.getPosition()).getSwipeReactionType();
        }
    }

    @Override
    public void onSetSwipeBackground(MyViewHolder holder, int type) {
        // A type other than 0, 1 or 2 leaves 0, which clears the background; types 1 and 2 share
        // the right-swipe drawable.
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

    @Override
    public int onSwipeItem(MyViewHolder holder, int result) {
        // a completed swipe in either direction removes the item
        switch (result) {
            // Results 3 and 2 return reaction 1, which onPerformAfterSwipeReaction treats as
            // removal; anything else returns 0 and the item stays.
            case 3:

                return 1;
            case 2:

                return 1;
            default:

                return 0;

        }
    }

    @Override
    public void onPerformAfterSwipeReaction(MyViewHolder holder, int result, int reaction) {

        // The holder's position is read when the reaction runs, so the removal matches where the
        // row currently sits in the list.
        int id = holder.getPosition();

        if (reaction == 1) {

            myData.remove(id);
            // Only the swiped row is removed from the list and animated out; the rows after it
            // shift up by one position.
            notifyItemRemoved(id);
        }
    }
}
