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
import com.drameza.ingram89.m.traininglog.data.AssetHelper;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.ViewUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

import java.util.ArrayList;

// Implements the draggable and swipeable item adapter interfaces to
// enable drag and drop and swipe to remove on the list

public class GymTargetsAdapter2 extends RecyclerView.Adapter<GymTargetsAdapter2.ViewHolder> implements DraggableItemAdapter<GymTargetsAdapter2.ViewHolder>, SwipeableItemAdapter<GymTargetsAdapter2.ViewHolder> {

    private DesignerData data;
    private LayoutInflater inflater;
    private ArrayList<DesignerData> myData;
    private AssetHelper db;

    // Holds references to the views of a row for easy access
    public static class ViewHolder extends AbstractDraggableSwipeableItemViewHolder {
        public ViewGroup mContainer;
        public View mDragHandle;
        public TextView gymDesignerExTV;
        public EditText gymDesignerWeightET;
        public EditText gymDesignerSetsET;
        public EditText gymDesignerRepsET;

        public ViewHolder(View v) {
            super(v);
            mContainer = (ViewGroup) v.findViewById(R.id.container);
            mDragHandle = v.findViewById(R.id.drag_handle);
            gymDesignerExTV = (TextView) v.findViewById(R.id.gymDesignerExNameTV);
            gymDesignerWeightET = (EditText) v.findViewById(R.id.gymDesignerWeightET);
            gymDesignerSetsET = (EditText) v.findViewById(R.id.gymDesignerSetsET);
            gymDesignerRepsET = (EditText) v.findViewById(R.id.gymDesignerRepsET);
        }

        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }
    }

    // Constructor of the data and adapter
    public GymTargetsAdapter2(Context c, ArrayList<DesignerData> myData) {
        // The caller's list is kept, not copied, so moves, swipe removals and updateList change
        // the caller's list too.
        this.myData = myData;
        inflater = LayoutInflater.from(c);
        db = new AssetHelper(c);

        // Stable ids depend on getItemId returning the DesignerData id, so ids must be unique
        // within the list.
        setHasStableIds(true);
    }

    // Stable ids taken from the data
    @Override
    public long getItemId(int position) {
        return myData.get(position).getId();
    }

    // Called when RecycleView needs a new ViewHolder to represent the item at a given position
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row view is inflated in this method and when we return this row view as ViewHolder object ViewHolder
        // instance is created and it holds reference to row view
        View v = inflater.inflate(R.layout.gym_designer_row_rv, parent, false);
        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    // Called by the RecyclerView to display the data at the specified position
    // This method should update the contents of the itemView to reflect the item at the given position
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Simple retrieval and setting of the targets
        final DesignerData current = myData.get(position);
        viewHolder.gymDesignerExTV.setText(myData.get(position).getGymExName());
        // Concatenating with "" turns the numeric targets into text for the EditText.
        viewHolder.gymDesignerWeightET.setText("" + myData.get(position).getTargetWeight());
        viewHolder.gymDesignerSetsET.setText("" + myData.get(position).getTargetSets());
        viewHolder.gymDesignerRepsET.setText("" + myData.get(position).getTargetReps());

        // Store the edited targets when focus leaves a field, only if the value is valid
        viewHolder.gymDesignerWeightET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The listener is set again on every bind and writes to the item it was bound to, so a
            // row moved or left in place by a drag or swipe still edits its own item.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText gymDesignerWeightET = (EditText)v;
                    // A weight is stored only if Double.parseDouble accepts the text. The setter
                    // takes the text itself, not a parsed number.
                    if (gymDesignerWeightET.getText().toString().length() != 0 && isDouble(gymDesignerWeightET.getText().toString())) {
                        current.setTargetWeight(gymDesignerWeightET.getText().toString());
                    }
                }
            }
        });

        viewHolder.gymDesignerSetsET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText gymDesignerSetsET = (EditText)v;
                    // Empty text, a value that is not an int or zero leaves the stored sets unchanged.
                    if (gymDesignerSetsET.getText().toString().length() != 0 && isInt(gymDesignerSetsET.getText().toString()) && Integer.parseInt(gymDesignerSetsET.getText().toString()) != 0) {
                        current.setTargetSets(Integer.parseInt(gymDesignerSetsET.getText().toString()));
                    }
                }
            }
        });

        viewHolder.gymDesignerRepsET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText gymDesignerRepsET = (EditText)v;
                    // Empty text, a value that is not an int or zero leaves the stored reps unchanged.
                    if (gymDesignerRepsET.getText().toString().length() != 0 && isInt(gymDesignerRepsET.getText().toString()) && Integer.parseInt(gymDesignerRepsET.getText().toString()) != 0) {
                        current.setTargetReps(Integer.parseInt(gymDesignerRepsET.getText().toString()));
                    }
                }
            }
        });

        // Set background resource (target view ID: container)
        final int dragState = viewHolder.getDragStateFlags();
        final int swipeState = viewHolder.getSwipeStateFlags();

        // Bit 31 marks an updated state, bit 1 an active state, bit 0 dragging / swiping
        if (((dragState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            int bgResId;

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
            // The background changes only when a drag or swipe state has been updated. Otherwise
            // the recycled view keeps its current background.
            viewHolder.mContainer.setBackgroundResource(bgResId);

        }
    }

    boolean isDouble(String s) {
        try {
            // The parsed value is discarded. The call only checks whether the text parses as a
            // double.
            Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    boolean isInt(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder) {
        // no drag-sortable range specified
        return null;
    }

    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int x, int y) {
        // x, y --- relative from the itemView's top-left
        final View containerView = holder.mContainer;
        final View dragHandleView = holder.mDragHandle;

        // Converts the touch point from itemView coordinates to container coordinates, including
        // any swipe translation. The +0.5f rounds rather than truncates, so a translation of 12.6
        // gives an offset of 13.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        // Only touches that land on the drag handle start a drag. onGetSwipeReactionType relies on
        // this same test to keep swipes off the handle.
        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            // The item is removed before it is inserted, so toPosition is an index into the
            // shortened list. For example, A,B,C moved from 0 to 2 becomes B,C,A.
            DesignerData item = myData.remove(fromPosition);

            myData.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    // No swiping while touching the drag handle
    @Override
    public int onGetSwipeReactionType(ViewHolder holder, int x, int y) {
        if (onCheckCanStartDrag(holder, x, y)) {
            // A reaction type of 0 allows no swipe, so a touch on the drag handle is left for
            // dragging.
            return 0;
        } else {
            // Each item supplies its own swipe reaction type through getSwipeReactionType.
            return myData.get(holder.getPosition()).getSwipeReactionType();
        }
    }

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

        // For any type other than 0, 1 or 2, bgRes stays 0, which removes the background.
        holder.itemView.setBackgroundResource(bgRes);
    }

    @Override
    public int onSwipeItem(ViewHolder holder, int result) {
        switch (result) {
            // swiped away: remove the item
            case 2:
            case 3:
                // Swipe results 2 and 3 map to reaction 1, which onPerformAfterSwipeReaction
                // treats as a removal. Any other result maps to 0 and leaves the item in place.
                return 1;

            default:
                return 0;
        }
    }

    // Remove the item from the display
    @Override
    public void onPerformAfterSwipeReaction(ViewHolder holder, int result, int reaction) {
        // The position is read when the reaction runs, so it reflects any moves made after
        // binding.
        int position = holder.getPosition();
        if (reaction == 1) {
            myData.remove(position);
            notifyItemRemoved(position);
        }
    }

    // Removes all items from the list
    public void updateList() {
        // The size is read before the loop because every remove(0) shrinks the list.
        int size = myData.size();
        for (int i = 0; i < size; i++) {
            myData.remove(0);
        }

        // The notification uses the count saved before clearing.
        if (size > 1) {
            notifyItemRangeRemoved(0, size);
        } else if (size == 1) {
            notifyItemRemoved(0);
        }
    }

    // Updates the list that is populated with designer data
    public void updateSR(ArrayList<DesignerData> myData) {
        // The adapter now holds the new list reference. Later edits, moves and removals act on
        // this list.
        this.myData = myData;

        // Every row is redrawn, so a list of another size is shown whole.
        notifyDataSetChanged();
    }

    // Required method for RecyclerView class used to determine size of data set
    @Override
    public int getItemCount() {
        return myData.size();
    }
}
