/*
 * Shows a sectioned list of tests made of titles, headers and test rows, where test rows can be
 * dragged to reorder and swiped away. Each row's view type comes from its item's stored type, and
 * any value other than 0 or 1 is treated as a test row. A drag starts only when the touch lands on
 * a test row's drag handle, and the drag range is limited to the unbroken run of test rows around
 * it, so a row cannot leave its section. Swipe reactions are read per item unless the handle is
 * touched, and a reaction of 1 removes the item. Bound backgrounds follow the holder's drag and
 * swipe state flags.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;
import com.drameza.ingram89.m.traininglog.utils.ViewUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

import java.util.ArrayList;

public class TestDesignerAdapter extends RecyclerView.Adapter<TestDesignerAdapter.MyViewHolder>
        implements DraggableItemAdapter<TestDesignerAdapter.MyViewHolder>,
        SwipeableItemAdapter<TestDesignerAdapter.MyViewHolder> {

    private static final String TAG = "MyDragSectionAdapter";

    /**
     * Titles and headers must use types below ITEM_VIEW_TYPE_SECTION_ITEM, because the range
     * searches treat any type of 2 or more as a test row.
     */
    private static final int ITEM_VIEW_TYPE_SECTION_TITLE = 0;
    private static final int ITEM_VIEW_TYPE_SECTION_HEADER = 1;
    private static final int ITEM_VIEW_TYPE_SECTION_ITEM = 2;

    /**
     * The constructor stores the caller's reference, so moves and swipe removals change the
     * caller's list in place; each item's getId supplies its stable id.
     */
    private ArrayList<DesignerData> myData;
    private Context mContext;

    public TestDesignerAdapter(Context context, ArrayList<DesignerData> mData) {
        this.myData = mData;
        mContext = context;

        // DraggableItemAdapter and SwipeableItemAdapter required stable ID, and also
        // have to implement the getItemId() method appropriately.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return myData.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return myData.get(position).getViewType() == ITEM_VIEW_TYPE_SECTION_TITLE
                ? ITEM_VIEW_TYPE_SECTION_TITLE
                : myData.get(position).getViewType() == ITEM_VIEW_TYPE_SECTION_HEADER
                ? ITEM_VIEW_TYPE_SECTION_HEADER
                : ITEM_VIEW_TYPE_SECTION_ITEM;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case ITEM_VIEW_TYPE_SECTION_TITLE:
                v = inflater.inflate(R.layout.list_section_title, parent, false);
                break;
            case ITEM_VIEW_TYPE_SECTION_HEADER:
                v = inflater.inflate(R.layout.list_section_header, parent, false);
                break;
            case ITEM_VIEW_TYPE_SECTION_ITEM:
                v = inflater.inflate(R.layout.test_designer_row_rv, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Dispatches on the holder's type so each row kind fills its own text: titles and headers
        // show the heading name, items the test row name.
        switch (holder.getItemViewType()) {
            case ITEM_VIEW_TYPE_SECTION_TITLE:
                onBindSectionTitleViewHolder(holder, position);
                break;
            case ITEM_VIEW_TYPE_SECTION_HEADER:
                onBindSectionHeaderViewHolder(holder, position);
                break;
            case ITEM_VIEW_TYPE_SECTION_ITEM:
                onBindSectionItemViewHolder(holder, position);
                break;
        }
    }

    private void onBindSectionTitleViewHolder(MyViewHolder holder, int position) {
        holder.mTextView.setText(myData.get(position).getHeadingName());
    }

    private void onBindSectionHeaderViewHolder(MyViewHolder holder, int position) {
        holder.mTextView.setText(myData.get(position).getHeadingName());
    }

    private void onBindSectionItemViewHolder(MyViewHolder holder, int position) {
        holder.mTextView.setText(myData.get(position).getTestRowName());

        // set the dragging state of the view
        final int dragState = holder.getDragStateFlags();
        final int swipeState = holder.getSwipeStateFlags();
        // 0x80000000: state flags were updated
        if (((dragState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            int bgResId;

            // 2: active, 1: dragging / swiping, 4: in range
            if ((dragState & 2) != 0) {
                // Checks run in priority order, so an active drag wins over an in-range drag,
                // which wins over any swipe state.
                bgResId = R.drawable.bg_item_dragging_active_state;
            } else if ((dragState & 1) != 0 &&
                    (dragState & 4) != 0) {
                // when the item is in swapping/moving state.
                bgResId = R.drawable.bg_item_dragging_state;
            } else if ((swipeState & 2) != 0) {
                bgResId = R.drawable.bg_item_swiping_active_state;
            } else if ((swipeState & 1) != 0) {
                bgResId = R.drawable.bg_item_swiping_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            // Set only inside the flag-changed check, so a rebind with unchanged state keeps the
            // drawable already on the container.
            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    @Override
    public int getItemCount() {
        return myData.size();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {

        if (fromPosition == toPosition) {
            return;
        }

        DesignerData item = myData.remove(fromPosition);
        myData.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int x, int y) {
        if (holder.getItemViewType() != ITEM_VIEW_TYPE_SECTION_ITEM) {
            return false;
        }

        final View containerView = holder.mContainer;
        final View dragHandleView = holder.mDragHandle;

        // Touch coordinates arrive relative to the row, so the container's left edge and rounded
        // translation are subtracted. With left 16 and translation 3.6, offsetX is 16 + 4 = 20,
        // and a touch at x 50 is tested at 30. Adding 0.5 before the int cast rounds to nearest
        // for non-negative translations.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder) {
        final int position = holder.getPosition();
        final int first = findFirstSectionItem(position);
        final int last = findLastSectionItem(position);

        return new ItemDraggableRange(first, last);
    }

    /**
     * Walks back over rows of type 2 or more and returns the lowest index of that run, and throws
     * if the starting row is a title or header. The position > 0 check stops the walk at index 0.
     */
    public int findFirstSectionItem(int position) {
        if (myData.get(position).getViewType() < ITEM_VIEW_TYPE_SECTION_ITEM) {
            throw new IllegalStateException("section item is expected");
        }

        while (position > 0 && myData.get(position - 1).getViewType() >= ITEM_VIEW_TYPE_SECTION_ITEM) {
            position -= 1;
        }

        return position;
    }

    /**
     * Works like findFirstSectionItem but has no precondition and stops at any type other than
     * exactly 2. From the header at 4 in [0,1,2,2,1], it walks back over 3 and 2 and returns 2.
     */
    public int findFirstSectionItemHeader (int position) {
        while (position > 0 && myData.get(position - 1).getViewType() == ITEM_VIEW_TYPE_SECTION_ITEM) {
            position -= 1;
        }

        return position;
    }

    /**
     * Mirrors findFirstSectionItem going forward; the lastIndex bound keeps position + 1 inside
     * the list.
     */
    public int findLastSectionItem(int position) {
        if (myData.get(position).getViewType() < ITEM_VIEW_TYPE_SECTION_ITEM) {
            throw new IllegalStateException("section item is expected");
        }

        final int lastIndex = getItemCount() - 1;

        while (position < lastIndex && myData.get(position + 1).getViewType() >= ITEM_VIEW_TYPE_SECTION_ITEM) {
            position += 1;
        }

        return position;
    }

    /*
    * ====================================================================
    * SwipeableItemAdapter functions
    * */
    @Override
    public int onGetSwipeReactionType(MyViewHolder holder, int x, int y) {
        if (onCheckCanStartDrag(holder, x, y)) {
            // no swiping while the drag handle is touched
            return 0;
        } else {
            return myData.get(holder.getPosition()).getSwipeReactionType();
        }
    }

    @Override
    public void onSetSwipeBackground(MyViewHolder holder, int type) {
        // A type outside 0 to 2 leaves bgRes at 0, and setBackgroundResource(0) removes the
        // background.
        int bgRes = 0;
        // 0: neutral, 1: left, 2: right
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
        // swiped left or right: remove the item, otherwise default reaction
        switch (result) {
            case 2:
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void onPerformAfterSwipeReaction(MyViewHolder holder, int result, int reaction) {
        // Position is read when the reaction runs; any reaction other than 1 leaves the list
        // untouched.
        final int position = holder.getPosition();

        // 1: remove item
        if (reaction == 1) {
            myData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * One holder type serves all three layouts, so each layout is searched for container,
     * drag_handle and text1 by the same ids. The container is the part that slides during a swipe
     * and takes the state backgrounds.
     */
    public static class MyViewHolder extends AbstractDraggableSwipeableItemViewHolder {

        public ViewGroup mContainer;
        public View mDragHandle;
        public TextView mTextView;

        public MyViewHolder(View v) {
            super(v);
            mContainer = (ViewGroup) v.findViewById(R.id.container);
            mDragHandle = v.findViewById(R.id.drag_handle);
            mTextView = (TextView) v.findViewById(android.R.id.text1);
        }

        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }
    }
}
