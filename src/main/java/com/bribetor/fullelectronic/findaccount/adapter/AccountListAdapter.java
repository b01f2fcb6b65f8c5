/*
 * RecyclerView adapter listing account names for one phone number. Each bound row gets a click
 * listener that opens the final login screen with that phone and the row's account. The list is
 * held by reference rather than copied, so the caller's later changes appear after a notify call.
 */
package com.bribetor.fullelectronic.findaccount.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.findaccount.FinallyLoginActivity;

import java.util.ArrayList;

/**
 * 找回账号第二步: 每行一个账号, 点击后用该账号和手机号进入第三步登录
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.VH> {

    private Context           mContext;
    private ArrayList<String> mAccounts;
    private String            mPhone;

    public AccountListAdapter(Context context, ArrayList<String> accounts, String phone) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never meet null.
        mAccounts = accounts == null ? new ArrayList<String>() : accounts;
        mPhone = phone;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_list, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Final so the anonymous listener can capture it; the listener is replaced on every bind,
        // so a recycled row opens the account it currently shows.
        final String account = mAccounts.get(position);
        holder.mAccount.setText(account);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinallyLoginActivity.start(mContext, mPhone, account);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAccounts.size();
    }

    /**
     * Caches the account TextView so binding skips a findViewById lookup each time.
     */
    static class VH extends RecyclerView.ViewHolder {
        private TextView mAccount;

        VH(View itemView) {
            super(itemView);
            mAccount = (TextView) itemView.findViewById(R.id.account_name);
        }
    }
}
