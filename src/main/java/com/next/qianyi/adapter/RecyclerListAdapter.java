/*
 * Drag-sortable grid of image URLs with a trailing "add" cell: the item count is the list size
 * plus one. Taps report the position, and whether it is the add cell, to OnRItemClickListener. The
 * delete icon removes the item. A long press on an image vibrates and asks OnStartDragListener to
 * begin a drag, after which the touch helper calls onItemMove and onItemDismiss. setData replaces
 * the list and refresh appends to it.
 */
package com.next.qianyi.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.next.qianyi.R;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.view.rv.helper.ItemTouchHelperAdapter;
import com.next.qianyi.view.rv.helper.ItemTouchHelperViewHolder;
import com.next.qianyi.view.rv.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Owned by the adapter; getData returns this live list, so callers see reorders and deletions.
     */
    private final List<String> mItems = new ArrayList<>();

    private Context context;
    /**
     * Holds only the result of the most recent tap.
     */
    private boolean isLast = false;

    private final OnStartDragListener mDragStartListener;

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        public final ImageView del_iv;
        public final ImageView handleView;
        public ImageView delete_iv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            del_iv = itemView.findViewById(R.id.del_iv);
            handleView = itemView.findViewById(R.id.id_num);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {

        }
    }

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener) {
        this.context = context;
        mDragStartListener = dragStartListener;
    }

    /**
     * Copies the elements into mItems, so later changes to the caller's list do not affect the
     * adapter.
     */
    public void setData(List<String> list) {
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing. For example, 2 items plus refresh with 3 gives 5 images followed
     * by the add cell.
     */
    public void refresh(List<String> list){
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    public List<String> getData(){
        return mItems;
    }

    @Override
    public RecyclerListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // the extra last item is the "add" button
        if (holder.getAdapterPosition() == mItems.size()) {
            holder.handleView.setImageResource(R.mipmap.add);
            holder.del_iv.setVisibility(View.GONE);
        } else {
            ImageLoader.cornerWith(context, mItems.get(holder.getAdapterPosition()), holder.handleView,3);
            holder.del_iv.setVisibility(View.VISIBLE);
        }
        holder.handleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed at click time from the current position, so it stays right after moves
                // and deletions.
                if (holder.getAdapterPosition() == mItems.size()) {
                    isLast = true;
                } else {
                    isLast = false;
                }
                // The listener has to be set with setOnRItemClickListener before any cell is
                // tapped.
                onRItemClickListener.OnRItemClick(holder.getAdapterPosition(),isLast);
            }
        });
        holder.del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the item at its current position and redraws the whole list.
                onItemDismiss(holder.getAdapterPosition());
            }
        });
        holder.handleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the add cell does nothing; on an image it vibrates for 100 ms
                // and then starts the drag.
                if (holder.getAdapterPosition()!=mItems.size()){
                    ((Vibrator) context.getSystemService(context.VIBRATOR_SERVICE)).vibrate(100);
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {
        mItems.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves that land on the add cell's position are ignored. Other moves shift the item one
        // adjacent swap at a time: from 0 to 2 runs swap(0,1) then swap(1,2), so the item ends at
        // index 2 and the two items between move left. The method returns true even when it
        // ignores the move.
        if (toPosition != mItems.size()) {

            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mItems, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mItems, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // The extra cell is the add button, so an empty list still shows one cell.
        return mItems.size() + 1;
    }

    //***********自定义点击事件接口*************
    private OnRItemClickListener onRItemClickListener;

    public void setOnRItemClickListener(OnRItemClickListener onClickListener) {
        this.onRItemClickListener = onClickListener;
    }

    /**
     * position is the adapter position; isLast is true only for the add cell.
     */
    public interface OnRItemClickListener {
        void OnRItemClick(int position,boolean isLast);
    }
}
