/*
 * Flattens the added sections into one list by walking their item counts in order. getItemViewType
 * returns a section's index, onCreateViewHolder uses that index to pick the section's layout and
 * holder, and onBindViewHolder turns the global position into a position within the section.
 * Adding or clearing sections does not notify the RecyclerView, so the caller must trigger a
 * refresh afterwards.
 */
package com.bribetor.fullelectronic.views.sectioned;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段 RecyclerView 适配器: 按顺序把各段的内容项排成一个列表, 视图类型即段的序号
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Order here is display order, and a section's index is its view type.
     */
    private final List<StatelessSection> sections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Works only because getItemViewType returns this same index for the position.
        StatelessSection section = sections.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(section.getItemResourceId(), parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For counts [3, 0, 2], position 3 skips the first section (start becomes 3) and the empty
        // one, then binds the last section at local 0.
        int start = 0;
        for (StatelessSection section : sections) {
            int count = section.getContentItemsTotal();
            if (position < start + count) {
                section.onBindItemViewHolder(holder, position - start);
                return;
            }
            start += count;
        }
        // Reached only when position is at or beyond getItemCount.
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same cumulative walk as onBindViewHolder, so an empty section never receives a
        // type.
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            start += sections.get(i).getContentItemsTotal();
            if (position < start) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public int getItemCount() {
        // Re-sums every call, so changes in a section's count are seen once the adapter is
        // refreshed.
        int count = 0;
        for (StatelessSection section : sections) {
            count += section.getContentItemsTotal();
        }
        return count;
    }
}
