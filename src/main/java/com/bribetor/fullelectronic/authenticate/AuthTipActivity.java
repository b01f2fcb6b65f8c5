/*
 * Shows the step list for either person or legal-entity identity checks, then starts the matching
 * first step. initParams reads a "tag" string from the launching intent's extras, keeping the
 * default "person" only when there are no extras at all, and shows one of two texts. The enter
 * button forwards the same extras to PersonPositionActivity or LegalLicenseActivity and finishes
 * this screen. Both the top-panel menu button and the back key open showAlertDialog instead of
 * leaving.
 */
package com.bribetor.fullelectronic.authenticate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.authenticate.legal.LegalLicenseActivity;
import com.bribetor.fullelectronic.authenticate.person.PersonPositionActivity;

public class AuthTipActivity extends BaseActivity {

    @BindView(R.id.tv_info)
    TextView tv_info;

    @BindView(R.id.tv_for_person)
    TextView tv_for_person;

    @BindView(R.id.tv_for_en)
    TextView tv_for_en;

    /**
     * Any value other than "person", including null, selects the legal branch in both initParams
     * and onViewClicked.
     */
    private String tag = "person";
    private Bundle extras = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_tip);
        ButterKnife.bind(this);

        initTopPanel(R.id.topPanel, "身份认证", 0, 2);
        topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });
        initParams();
    }

    private void initParams() {
        extras = getIntent().getExtras();
        if (extras != null) {
            // When extras exist but have no "tag" entry, getString returns null, which the checks
            // below treat as the legal case.
            tag = extras.getString("tag");
        }

        if ("person".equals(tag)) {
            tv_info.setText("个人身份认证步骤如下：");
            tv_for_person.setVisibility(View.VISIBLE);
            tv_for_en.setVisibility(View.GONE);
        } else {
            tv_info.setText("法人股东身份认证步骤如下：");
            tv_for_person.setVisibility(View.GONE);
            tv_for_en.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.enter_certification_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.enter_certification_btn:
                if ("person".equals(tag)) {
                    interceptor.startActivityAndFinishCurrent(this, PersonPositionActivity.class, extras);
                } else {
                    interceptor.startActivityAndFinishCurrent(this, LegalLicenseActivity.class, extras);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN back event is consumed, and returning true stops the default
        // finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            showAlertDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
