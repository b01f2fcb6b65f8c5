/*
 * Binds authentication records into list rows. update swaps the contents of the backing list,
 * onBindViewHolder copies each record's fields into a VH, and VH formats each field as a labelled
 * line or hides it when empty. Status codes are turned into text, color and background through
 * AuthInfoUtils.
 */
package com.bribetor.fullelectronic.progress.authinfo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;

import java.util.ArrayList;

public class AuthInfoAdapter extends RecyclerView.Adapter<AuthInfoAdapter.VH> {
    /**
     * Owned by the adapter; update empties and refills this same list object rather than replacing
     * it.
     */
    private ArrayList<AuthInfoBean.DataBean.ListBean> mItems = new ArrayList<>();

    /**
     * Does not notify observers, so callers must call notifyDataSetChanged afterwards. A null
     * argument leaves the list empty, so a response without a body clears all rows.
     */
    public void update(AuthInfoBean authInfo) {
        mItems.clear();
        if (null != authInfo)
            mItems.addAll(authInfo.getData().getList());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_auth_info, parent, false);
        return new VH(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Each field is pushed into the holder separately; any field that is empty hides its own
        // line instead of showing a bare label.
        AuthInfoBean.DataBean.ListBean info = mItems.get(position);
        holder.setEntName(info.getEntName());
        holder.setEntNum(info.getBlicno());
        holder.setName(info.getName());
        holder.setIdNum(info.getCerno());
        holder.setPhoneNum(info.getTel());
        holder.setAuthState(info.getAuthState());
        holder.setAuthTime(info.getAuthTime());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Caches the seven TextViews of one row so that binding does not repeat findViewById.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private AuthInfoAdapter mAdapter;

        private TextView mEntName;
        private TextView mEntNum;
        private TextView mName;
        private TextView mIdNum;
        private TextView mPhoneNum;
        private TextView mAuthTime;
        private TextView mAuthState;

        public VH(View itemView, AuthInfoAdapter adapter) {
            super(itemView);
            mAdapter = adapter;

            mEntName = itemView.findViewById(R.id.ent_name);
            mEntNum = itemView.findViewById(R.id.ent_num);
            mName = itemView.findViewById(R.id.name);
            mIdNum = itemView.findViewById(R.id.id_num);
            mPhoneNum = itemView.findViewById(R.id.phone_num);
            mAuthTime = itemView.findViewById(R.id.auth_time);
            mAuthState = itemView.findViewById(R.id.auth_state);
        }

        public void setEntName(CharSequence entName) {
            // 企业名称
            updateView(mEntName, "企业名称: ", entName);
        }

        public void setEntNum(CharSequence entNum) {
            // 统一代码
            updateView(mEntNum, "统一代码: ", entNum);
        }

        public void setName(CharSequence personName) {
            // 认证人
            updateView(mName, "认证人: ", personName);
        }

        public void setIdNum(CharSequence idNum) {
            // 证件号码
            updateView(mIdNum, "证件号码: ", idNum);
        }

        public void setPhoneNum(CharSequence phoneNum) {
            // 联系电话
            updateView(mPhoneNum, "联系电话: ", phoneNum);
        }

        public void setAuthTime(CharSequence authTime) {
            // 认证时间
            updateView(mAuthTime, "认证时间: ", authTime);
        }

        /**
         * The state code drives three lookups, so "1" yields its status text, its color and the
         * green background together. An unknown code gives an empty label, which hides the view,
         * and a background id of -1 that is clamped to 0, which clears any background left over
         * from a recycled row.
         */
        public void setAuthState(CharSequence authState) {
            // 认证状态 0 未认证  1 认证通过 2 已提交 3 退回
            String state = (String) authState;
            mAuthState.setTextColor(AuthInfoUtils.getStateColor(state));
            mAuthState.setBackgroundResource(Math.max(0, AuthInfoUtils.getStateBackground(state)));
            updateView(mAuthState, "", AuthInfoUtils.getAuthState(state));
        }

        /**
         * Joins label and value, so a label of "统一代码: " with value "123" displays "统一代码: 123".
         * Null or empty info hides the view, and the VISIBLE branch undoes that hiding when a
         * recycled holder is bound to a record that has data.
         */
        private void updateView(TextView view, CharSequence title, CharSequence info) {
            if (!TextUtils.isEmpty(info)) {
                view.setVisibility(View.VISIBLE);
                view.setText(String.format("%s%s", title, info));
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
