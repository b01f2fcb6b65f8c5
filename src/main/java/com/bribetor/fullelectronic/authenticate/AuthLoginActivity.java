/*
 * Hosts a two-tab screen that swaps the R.id.auth_fragment container between a
 * PersonAuthLoginFragment and a LegalAuthLoginFragment. onCreate binds the two tab views through
 * ButterKnife and loads the person tab first. Each tab click restyles both tabs and replaces the
 * container with a fresh fragment instance.
 */
package com.bribetor.fullelectronic.authenticate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.authenticate.fragment.LegalAuthLoginFragment;
import com.bribetor.fullelectronic.authenticate.fragment.PersonAuthLoginFragment;

public class AuthLoginActivity extends BaseActivity {

    @BindView(R.id.person_select_btn)
    TextView personSelectBtn;
    @BindView(R.id.legal_select_btn)
    TextView legalSelectBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_login);
        // bind must run after setContentView so the tab views exist, because onViewClicked reads
        // the bound fields.
        ButterKnife.bind(this);

        initTopPanel(R.id.topPanel, "身份认证", 0, 2);
        //初始化切换Fragment
        initFragment(new PersonAuthLoginFragment());
    }

    @OnClick({R.id.person_select_btn, R.id.legal_select_btn})
    public void onViewClicked(View view) {
        // Each branch gives the tapped tab the top_bar_bg image and white text, and gives the
        // other tab a flat 0xFFDEDEDE background with black text, so only one tab looks selected
        // after any click.
        switch (view.getId()) {
            case R.id.person_select_btn://个人登录业务
                personSelectBtn.setBackgroundResource(R.mipmap.top_bar_bg);
                personSelectBtn.setTextColor(Color.WHITE);
                legalSelectBtn.setBackgroundColor(0xFFDEDEDE);
                legalSelectBtn.setTextColor(Color.BLACK);
                //切换Fragment
                initFragment(new PersonAuthLoginFragment());
                break;
            case R.id.legal_select_btn://法人登录业务
                legalSelectBtn.setBackgroundResource(R.mipmap.top_bar_bg);
                legalSelectBtn.setTextColor(Color.WHITE);
                personSelectBtn.setBackgroundColor(0xFFDEDEDE);
                personSelectBtn.setTextColor(Color.BLACK);
                //切换Fragment
                initFragment(new LegalAuthLoginFragment());
                break;
        }
    }

    /**
     * replace removes whatever fragment currently sits in auth_fragment, so tapping the same tab
     * again discards the old fragment and its state for a new one. commit schedules the change
     * rather than applying it immediately.
     */
    private void initFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.auth_fragment, fragment).show(fragment);
        transaction.commit();
    }
}
