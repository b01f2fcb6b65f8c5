/*
 * One block of content rows for SectionedRecyclerViewAdapter: it fixes the row layout at
 * construction, while subclasses provide the row count, create the holder for that layout and bind
 * rows by their position within the section.
 */
package com.bribetor.fullelectronic.views.sectioned;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * SectionedRecyclerViewAdapter 中的一段 (只有内容项, 没有头部和尾部)
 */
public abstract class StatelessSection {

    /**
     * Inflated by the adapter for every row of this section, which shares a single view type.
     */
    private final int itemResourceId;

    /**
     * @param itemResourceId 内容项的布局
     */
    public StatelessSection(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public final int getItemResourceId() {
        return itemResourceId;
    }

    /**
     * 内容项数量
     */
    public abstract int getContentItemsTotal();

    /**
     * 为内容项布局创建 ViewHolder
     */
    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * 绑定内容项, position 为该项在本段中的位置
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
