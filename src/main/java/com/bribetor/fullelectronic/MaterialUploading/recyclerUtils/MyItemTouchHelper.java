/*
 * Enables drag-to-reorder in a RecyclerView and reports each accepted move to an
 * ItemTouchListener, which changes the data. Dragging starts on long press and goes only up or
 * down, and the swipe flags are set to none.
 */
package com.bribetor.fullelectronic.MaterialUploading.recyclerUtils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class MyItemTouchHelper extends ItemTouchHelper.Callback {
    private final ItemTouchListener mItemTouchListener;
    private Context context;
    public MyItemTouchHelper(ItemTouchListener itemTouchListener,Context cb) {
        mItemTouchListener = itemTouchListener;
        context=cb;
    }

    /**
     * 设置拖动或者侧滑的标志
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only vertical directions are allowed, so rows cannot be dragged sideways.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0; //侧滑不支持
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 拖动时调用的方法
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //不同Type之间不能拖持
        if (source.getItemViewType() != target.getItemViewType()) {
            // Returning false refuses the swap, so rows of different view types never trade
            // places.
            return false;
        }
        // Adapter positions are read at the moment of the move, and returning true lets
        // ItemTouchHelper go on dragging from the new slot.
        mItemTouchListener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

}
