/*
 * Hosts the business-confirmation login screen: two tab buttons switch the container between a
 * personal-login fragment and a legal-person login fragment. The personal fragment is shown first.
 */
package com.bribetor.fullelectronic.business;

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

/**
 * 业务确认登录Activity
 */
public class BusinessConfirmLoginActivity extends BaseActivity {

	@BindView(R.id.person_select_btn)
	TextView personSelectBtn;// 个人切换按钮
	@BindView(R.id.legal_select_btn)
	TextView legalSelectBtn;// 法人切换按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_confirm_login);
		ButterKnife.bind(this);
		initTopPanel(R.id.topPanel,"业务确认",0,2);
		// onCreate does not style the two buttons, so their starting look comes from the layout.
		initFragment(new BusinessPersonLoginFragment());//初始化业务确认Fragment
	}
	
	/**
	 * 初始化Fragment
	 * @param fragment
	 */
	private void initFragment(Fragment fragment) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes whatever fragment the container held, so each tab switch builds a fresh
		// fragment and any input in the old one is lost.
		ft.replace(R.id.bus_fragment, fragment).show(fragment);
		ft.commit();
	}

	/**
	 * 点击事件监听方法
	 * @param view
	 */
	@OnClick({R.id.person_select_btn,R.id.legal_select_btn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.person_select_btn://个人切换
			// Highlights the chosen tab with the top-bar image and greys the other with 0xffdedede
			// before swapping the fragment.
			personSelectBtn.setBackgroundResource(R.mipmap.top_bar_bg);
			personSelectBtn.setTextColor(Color.WHITE);
			legalSelectBtn.setBackgroundColor(0xffdedede);
			legalSelectBtn.setTextColor(Color.BLACK);
			initFragment(new BusinessPersonLoginFragment());
			break;
		case R.id.legal_select_btn://法人切换
			legalSelectBtn.setBackgroundResource(R.mipmap.top_bar_bg);
			legalSelectBtn.setTextColor(Color.WHITE);
			personSelectBtn.setBackgroundColor(0xffdedede);
			personSelectBtn.setTextColor(Color.BLACK);
			initFragment(new BusinessLegalLoginFragment());
			break;
		}
	}
		
}
