/*
 * Sign-up form for the electronic licence. It binds the name, ID number, phone and code fields,
 * the agreement checkbox and two buttons, and routes clicks on both buttons to onViewClicked. The
 * register button moves on to EleLicenseIndexActivity through the inherited interceptor and passes
 * no Bundle; the switch acts on the view id alone.
 */
package com.bribetor.fullelectronic.elelicense;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;

/**
 * 电子执照Activity
 */
public class EleLicenseLoginActivity extends BaseActivity {


    @BindView(R.id.user_name)//姓名
    EditText userName;
    @BindView(R.id.cer_no)//身份证号码
    EditText cerNo;
    @BindView(R.id.user_phone_number)//手机号码
    EditText userPhoneNumber;
    @BindView(R.id.person_valid_code)//验证码
    EditText personValidCode;
    @BindView(R.id.tv_vCode)
    TextView tvVCode;
    @BindView(R.id.getval_btn)//获取验证码
    LinearLayout getvalBtn ;
    @BindView(R.id.person_member)//电子营业执照协议
    CheckBox personMember ;
    @BindView(R.id.person_register_btn)//注册
    Button personRegisterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ele_license_login);
        // Binding follows setContentView so that the form views exist when they are looked up.
        ButterKnife.bind(this);
        initTopPanel(R.id.topPanel, "电子营业执照", 0, 2);
    }

    @OnClick({R.id.getval_btn, R.id.person_register_btn})
    public void onViewClicked(View view) {
        // Chooses by the clicked view's id, and an id not listed in the switch is ignored.
        switch (view.getId()) {
            case R.id.getval_btn:
                break;
            case R.id.person_register_btn:
                interceptor.startActivityAndFinishCurrent(this, EleLicenseIndexActivity.class, null);
                break;
        }
    }
}
