/*
 * Supplies one section of a SectionedRecyclerViewAdapter that lists agent records, each row
 * showing a company name and a type summary. setData replaces the section's list and refreshes the
 * whole adapter, and both the row count and binding read only the first AgentListBean's data.
 * Tapping a row opens MaterialsListActivity with that row's apply id, title and summary.
 */
package com.bribetor.fullelectronic.MaterialUploading.section;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetor.fullelectronic.MaterialUploading.MaterialsListActivity;
import com.bribetor.fullelectronic.MaterialUploading.model.AgentListBean;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.EntTypeUtils;
import com.bribetor.fullelectronic.views.sectioned.SectionedRecyclerViewAdapter;
import com.bribetor.fullelectronic.views.sectioned.StatelessSection;

import java.util.ArrayList;

public class AgentlistSection extends StatelessSection {
	/**
	 * Owned copy: setData clears it and copies the caller's elements in, so later edits to the
	 * caller's list are not seen here.
	 */
	private ArrayList<AgentListBean> list = new ArrayList<>();
	private Context context;
	private SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter;

	public AgentlistSection(Context context,
			SectionedRecyclerViewAdapter SectionedRecyclerViewAdapter) {
		super(R.layout.section_agent_list_item);
		this.context = context;
		this.sectionedRecyclerViewAdapter = SectionedRecyclerViewAdapter;
		
	}

	public void setData(ArrayList<AgentListBean> list) {
		this.list.clear();
		this.list.addAll(list);
		// Refreshes every section of the shared adapter, not only this one.
		sectionedRecyclerViewAdapter.notifyDataSetChanged();
	}

	@Override
	public int getContentItemsTotal() {
		// Requires that setData was given at least one element; with an empty list, get(0) throws.
		return list.get(0).getData().size();
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

		final	ViewHolder viewHolder = (ViewHolder) holder;
		// Values are read once at bind time and captured as finals, so a click sends what the row
		// showed when it was bound.
		final String applyId = list.get(0).getData().get(position).getApplyId();
		final	String title = list.get(0).getData().get(position).getEntname();
		// The summary is a fixed label followed by the text EntTypeUtils returns for the entity
		// type code.
		final	String summary   ="企业类型: " + EntTypeUtils
				.getEntTyep(list.get(0).getData().get(position).getEntType());
		viewHolder.text_titel.setText(title);
		viewHolder.text_content.setText(summary);
		viewHolder.ll_agent_list_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("applyId",applyId);
				bundle.putString("title",title);
				bundle.putString("summary",summary );
				Intent intent = new Intent(context, MaterialsListActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.text_titel)
		public TextView text_titel;
		@BindView(R.id.text_content)
		public TextView text_content;
		@BindView(R.id.ll_agent_list_item)
		public ViewGroup ll_agent_list_item;
		ViewHolder(View view) {
			super(view);
			// 绑定控件
			ButterKnife.bind(this, view);
		}
	}
}
