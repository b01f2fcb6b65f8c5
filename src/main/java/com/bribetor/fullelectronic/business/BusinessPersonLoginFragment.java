/*
 * Drives the login screen where a natural-person shareholder or legal representative confirms a
 * registration business. It prefills name, ID number and phone from remembered preferences or from
 * the saved account, requests an SMS code, and then logs in with that code. Network calls run on
 * worker threads that read the name, cerno, tel and valicode fields filled in by validateParams.
 * They report back through operateResult to the single handler, whose message codes are 1 (code
 * sent), 2 (login ok), 3 (countdown tick) and -1 (error text). The time field is shared between
 * the countdown thread, which reads it, and the handler, which decrements it.
 */
package com.bribetor.fullelectronic.business;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetor.fullelectronic.BaseFragment;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.utils.SystemUtils;
import com.bribetor.fullelectronic.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

public class BusinessPersonLoginFragment extends BaseFragment {


	/**
	 * Filled in by ButterKnife.bind in onCreateView and set back to null by unbind in
	 * onDestroyView, so these views may only be touched between those two calls.
	 */
	@BindView(R.id.bus_person_name)
	EditText busPersonName;                     //姓名
	@BindView(R.id.bus_person_cerno)
	EditText busPersonCerno;                    //证件号
	@BindView(R.id.bus_person_tel)
	EditText busPersonTel;                      //手机号码
	@BindView(R.id.bus_person_valicode)
	EditText busPersonValicode;                 //验证码
	@BindView(R.id.bus_person_time)
	TextView busPersonTime;                     //获取验证码
	@BindView(R.id.bus_person_tip)
	TextView busPersonTip;                      //温馨提示
	@BindView(R.id.bus_person_member)
	CheckBox busPersonMember;

	Unbinder unbinder;

	/**
	 * Snapshots of the trimmed input, written by validateParams on the main thread before a
	 * request thread starts, then read by those threads and by the login-success branch.
	 */
	private String name;                        //姓名
	private String cerno;                       //证件号
	private String tel;                         //手机号码
	private String valicode;                    //验证码

