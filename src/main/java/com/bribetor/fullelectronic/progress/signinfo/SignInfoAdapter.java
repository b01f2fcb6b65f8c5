/*
 * Shows one row per file with its title, its tip and a signed/needed counter whose color shows
 * whether signing is complete. update replaces the rows without notifying, so the caller must call
 * notifyDataSetChanged, as the activity does. A tap anywhere on a row goes through VH.onClick and
 * onItemHolderClick to the listener, which reads the row's file name with getFileName.
 */
package com.bribetor.fullelectronic.progress.signinfo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;

import java.util.ArrayList;
import java.util.Locale;

public class SignInfoAdapter extends RecyclerView.Adapter<SignInfoAdapter.VH> {
  private ArrayList<SignInfoBean.DataBean.ListBean> mItems = new ArrayList<>();

  public void update(SignInfoBean info) {
    mItems.clear();
    if (info != null) {
      mItems.addAll(info.getData().getList());
    }
  }

  @NonNull @Override public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sign_info, parent, false);
    return new VH(itemView, this);
  }

  @Override
  public void onBindViewHolder(@NonNull VH holder, int position) {
    SignInfoBean.DataBean.ListBean bean = mItems.get(position);
    holder.setTitle(bean.getFileName());
    holder.setSummary(bean.getTip());
    // Equal or higher counts count as complete. The two colors are the same values that
    // SigInfoUtils.getStateColor gives to states "2" and "3".
    if (bean.getSignCount() < bean.getNeedCount()) { // 尚未全部签字
      holder.setProcessColor(0xFFE71F19);
    } else {
      holder.setProcessColor(0xFF31BF3B);
    }
    // Each field is three wide, the first right-aligned and the second left-aligned, so 2 signed
    // of 10 gives "  2/10 ". Numbers wider than three digits are printed in full.
    holder.setProcessRate(String.format(Locale.CHINA, "%3d/%-3d", bean.getSignCount(), bean.getNeedCount()));
  }

  @Override public int getItemCount() {
    return mItems.size();
  }

  private AdapterView.OnItemClickListener mOnItemClickListener;

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
  }

  /**
   * The parent argument is always null. A tap during layout (NO_POSITION) is not forwarded.
   */
  public void onItemHolderClick(VH holder) {
    // The position is read at tap time, so it stays right after rows are inserted or removed.
    if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
      mOnItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
    }
  }

  /**
   * Valid for positions 0 to getItemCount() - 1; any other position throws
   * IndexOutOfBoundsException.
   */
  public String getFileName(int position) {
    return mItems.get(position).getFileName();
  }

  public static class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView mTitle;
    private TextView mSummary;
    private TextView mProcessRate;
    private SignInfoAdapter mAdapter;

    public VH(View itemView, SignInfoAdapter adapter) {
      super(itemView);
      // Unlike DetailsAdapter, the whole row view takes taps here.
      itemView.setOnClickListener(this);
      mAdapter = adapter;
      mTitle = (TextView) itemView.findViewById(R.id.title);
      mSummary = (TextView) itemView.findViewById(R.id.summary);
      mProcessRate = (TextView) itemView.findViewById(R.id.process_rate);
    }

    @Override public void onClick(View v) {
      mAdapter.onItemHolderClick(this);
    }

    public void setTitle(CharSequence title) {
      mTitle.setText(title);
    }

    public void setSummary(CharSequence summary) {
      mSummary.setText(summary);
    }

    public void setProcessRate(CharSequence process) {
      mProcessRate.setText(process);
    }

    public void setProcessColor(int color) {
      mProcessRate.setTextColor(color);
    }
  }
}
