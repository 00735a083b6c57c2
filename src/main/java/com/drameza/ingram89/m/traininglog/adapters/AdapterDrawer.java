/*
 * Backs a navigation drawer list where each row's kind comes from its index alone: index 0 is a
 * title, index 5 is a divider, and every other index is a clickable item. Item rows draw their
 * icon, background and text in a selected or a plain style, chosen by comparing the row index with
 * mSelectedPosition and mTouchedPosition. A tap on an item passes the row's index to the
 * registered DrawerCallbacks. The host keeps the highlight in step by calling selectPosition,
 * which rebinds only the old row and the new row. The list given to the constructor is stored as
 * is, so delete needs it to support removal.
 */
package com.drameza.ingram89.m.traininglog.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drameza.ingram89.m.traininglog.DrawerCallbacks;
import com.drameza.ingram89.m.traininglog.R;
import com.drameza.ingram89.m.traininglog.pojo.DesignerData;

import java.util.Collections;
import java.util.List;

public class AdapterDrawer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DIVIDER = 3;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_HEADER = 0;
    List<DesignerData> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at 0, which is the title row. That row binds as a TitleHolder, so no item looks
     * selected until selectPosition is called.
     */
    private int mSelectedPosition;
    /**
     * -1 matches no index, so by default only mSelectedPosition decides the highlight.
     */
    private int mTouchedPosition = -1;
    private DrawerCallbacks mDrawerCallbacks;

    public AdapterDrawer(Context context, List<DesignerData> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setNavigationDrawerCallbacks(DrawerCallbacks drawerCallbacks) {
        mDrawerCallbacks = drawerCallbacks;
    }

    /**
     * Removes the entry at the index and animates that row out, so the list must accept
     * remove(int). View types follow the index, so whichever entry shifts into index 5 is then
     * drawn as the divider.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Any view type other than title or divider, including TYPE_ITEM, gets the item layout.
        if (viewType == TYPE_TITLE) {
            view = inflater.inflate(R.layout.drawer_title,parent,false);
            holder = new TitleHolder(view);
        } else if (viewType == TYPE_DIVIDER) {
            view = inflater.inflate(R.layout.drawer_divider,parent,false);
            holder = new DividerHolder(view);
        } else {
            view = inflater.inflate(R.layout.drawer_item,parent,false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with eight entries the types run title, item, item, item, item, divider,
        // item, item.
        return position==0 ? TYPE_TITLE : position==5 ? TYPE_DIVIDER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Divider rows take no data, so neither branch binds them.
        if(holder instanceof TitleHolder) {
            TitleHolder title = (TitleHolder) holder;
            DesignerData current = data.get(position);
            title.title.setText(current.title);

        } else if (holder instanceof ItemHolder){
            ItemHolder drawerButtons = (ItemHolder) holder;
            final DesignerData current = data.get(position);
            drawerButtons.name.setText(current.title);

            // The row's current index is read when clicked, so it stays right after delete().
            drawerButtons.navDrawerItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback registered, a tap does nothing.
                    if (mDrawerCallbacks != null) {
                        mDrawerCallbacks.onNavigationDrawerItemSelected(holder.getAdapterPosition());
                    }
                }
            });

            // Both branches set the icon, background, text color and alpha, so a recycled holder
            // never keeps the look of the other state.
            if(mSelectedPosition == position || mTouchedPosition == position){
                drawerButtons.icon.setImageResource(current.iconSelectedId);
                drawerButtons.itemView.setBackgroundColor(drawerButtons.itemView.getContext().getResources()
                        .getColor(R.color.selection));
                drawerButtons.name.setTextColor(context.getResources().getColor(R.color.color_text_white));
                drawerButtons.name.setAlpha(1.0f);
            } else {
                drawerButtons.icon.setImageResource(current.iconId);
                drawerButtons.itemView.setBackgroundColor(Color.TRANSPARENT);
                drawerButtons.name.setTextColor(context.getResources().getColor(R.color.color_text_black));
                drawerButtons.name.setAlpha(0.87f);
            }

        }
    }

    public void selectPosition(int position) {
        // The old index is kept so that both rows rebind. Moving from 2 to 4 redraws row 2 in the
        // plain style and row 4 in the selected style.
        int lastPosition = mSelectedPosition;
        mSelectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        public TitleHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.listTitle);
        }
    }

    class DividerHolder extends RecyclerView.ViewHolder {
        ImageView divider;
        public DividerHolder(View itemView) {
            super(itemView);
            divider = (ImageView) itemView.findViewById(R.id.imageView7);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;
        RelativeLayout navDrawerItemContainer;
        public ItemHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.listText);
            icon = (ImageView)itemView.findViewById(R.id.listIcon);
            navDrawerItemContainer = (RelativeLayout) itemView.findViewById(R.id.navDrawerItemContainer);
        }
    }
}
