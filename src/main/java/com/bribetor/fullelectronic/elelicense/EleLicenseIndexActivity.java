/*
 * Home screen of the electronic business licence section. Six tiles are bound by ButterKnife, and
 * every click reaches onViewClicked, which chooses a target screen by the clicked view's id. Four
 * tiles open other activities through the inherited interceptor. Only the my-business tile passes
 * a Bundle, and it carries a fixed userId string.
 */
package com.bribetor.fullelectronic.elelicense;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.progress.ProgressRoteListActivity;

/**
 * 电子执照营业版首页
 */
public class EleLicenseIndexActivity extends BaseActivity {

    @BindView(R.id.certification_service_linear)//认证服务
    LinearLayout certificationServiceLinear;
    @BindView(R.id.my_business_linear)//我的申请
    LinearLayout myBusinessLinear;//我的业务
    @BindView(R.id.ent_home_showpic_linear)//执照展示
    LinearLayout entHomeShowpicLinear;
    @BindView(R.id.ent_admin_linear)//用户管理
    LinearLayout entAdminLinear;
    @BindView(R.id.business_consignment_linear)//授权委托
    LinearLayout businessConsignmentLinear;
    @BindView(R.id.paper_license_linear)//纸质执照
    LinearLayout paperLicenseLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ele_license_index);
        ButterKnife.bind(this);
        // Runs after bind, once the layout and its tiles are in place.
        initTopPanel(R.id.topPanel, "电子营业执照", 0, 2);
    }

    /**
     * All six ids are routed to this one method, and an id not listed in the switch is ignored.
     */
    @OnClick({R.id.certification_service_linear, R.id.my_business_linear, R.id.ent_home_showpic_linear, R.id.ent_admin_linear, R.id.business_consignment_linear, R.id.paper_license_linear})
    public void onViewClicked(View view) {
        // b is assigned only in the my_business_linear branch; the other branches pass null for no
        // extras.
        Bundle b;
        switch (view.getId()) {
            case R.id.certification_service_linear:
                interceptor.startActivityNotFinishCurrent(this, CertificationServiceActivity.class, null);
                break;
            case R.id.my_business_linear:
                b = new Bundle();
                // The userId value is a fixed string and is not taken from any state held in this
                // class.
                b.putString("userId", "2c9e864a5e1c6a70015e1c6f14590001");
                interceptor.startActivityNotFinishCurrent(this,ProgressRoteListActivity.class,b);
                break;
            case R.id.ent_home_showpic_linear:
                interceptor.startActivityNotFinishCurrent(this, EleLicenseShowActivity.class, null);
                break;
            case R.id.ent_admin_linear:
                interceptor.startActivityNotFinishCurrent(this, EntAdminstratorActivity.class, null);
                break;
            case R.id.business_consignment_linear:
                break;
            case R.id.paper_license_linear:
                break;
        }
    }
}
