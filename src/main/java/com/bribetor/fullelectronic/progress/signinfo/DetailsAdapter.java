/*
 * Shows one row per signer of a file. update fills the list from a DetailsBean, and
 * onBindViewHolder copies each ListBean's fields into the row's VH, which hides any field whose
 * value is empty. Only rows in sign state "2" or "3" show the action view. Tapping that view goes
 * from VH.onClick through onOptClick to the listener given to setOnItemClickListener, which can
 * then read the tapped row's name, phone and pkId by position with the getters.
 */
package com.bribetor.fullelectronic.progress.signinfo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;

import java.util.ArrayList;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.VH> {
  /**
   * Backing list owned by this adapter; update refills it in place and never reassigns it.
   */
  private ArrayList<DetailsBean.DataBean.ListBean> mItems = new ArrayList<>();

  /**
   * Replaces all rows, and a null bean leaves the list empty. It does not notify RecyclerView, so
   * the caller must call notifyDataSetChanged afterwards or the shown rows go stale.
   */
  public void update(DetailsBean info) {
    mItems.clear();
    if (info != null) {
      mItems.addAll(info.getData().getList());
    }
  }

  @NonNull @Override public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sign_info_detail, parent, false);
    return new VH(itemView, this);
  }

  @Override
  public void onBindViewHolder(@NonNull VH holder, int position) {
    // Each setter below hides its view when the value is empty, so a recycled row cannot keep
    // showing text from the row it held before.
    DetailsBean.DataBean.ListBean bean = mItems.get(position);
    holder.setEntName(bean.getEntName());
    holder.setEntNum(bean.getBlicno());
    holder.setName(bean.getName());
    holder.setIdNum(bean.getCerno());
    holder.setPhoneNum(bean.getTel());
    holder.setSignTime(bean.getSignTime());
    // One call sets the action view's visibility and the state badge's color, background and
    // label.
    holder.setSignState(bean.getSignState());
    holder.setUrgeTime(bean.getUrgeTime());
  }

  @Override public int getItemCount() {
    return mItems.size();
  }

  private AdapterView.OnItemClickListener mOnItemClickListener;

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
  }

  /**
   * Forwards a tap on a row's action view. The parent argument is always null. A tap while the row
   * is being laid out (position RecyclerView.NO_POSITION) is not forwarded.
   */
  public void onOptClick(VH holder) {
    // The adapter position is read at tap time, not stored at bind time, so it stays right after
    // rows move. No stable IDs are set up here, so the id passed on is RecyclerView.NO_ID.
    if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
      mOnItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
    }
  }

  /**
   * Position must lie in 0 to getItemCount() - 1, as onItemClick receives it; any other value
   * makes ArrayList throw IndexOutOfBoundsException. The same holds for getInfoTel and getPkId.
   */
  public String getInfoName(int position) {
    return mItems.get(position).getName();
  }

  public String getInfoTel(int position) {
    return mItems.get(position).getTel();
  }

  public String getPkId(int position) {
    return mItems.get(position).getPkId();
  }

  /**
   * Holds one row's views and a back reference to its adapter, so a tap can be turned into a
   * position.
   */
  public static class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView mEntName;
    private TextView mEntNum;
    private TextView mName;
    private TextView mIdNum;
    private TextView mPhoneNum;
    private TextView mSignTime;
    private TextView mUrgeTime;
    private TextView mSignState;

    /**
     * Shown and hidden together with mOpt by showOpt.
     */
    private View mBtnUpBound;
    private TextView mOpt;

    private DetailsAdapter mAdapter;

    public VH(View itemView, DetailsAdapter adapter) {
      super(itemView);
      mAdapter = adapter;
      mEntName = (TextView) itemView.findViewById(R.id.ent_name);
      mEntNum = (TextView) itemView.findViewById(R.id.ent_num);
      mName = (TextView) itemView.findViewById(R.id.name);
      mIdNum = (TextView) itemView.findViewById(R.id.id_num);
      mPhoneNum = (TextView) itemView.findViewById(R.id.phone_num);
      mSignTime = (TextView) itemView.findViewById(R.id.sign_time);
      mSignState = (TextView) itemView.findViewById(R.id.sign_state);
      mUrgeTime = (TextView) itemView.findViewById(R.id.urge_time);
      mBtnUpBound = itemView.findViewById(R.id.btn_up_bound);
      mOpt = (TextView) itemView.findViewById(R.id.sign_opt);
      // Only the action view listens for taps, not the whole row.
      mOpt.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      mAdapter.onOptClick(this);
    }

    public void setEntName(CharSequence entName) {
      updateView(mEntName, "企业名称: ", entName);
    }

    public void setEntNum(CharSequence entNum) {
      updateView(mEntNum, "统一代码: ", entNum);
    }

    public void setName(CharSequence name) {
      updateView(mName, "签字人: ", name);
    }

    public void setIdNum(CharSequence idNum) {
      updateView(mIdNum, "证件号码: ", idNum);
    }

    public void setPhoneNum(CharSequence phoneNum) {
      updateView(mPhoneNum, "联系电话: ", phoneNum);
    }

    public void setSignTime(CharSequence signTime) {
      updateView(mSignTime, "签字时间: ", signTime);
    }

    public void setUrgeTime(CharSequence urgeTime) {
      updateView(mUrgeTime, "催办时间: ", urgeTime);
    }

    public void setSignState(CharSequence signState) {
      // contentEquals compares text, so any CharSequence holding "2" or "3" matches; every other
      // value hides the action view.
      if ("2".contentEquals(signState) || "3".contentEquals(signState)) {
        showOpt(true);
      } else {
        showOpt(false);
      }
      mSignState.setTextColor(SigInfoUtils.getStateColor((String) signState));
      // getStateBackground returns -1 for codes it does not know, including "4". Math.max turns
      // that into 0, which setBackgroundResource takes as no background.
      mSignState.setBackgroundResource(Math.max(0, SigInfoUtils.getStateBackground((String) signState)));
      // The label has no prefix. For state "0" getSignState returns an empty string, so the badge
      // is hidden even though its color and background were just set.
      updateView(mSignState, "", SigInfoUtils.getSignState((String) signState));
    }

    private void showOpt(boolean visible) {
      mOpt.setVisibility(visible ? View.VISIBLE : View.GONE);
      mBtnUpBound.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes the prefix followed by the suffix, e.g. prefix "联系电话: " and suffix "123" give "联系电话:
     * 123". A null or empty suffix hides the view instead, and its old text is kept but not shown.
     */
    private void updateView(TextView view, CharSequence prefix, CharSequence suffix) {
      if (TextUtils.isEmpty(suffix)) {
        view.setVisibility(View.GONE);
      } else {
        view.setVisibility(View.VISIBLE);
        view.setText(String.format("%s%s", prefix, suffix));
      }
    }
  }
}
