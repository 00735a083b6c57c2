/*
 * Backs a RecyclerView that shows a session design as titles, headers and four kinds of editable
 * exercise rows. The layout for each row is chosen from the view type stored in its DesignerData.
 * onBindViewHolder hands each row to a per-type binder, which fills the fields and installs focus
 * listeners that write edits back into that same DesignerData object. The adapter reorders and
 * removes entries in the list it was given, so the caller's list reflects every drag, swipe
 * removal and delete. Dragging starts only from an item row's drag handle and stays within the run
 * of item rows between headers; elsewhere each item supplies its own swipe reaction type.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public class RunningDesignerAdapter extends RecyclerView.Adapter<RunningDesignerAdapter.MyViewHolder>
        implements DraggableItemAdapter<RunningDesignerAdapter.MyViewHolder>,
        SwipeableItemAdapter<RunningDesignerAdapter.MyViewHolder>{
    /**
     * These constants equal the raw DesignerData view types 0 to 6. The section helpers below
     * compare raw values against ITEM_1, so any stored value below 3 counts as a title or header.
     */
    private static final int ITEM_VIEW_TYPE_SECTION_TITLE = 0;
    private static final int ITEM_VIEW_TYPE_SECTION_HEADER_1 = 1;
    private static final int ITEM_VIEW_TYPE_SECTION_HEADER_2 = 2;
    private static final int ITEM_VIEW_TYPE_SECTION_ITEM_1 = 3;
    private static final int ITEM_VIEW_TYPE_SECTION_ITEM_2 = 4;
    private static final int ITEM_VIEW_TYPE_SECTION_ITEM_3 = 5;
    private static final int ITEM_VIEW_TYPE_SECTION_ITEM_4 = 6;

    /**
     * Held by reference, not copied, so every removal and move below also changes the list the
     * caller passed in.
     */
    private ArrayList<DesignerData> myData;
    private LayoutInflater inflater;
    private Context context;
    private int CHOSEN_SESSION;
    private AssetHelper db;

    // Constructor
    public RunningDesignerAdapter(Context context, ArrayList<DesignerData> items, int session_id) {
        this.context = context;
        CHOSEN_SESSION = session_id;
        inflater = LayoutInflater.from(context);
        myData = items;
        db = new AssetHelper(context);
        // Stable ids let RecyclerView follow a row across moves and removals by getItemId, which
        // needs each DesignerData id to be unique within the list.
        setHasStableIds(true);
    }

    // Remove the item at the given position from the RecyclerView
    public void delete(int position) {
        // The position must be a current index, otherwise ArrayList throws; the notify call keeps
        // RecyclerView's count in step with the list.
        myData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public long getItemId(int position) {
        // Used as the stable id, so it must not change while the row is shown.
        return myData.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Stored values 0 to 5 map one-to-one onto the constants; any other value, for example 6,
        // 9 or -1, falls through to ITEM_4.
        return (myData.get(position).getViewType() == 0) ? ITEM_VIEW_TYPE_SECTION_TITLE
                : (myData.get(position).getViewType() == 1) ? ITEM_VIEW_TYPE_SECTION_HEADER_1
                : (myData.get(position).getViewType() == 2) ? ITEM_VIEW_TYPE_SECTION_HEADER_2
                : (myData.get(position).getViewType() == 3) ? ITEM_VIEW_TYPE_SECTION_ITEM_1
                : (myData.get(position).getViewType() == 4) ? ITEM_VIEW_TYPE_SECTION_ITEM_2
                : (myData.get(position).getViewType() == 5) ? ITEM_VIEW_TYPE_SECTION_ITEM_3
                : ITEM_VIEW_TYPE_SECTION_ITEM_4;
    }

    @Override
    public RunningDesignerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The switch needs a case for each of the seven constants; any other value reaches the
        // default branch and throws.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case ITEM_VIEW_TYPE_SECTION_TITLE:
                v = inflater.inflate(R.layout.session_header1_rv, parent, false);
                break;
            case ITEM_VIEW_TYPE_SECTION_HEADER_1:
                v = inflater.inflate(R.layout.session_header2_rv, parent, false);
                break;
            case ITEM_VIEW_TYPE_SECTION_HEADER_2:
                v = inflater.inflate(R.layout.session_header3_rv, parent, false);
                break;
            case ITEM_VIEW_TYPE_SECTION_ITEM_1:
                v = inflater.inflate(R.layout.session_row_rv_1, parent, false);
                break;
            case ITEM_VIEW_TYPE_SECTION_ITEM_2:
                v = inflater.inflate(R.layout.session_row_rv_2, parent, false);
                break;
            case ITEM_VIEW_TYPE_SECTION_ITEM_3:
                v = inflater.inflate(R.layout.session_row_rv_3, parent, false);
                break;
            case ITEM_VIEW_TYPE_SECTION_ITEM_4:
                v = inflater.inflate(R.layout.session_row_rv_4, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }
        return new MyViewHolder(v);
    }

    // Perform bindings
    @Override
    public void onBindViewHolder(final RunningDesignerAdapter.MyViewHolder holder, final int position) {
        // Dispatches on the holder's type rather than on the data, so the binder always matches
        // the layout that was inflated for this holder.
        switch (holder.getItemViewType()) {
            case ITEM_VIEW_TYPE_SECTION_TITLE:
                onBindSectionTitleViewHolder(holder, position);
                break;
            case ITEM_VIEW_TYPE_SECTION_HEADER_1:
                onBindSectionHeader1ViewHolder(holder, position);
                break;
            case ITEM_VIEW_TYPE_SECTION_HEADER_2:
                onBindSectionHeader2ViewHolder(holder, position);
                break;
            case ITEM_VIEW_TYPE_SECTION_ITEM_1:
                onBindSectionItem1ViewHolder(holder, position);
                break;
            case ITEM_VIEW_TYPE_SECTION_ITEM_2:
                onBindSectionItem2ViewHolder(holder, position);
                break;
            case ITEM_VIEW_TYPE_SECTION_ITEM_3:
                onBindSectionItem3ViewHolder(holder, position);
                break;
            case ITEM_VIEW_TYPE_SECTION_ITEM_4:
                onBindSectionItem4ViewHolder(holder, position);
                break;
        }
    }

    private void onBindSectionTitleViewHolder(RunningDesignerAdapter.MyViewHolder holder, final int position) {
        // Titles and both header levels only set the name text; their holders get no listeners and
        // no state backgrounds.
        holder.textTV.setText(myData.get(position).getRunningExName());
    }

    private void onBindSectionHeader1ViewHolder(RunningDesignerAdapter.MyViewHolder holder, final int position) {
        holder.textTV.setText(myData.get(position).getRunningExName());
    }

    private void onBindSectionHeader2ViewHolder(RunningDesignerAdapter.MyViewHolder holder, final int position) {
        holder.textTV.setText(myData.get(position).getRunningExName());
    }

    /**
     * The focus listeners write to the item bound here, so after a move or removal without a
     * rebind an edit still goes to the row's own item.
     */
    private void onBindSectionItem1ViewHolder(RunningDesignerAdapter.MyViewHolder holder, final int position) {
        final DesignerData current = myData.get(position);
        holder.textTV.setText(myData.get(position).getRunningExName());
        // The "" + prefix turns the int into a String, so setText treats it as text and not as a
        // resource id.
        holder.value1ET.setText("" + myData.get(position).getTargetDuration());
        // Reapplied on each bind so the container's drawable matches the holder's current drag and
        // swipe flags when a recycled view is reused.
        setBackgroundResources(holder);

        holder.value1ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    // Empty text leaves the stored value unchanged, so clearing a field and
                    // leaving it keeps the previous target.
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetDuration(Integer.parseInt(caption.getText().toString()));
                    }
                }
            }
        });
    }

    /**
     * Type 4 rows edit sets, reps and distance in fields 1 to 3. Each listener writes only when
     * its field loses focus and is non-empty.
     */
    private void onBindSectionItem2ViewHolder(RunningDesignerAdapter.MyViewHolder holder, final int position) {
        final DesignerData current = myData.get(position);
        holder.textTV.setText(myData.get(position).getRunningExName());
        holder.value1ET.setText("" + myData.get(position).getTargetSets());
        holder.value2ET.setText("" + myData.get(position).getTargetReps());
        holder.value3ET.setText("" + myData.get(position).getTargetDistance());
        setBackgroundResources(holder);

        holder.value1ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetSets(Integer.parseInt(caption.getText().toString()));
                    }
                }
            }
        });

        holder.value2ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetReps(Integer.parseInt(caption.getText().toString()));
                    }
                }
            }
        });

        holder.value3ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetDistance(Integer.parseInt(caption.getText().toString()));
                    }
                }
            }
        });
    }

    /**
     * Type 5 rows edit sets and reps as numbers, and rest as free text.
     */
    private void onBindSectionItem3ViewHolder(RunningDesignerAdapter.MyViewHolder holder, final int position) {
        final DesignerData current = myData.get(position);
        holder.textTV.setText(myData.get(position).getRunningExName());
        holder.value1ET.setText("" + myData.get(position).getTargetSets());
        holder.value2ET.setText("" + myData.get(position).getTargetReps());
        // Rest is stored as a String, so it is set directly and saved back unparsed in the third
        // listener.
        holder.value3ET.setText(myData.get(position).getTargetRest());
        setBackgroundResources(holder);

        holder.value1ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetSets(Integer.parseInt(caption.getText().toString()));
                    }
                }
            }
        });

        holder.value2ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetReps(Integer.parseInt(caption.getText().toString()));
                    }
                }
            }
        });

        holder.value3ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetRest(caption.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Type 6 rows, and any unrecognised stored type, edit sets, duration and level as numbers,
     * with the fourth field kept as text.
     */
    private void onBindSectionItem4ViewHolder(RunningDesignerAdapter.MyViewHolder holder, final int position) {
        final DesignerData current = myData.get(position);
        holder.textTV.setText(myData.get(position).getRunningExName());
        holder.value1ET.setText("" + myData.get(position).getTargetSets());
        holder.value2ET.setText("" + myData.get(position).getTargetDuration());
        holder.value3ET.setText("" + myData.get(position).getTargetLvl());
        holder.value4ET.setText(myData.get(position).getTargetWR());
        setBackgroundResources(holder);

        holder.value1ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetSets(Integer.parseInt(caption.getText().toString()));
                    }
                }
            }
        });

        holder.value2ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetDuration(Integer.parseInt(caption.getText().toString()));
                    }
                }
            }
        });

        holder.value3ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetLvl(Integer.parseInt(caption.getText().toString()));
                    }
                }
            }
        });

        holder.value4ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final EditText caption = (EditText) v;
                    if (caption.getText().toString().length() != 0) {
                        current.setTargetWR(caption.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Changes the background only when either flag set carries the update bit; otherwise the
     * current drawable is left as it is.
     */
    public void setBackgroundResources(MyViewHolder holder) {
        int dragState = holder.getDragStateFlags();
        int swipeState = holder.getSwipeStateFlags();

        // 0x80000000: state updated, 2: active, 1: dragging/swiping, 4: in range
        if (((dragState & 0x80000000) != 0) ||
                ((swipeState & 0x80000000) != 0)) {
            int bgResId;

            // Checked in priority order: active drag, dragging within range, active swipe,
            // swiping, then normal. For example, dragState 0x80000005 (updated, dragging, in
            // range) selects the dragging drawable.
            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;
            } else if ((dragState & 1) != 0 &&
                    (dragState & 4) != 0) {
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

    // Adapter Methods
    @Override
    public int getItemCount() {
        return myData.size();
    }

    // DragNDrop
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        } else {
            // Removing first shifts the later entries down, so inserting at toPosition puts the
            // item at its final index. For [A,B,C,D] moving 1 to 3: removing B gives [A,C,D], and
            // adding at 3 gives [A,C,D,B].
            final DesignerData item = myData.remove(fromPosition);
            myData.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int x, int y) {
        // Titles and headers (types 0 to 2) can never be dragged.
        if (holder.getItemViewType() < ITEM_VIEW_TYPE_SECTION_ITEM_1) {
            return false;
        } else {
            // x, y --- relative from the itemView's top-left
            final View containerView = holder.mContainer;
            final View dragHandleView = holder.mDragHandle;

            // Converts x and y from itemView coordinates into the container's, including any
            // translation rounded to the nearest pixel. With x=50, left=10 and translationX=4.6,
            // the offset is 10+(int)5.1=15, so the handle is tested at 35.
            final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
            final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

            // True only when the touch lands on the drag handle, so a drag never starts from the
            // editable fields.
            return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
        }
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder) {
        // dragging is limited to the items of the current section
        final int position = holder.getPosition();
        final int start = findFirstSectionItem(position);
        final int end = findLastSectionItem(position);
        return new ItemDraggableRange(start, end);
    }

    /**
     * Walks backwards until the previous entry is a title or header, or index 0 is reached. It
     * throws if the position itself is not an item row.
     */
    public int findFirstSectionItem(int position) {
        if (myData.get(position).getViewType() < ITEM_VIEW_TYPE_SECTION_ITEM_1) {
            throw new IllegalStateException("section item is expected");
        }

        int i;
        // For stored types [0,1,3,3,3] and position 4, it steps past indices 3 and 2 and stops
        // when it sees the header at 1, returning 2.
        for (i = position; i > 0; i--) {
            if (myData.get(i - 1).getViewType() < ITEM_VIEW_TYPE_SECTION_ITEM_1) {
                break;
            }
        }

        return i;
    }

    /**
     * Same backward walk without the item check. It returns the position itself when the entry
     * before it is a title or header, for example 1 for types [0,1,3].
     */
    public int findFirstSectionItemHeader(int position) {
        int i;
        for (i = position; i > 0; i--) {
            if (myData.get(i - 1).getViewType() < ITEM_VIEW_TYPE_SECTION_ITEM_1) {
                break;
            }
        }
        return i;
    }

    /**
     * Mirror of findFirstSectionItem, walking forwards and stopping before the next title or
     * header or at the last index.
     */
    public int findLastSectionItem(int position) {
        if (myData.get(position).getViewType() < ITEM_VIEW_TYPE_SECTION_ITEM_1) {
            throw new IllegalStateException("section item is expected");
        }

        int i;
        final int count = getItemCount();
        // For types [0,1,3,3,2,4] and position 2, index 3 is still an item and index 4 is a
        // header, so it returns 3.
        for (i = position; i < count - 1; i++) {
            if (myData.get(i + 1).getViewType() < ITEM_VIEW_TYPE_SECTION_ITEM_1) {
                break;
            }
        }

        return i;
    }

    // SWIPE
    @Override
    public int onGetSwipeReactionType(MyViewHolder holder, int x, int y) {
        // A touch on the drag handle returns 0 so that dragging, not swiping, handles it; any
        // other touch uses the reaction type stored on the item.
        if (onCheckCanStartDrag(holder, x, y)) {
            return 0;
        } else {
            return myData.get(holder.getPosition()).getSwipeReactionType();
        }
    }

    @Override
    public void onSetSwipeBackground(MyViewHolder holder, int type) {
        // Types 1 and 2 share the same drawable. Any other type keeps 0, and
        // setBackgroundResource(0) removes the itemView background.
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
            default:
                break;
        }
        // This paints itemView, which sits behind the swipeable container returned by
        // getSwipeableContainerView.
        holder.itemView.setBackgroundResource(bgRes);
    }

    @Override
    public int onSwipeItem(MyViewHolder holder, int result) {
        // Results 2 and 3 map to reaction 1, which onPerformAfterSwipeReaction treats as removal;
        // every other result gives 0 and keeps the row.
        switch (result) {
            case 2:
                return 1;
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void onPerformAfterSwipeReaction(MyViewHolder holder, int result, int reaction) {
        // The position is read from the holder after the swipe, so it reflects any earlier moves
        // or removals.
        final int swipedPosition = holder.getPosition();
        if (reaction == 1) {
            myData.remove(swipedPosition);
            notifyItemRemoved(swipedPosition);
        }
    }

    // My ViewHolder
    class MyViewHolder extends AbstractDraggableSwipeableItemViewHolder {
        /**
         * mContainer is the view that swipes and carries the state backgrounds, while mDragHandle
         * is the hit area for starting a drag.
         */
        public ViewGroup mContainer;
        public View mDragHandle;

        TextView textTV, text2TV;
        ImageView imageView;
        EditText value1ET, value2ET, value3ET, value4ET;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Every layout shares these ids. findViewById returns null for an id a layout lacks,
            // so title and header holders may leave the value fields and the handle null.
            mContainer = (ViewGroup) itemView.findViewById(R.id.container);
            mDragHandle = itemView.findViewById(R.id.drag_handle);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            textTV = (TextView) itemView.findViewById(R.id.textTV);
            text2TV = (TextView) itemView.findViewById(R.id.text2TV);
            value1ET = (EditText) itemView.findViewById(R.id.value1ET);
            value2ET = (EditText) itemView.findViewById(R.id.value2ET);
            value3ET = (EditText) itemView.findViewById(R.id.value3ET);
            value4ET = (EditText) itemView.findViewById(R.id.value4ET);
        }

        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }
    }
}
