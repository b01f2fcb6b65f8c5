/*
 * Shows a set of service entries under a titled top panel and routes each tap to its screen. Four
 * entries go through the shared interceptor, which checks the network, and two go through
 * CommonLoginActivity.shouldLogin. The quit entry only clears stored login info. Back must be
 * pressed twice within two seconds to close the activity.
 */
package com.bribetor.fullelectronic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.MaterialUploading.AgentListActivity;
import com.bribetor.fullelectronic.authenticate.AuthLoginActivity;
import com.bribetor.fullelectronic.business.BusinessConfirmLoginActivity;
import com.bribetor.fullelectronic.ind.IndActivity;
import com.bribetor.fullelectronic.login.CommonLoginActivity;
import com.bribetor.fullelectronic.name.DeclareNameActivity;
import com.bribetor.fullelectronic.progress.ProgressRoteListActivity;
import com.bribetor.fullelectronic.utils.SharePreferencesHelper;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initTopPanel(R.id.topPanel, "甘肃省登记注册服务平台", 0, 0);
    }

    /**
     * All seven clickable ids share this handler, which the binding class attaches to each of
     * them.
     */
    @OnClick({R.id.business_confirm_linear, R.id.guide_linear, R.id.progress_rote_linear, R.id.multiple_linear, R.id.ele_license_linear, R.id.person_cer_linear, R.id.quit_login
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_cer_linear:
                interceptor.startActivityNotFinishCurrent(MainActivity.this, AuthLoginActivity.class, null);
                break;
            case R.id.business_confirm_linear:
                interceptor.startActivityNotFinishCurrent(MainActivity.this, BusinessConfirmLoginActivity.class, null);
                break;
            case R.id.progress_rote_linear:
                CommonLoginActivity.shouldLogin(MainActivity.this, ProgressRoteListActivity.class);
                break;
            case R.id.ele_license_linear:
                CommonLoginActivity.shouldLogin(MainActivity.this, AgentListActivity.class);
                break;
            case R.id.multiple_linear:
                interceptor.startActivityNotFinishCurrent(MainActivity.this, IndActivity.class, null);
                break;
            case R.id.guide_linear:
                interceptor.startActivityNotFinishCurrent(MainActivity.this, DeclareNameActivity.class, null);
                break;
            case R.id.quit_login:
                // No navigation or finish follows, so the user stays on this screen after the
                // login info is removed.
                new SharePreferencesHelper(this).removeLoginInfo();
        }
    }

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press only
     * warn.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A second press within 2000 ms only finishes this activity; for example, presses at
            // 5000 ms and 6200 ms are 1200 ms apart.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出掌上注册通");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.gc();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
