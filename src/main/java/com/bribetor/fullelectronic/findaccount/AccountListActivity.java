/*
 * Shows the login names of accounts found for a phone number, as the second screen of account
 * recovery. Callers use start, which puts the phone number and the names into the intent under the
 * EXTRA_ keys. onCreate reads them back, then sets up the toolbar, the step bar and the list.
 * ButterKnife.bind fills accountList, so it has to run after setContentView and before initView
 * uses the list. The adapter receives both the names and the phone number.
 */
package com.bribetor.fullelectronic.findaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.findaccount.adapter.AccountListAdapter;
import com.bribetor.fullelectronic.views.StepBar;
import com.bribetor.fullelectronic.views.recycler.CustomDivider;

import java.util.ArrayList;

public class AccountListActivity extends BaseActivity {

    /**
     * Intent extra keys shared by start and onCreate. Both sides must use the same key, or
     * onCreate reads null.
     */
    public static final String EXTRA_PHONE    = "phone";
    public static final String EXTRA_ACCOUNTS = "accounts";

    /**
     * Stays null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.account_list)
    RecyclerView accountList;

    private String            mPhone;
    private ArrayList<String> mAccounts;

    /**
     * Launches the screen from any Context. The values are stored under the keys that onCreate
     * reads back.
     */
    public static void start(Context context, String phone, ArrayList<String> accounts) {
        Intent intent = new Intent(context, AccountListActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putStringArrayListExtra(EXTRA_ACCOUNTS, accounts);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        // Binding has to come after setContentView, because it looks up R.id.account_list in the
        // inflated layout.
        ButterKnife.bind(this);
        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        mAccounts = getIntent().getStringArrayListExtra(EXTRA_ACCOUNTS);
        initAppBar();
        initStep();
        initView();
    }

    private void initAppBar() {
        fullScreen();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTopPadding(toolbar);
        // Back navigation only finishes this activity, which returns the user to the screen that
        // started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView barTitle = (TextView) findViewById(R.id.toolbar_title);
        barTitle.setText("找回账号");
    }

    private void initStep() {
        StepBar step = (StepBar) findViewById(R.id.step);
        step.setStepOneText("获取账号");
        step.setStepTwoText("选择账号");
        step.setStepThreeText("登录账号");
        // The three recovery screens set NORMAL, ONE_PASS and TWO_PASS in turn, so the bar moves
        // forward as the user goes through them.
        step.changeStep(StepBar.Step.ONE_PASS);
    }

    private void initView() {
        AccountListAdapter adapt        = new AccountListAdapter(this, mAccounts, mPhone);
        // Draws the recycler_divider drawable as a divider between the vertical rows.
        CustomDivider      customDivide = new CustomDivider(this, DividerItemDecoration.VERTICAL);
        customDivide.setDrawable(getResources().getDrawable(R.drawable.recycler_divider));
        accountList.addItemDecoration(customDivide);
        // A LinearLayoutManager built from just a context lays the rows out in one vertical
        // column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        accountList.setLayoutManager(layoutManager);
        accountList.setAdapter(adapt);
    }
}