	private boolean isMember = false;
	/**
	 * CountdownThread uses this as its loop condition but never changes it; only the handler
	 * decrements it, and any negative value ends the loop.
	 */
	private int time = 60;                      //获取验证码倒计时秒数，默认为60秒

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_business_person_login,
				container, false);
		// The unbinder is kept so onDestroyView can release the bound views.
		unbinder = ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//温馨提示
		String info = "\t\t每一笔全程电子化登记业务都需要全体股东以及法定代表人在线进行业务确认后方可提交登记机关。\n" +
				"\t\t自然人股东、法定代表人可由此进入业务确认";

		busPersonTip.setText(info);

		// Remembered values take priority; the logged-in account is used only when remember-me was
		// off.
		isMember = shareCache.getBooleanData("bus_person_remember");    //是否记住
		if (isMember) {
			busPersonMember.setChecked(isMember);
			name = shareCache.getStringData("bus_person_name");
			busPersonName.setText(name);
			cerno = shareCache.getStringData("bus_person_cerno");
			busPersonCerno.setText(cerno);
			tel = shareCache.getStringData("bus_person_tel");
			busPersonTel.setText(tel);
		} else {
			// Fields are prefilled only when the stored account is a Personal; any other result
			// leaves them empty.
			Object bean = MineUtils.loadAccount();
			if (bean instanceof Personal) {
				Personal user = (Personal) bean;
				name = user.getName();
				busPersonName.setText(name);
				cerno = user.getCerno();
				busPersonCerno.setText(cerno);
				tel = user.getTel();
				busPersonTel.setText(tel);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		// Setting a negative value makes a running CountdownThread leave its loop at its next
		// check, so it stops posting ticks for views that no longer exist.
		time = -1;
	}

	@OnClick({R.id.bus_person_get_valicode, R.id.bus_person_login})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.bus_person_get_valicode:                  //获取验证码
				// Name, ID number and phone must pass validation before a code is requested; the
				// code field itself is not needed here.
				if (validateParams()) {
					showDialog("发送中...", false);
					new SendValidateCodeThread().start();
				}
				break;
			case R.id.bus_person_login:                         //登录
				// The code is checked before the other fields, so an empty code gets its own toast
				// even when the other fields are also empty.
				valicode = SystemUtils.filterNull(busPersonValicode.getText() + "");
				if (TextUtils.isEmpty(valicode)) {
					showToast("请填写正确的验证码");
					return;
				}
				if (validateParams()) {
					showDialog("登录中...", false);
					new PersonBusLoginThread().start();
					// The remember-me choice is stored as soon as the request starts, whether or
					// not the login later succeeds; unchecking it removes the stored name, ID
					// number and phone.
					isMember = busPersonMember.isChecked();
					if (isMember) {                 //如果记住账号
						shareCache.savaData("bus_person_remember", isMember);
						shareCache.savaData("bus_person_name", name);
						shareCache.savaData("bus_person_cerno", cerno);
						shareCache.savaData("bus_person_tel", tel);
					} else {
						shareCache.savaData("bus_person_remember", isMember);
						shareCache.removeData("bus_person_name");
						shareCache.removeData("bus_person_cerno");
						shareCache.removeData("bus_person_tel");
					}
				}
				break;
		}
	}

	/**
	 * Stops at the first failure and shows one toast. Each field is stored as it is read, so
	 * earlier fields are updated even when a later one fails.
	 */
	private boolean validateParams() {
		name = SystemUtils.filterNull(busPersonName.getText() + "");
		if (TextUtils.isEmpty(name)) {
			showToast("请填写正确的姓名");
			return false;
		}
		cerno = SystemUtils.filterNull(busPersonCerno.getText() + "");
		if (TextUtils.isEmpty(cerno)) {
			showToast("请填写正确的证件号码");
			return false;
		}
		tel = SystemUtils.filterNull(busPersonTel.getText() + "");
		if (TextUtils.isEmpty(tel) || !ValidateUtils.checkMobileNumber(tel)) {
			showToast("请填写正确的手机号码");
			return false;
		}
		return true;
	}

	/**
	 * On res_code "0000" it posts code 1 with the response data, otherwise -1 with res_msg. A null
	 * result becomes -1 with a network error text.
	 */
	private class SendValidateCodeThread extends Thread {
		@Override
		public void run() {
			Map<String, String> params = new HashMap<>();
			params.put("name", name);
			params.put("cerno", cerno);                 //证件号码
			params.put("tel", tel);                     //手机号码
			params.put("type", "person");               //验证码业务类型
			Map resultMap = clazz.getResultMap(Constant.url("http://203.0.113.10:18080/mobile/authentication/sendValicode"),
					params, getActivity());
			if (resultMap == null) {
				operateResult(handler, "网络异常，请稍后再试", -1);
				return;
			}
			if ("0000".equals(resultMap.get("res_code").toString())) {
				operateResult(handler, resultMap.get("data"), 1);
			} else {
				operateResult(handler, resultMap.get("res_msg").toString(), -1);
			}
		}
	}

	/**
	 * Follows the same reply pattern as SendValidateCodeThread, but success posts code 2, which
	 * opens the confirmation list.
	 */
	private class PersonBusLoginThread extends Thread {
		@Override
		public void run() {
			Map<String, String> params = new HashMap<>();
			params.put("name", name);
			params.put("cerno", cerno);                 //证件号码
			params.put("tel", tel);                     //手机号码
			params.put("valicode", valicode);           //验证码
			Map resultMap = clazz.getResultMap(Constant.url("http://203.0.113.10:18080/mobile/priRegApplyConfInfo/personConfirmLogin"),
					params, getActivity());
			if (resultMap == null) {
				operateResult(handler, "网络异常，请稍后重试", -1);
				return;
			}
			if ("0000".equals(resultMap.get("res_code").toString())) {
				operateResult(handler, resultMap.get("data"), 2);
			} else {
				operateResult(handler, resultMap.get("res_msg").toString(), -1);
			}
		}
	}

	/**
	 * Posts one tick, then sleeps a second, while time is non-negative, relying on the handler to
	 * decrement after each tick. Starting from 60, the label shows "60 秒" down to "1 秒". At 0 it
	 * restores "获取验证码", the handler drops time to -1 and the loop ends.
	 */
	private class CountdownThread extends Thread {
		@Override
		public void run() {
			try {
				while (time >= 0) {
					String msg;
					if (time > 0) {
						msg = time + " 秒";
					} else {
						msg = "获取验证码";
					}
					Message message = new Message();
					message.what = 3;
					message.obj = msg;
					handler.sendMessage(message);
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The handler is bound to the looper of the thread that constructs the fragment, so every case
	 * below, including all view updates, runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					cancelDialog();
					showToast("验证码发送成功，请注意查收");
					// Resets to 60 before a new countdown thread starts, so a repeat request
					// counts down from the full minute again.
					time = 60;
					new CountdownThread().start();
			break;
				case 2:
					cancelDialog();
					try {
						showToast("登录成功");
						Bundle bundle = new Bundle();
						bundle.putString("cerno", cerno);
						bundle.putString("phone", tel);
						bundle.putString("tag", "person");
						bundle.putString("blicno", "");
						// Inside a parent fragment, the current activity stays open beneath the
						// list; standalone, it is finished.
						if (getParentFragment() != null) {     // 首页"业务确认"页中登录: 留下首页
							interceptor.startActivityNotFinishCurrent(getActivity(), BusinessConfirmListActivity.class, bundle);
						} else {
							interceptor.startActivityAndFinishCurrent(getActivity(), BusinessConfirmListActivity.class, bundle);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("数据加载失败， 请稍后重试");
					}
					break;
				case 3:
					// Decrementing here, after the text is shown, is what moves the countdown
					// forward.
					busPersonTime.setText(msg.obj.toString());
					time--;
					break;
				case -1:
					cancelDialog();
					showToast(msg.obj.toString());
					break;
			}
		}
	};
}
