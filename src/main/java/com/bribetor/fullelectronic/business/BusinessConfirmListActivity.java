/*
 * Shows the business-confirmation list for one certificate number and licence number. It has four
 * tabs, and each tab sends its own state to the server: "2", "1", "3" or "4". A tab click,
 * onCreate (when extras are present) and onRestart each start a GetConfirmListThread. That thread
 * posts the server's answer to the handler, which hands the returned list to the adapter on the
 * main thread. Tapping a row stores that row in params and runs ConfirmAllThread. On success the
 * handler opens the tip screen for state "2" and the file-list screen for any other state. The
 * threads read the shared fields confirm and params, so both must be set before a thread starts.
 */
package com.bribetor.fullelectronic.business;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.business.adapter.BusinessConfirmListAdapter;
import com.bribetor.fullelectronic.utils.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务确认列表Activity
 */
@SuppressWarnings("unchecked")
public class BusinessConfirmListActivity extends BaseActivity {


	@BindView(R.id.confirming_btn)
	TextView confirmingBtn;// 待确认按钮
	@BindView(R.id.resign_btn)
	TextView resignBtn;// 重签按钮
	@BindView(R.id.confirmed_btn)
	TextView confirmedBtn;// 已确认按钮
	@BindView(R.id.business_listview)
	ListView businessListview;// 业务确认信息list
	@BindView(R.id.passeded_btn)
	TextView passededBtn;// 已完结按钮

	private Activity activity; // 当前Activity
	/**
	 * Item clicks look up rows in this list by position, so it must stay the list last handed to
	 * the adapter; a successful load replaces it.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
	private BusinessConfirmListAdapter adapter;
	/**
	 * Start as empty strings and are overwritten from the intent extras, where a missing key
	 * yields null.
	 */
	private String cerno = "", blicno = "";// 登录凭证号码、执照号码
	/**
	 * Holds the state sent to the server, matching the tab last chosen. It starts at "2", the
	 * pending tab's value.
	 */
	private String confirm = "2";
	/**
	 * Holds the row last tapped. ConfirmAllThread reads applyId and workFlowType from it, and case
	 * 2 forwards it cast to Serializable, so the row's map type must be serializable.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * Built on the main thread with the activity, so handleMessage runs there and may touch views.
	 * The worker threads only send messages to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bunlder = new Bundle();
			switch (msg.what) {
			case 1:
				cancelDialog();
				try {
					// This is an unchecked cast. A "data" value that is not a list throws
					// ClassCastException, and the catch below turns that into a parse-error toast.
					dataList = (List<Map<String, Object>>) msg.obj;
					adapter.addData(dataList);

				} catch (Exception e) {
					Log.e("electronic", e.getMessage());
					showToast("数据解析异常", Toast.LENGTH_LONG);
				}
				break;
			case 2:
				cancelDialog();
				bunlder.putString("cerno", cerno);
				bunlder.putString("blicno", blicno);
				bunlder.putString("confirm", confirm);
				bunlder.putSerializable("params",
						(Serializable) params);
				// The pending state first opens the tip screen; every other state goes straight to
				// the file list. Both screens get the same bundle.
				if("2".equals(confirm)){
					interceptor.startActivityNotFinishCurrent(activity,
							BusinessConfirmTipActivity.class, bunlder);
				}else if(!"2".equals(confirm)){
					interceptor.startActivityNotFinishCurrent(activity,
							BusinessConfirmFileListActivity.class, bunlder);
				}
				break;
			case -1:
				cancelDialog();
				// Concatenating with "" turns a null res_msg into the text "null" instead of
				// throwing.
				showToast(msg.obj + "", Toast.LENGTH_LONG);
				break;
			}
		}
	};

	/**
	 * 点击监听事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.confirming_btn, R.id.resign_btn, R.id.confirmed_btn, R.id.passeded_btn })
	public void onViewClicked(View view) {
		// Each tab clears the list, gives itself the top-bar image and greys the other three with
		// 0xffdedede, sets confirm and reloads. confirm must be assigned before start() because
		// the thread reads it when it runs.
		switch (view.getId()) {
		case R.id.confirming_btn:// 待确认点击事件
			dataList.clear();
			adapter.addData(dataList);
			confirmingBtn.setTextColor(Color.WHITE);
			confirmingBtn.setBackgroundResource(R.mipmap.top_bar_bg);
			confirmedBtn.setTextColor(Color.BLACK);
			confirmedBtn.setBackgroundColor(0xffdedede);
			resignBtn.setTextColor(Color.BLACK);
			resignBtn.setBackgroundColor(0xffdedede);
			passededBtn.setTextColor(Color.BLACK);
			passededBtn.setBackgroundColor(0xffdedede);
			showDialog("数据加载中...", false);
			confirm="2";
			new GetConfirmListThread().start();
			break;
		case R.id.confirmed_btn:// 已确认点击事件
			dataList.clear();
			adapter.addData(dataList);
			confirmedBtn.setTextColor(Color.WHITE);
			confirmedBtn.setBackgroundResource(R.mipmap.top_bar_bg);
			confirmingBtn.setTextColor(Color.BLACK);
			confirmingBtn.setBackgroundColor(0xffdedede);
			resignBtn.setTextColor(Color.BLACK);
			resignBtn.setBackgroundColor(0xffdedede);
			passededBtn.setTextColor(Color.BLACK);
			passededBtn.setBackgroundColor(0xffdedede);
			showDialog("数据加载中...", false);
			confirm="1";
			new GetConfirmListThread().start();
			break;
		case R.id.resign_btn:// 重签点击事件
			dataList.clear();
			adapter.addData(dataList);
			resignBtn.setTextColor(Color.WHITE);
			resignBtn.setBackgroundResource(R.mipmap.top_bar_bg);
			confirmingBtn.setTextColor(Color.BLACK);
			confirmingBtn.setBackgroundColor(0xffdedede);
			confirmedBtn.setTextColor(Color.BLACK);
			confirmedBtn.setBackgroundColor(0xffdedede);
			passededBtn.setTextColor(Color.BLACK);
			passededBtn.setBackgroundColor(0xffdedede);
			showDialog("数据加载中...", false);
			confirm="3";
			new GetConfirmListThread().start();
			break;
		case R.id.passeded_btn:// 已完结点击事件
			dataList.clear();
			adapter.addData(dataList);
			passededBtn.setTextColor(Color.WHITE);
			passededBtn.setBackgroundResource(R.mipmap.top_bar_bg);
			confirmingBtn.setTextColor(Color.BLACK);
			confirmingBtn.setBackgroundColor(0xffdedede);
			confirmedBtn.setTextColor(Color.BLACK);
			confirmedBtn.setBackgroundColor(0xffdedede);
			resignBtn.setTextColor(Color.BLACK);
			resignBtn.setBackgroundColor(0xffdedede);
			confirm="4";
			showDialog("数据加载中...", false);
			new GetConfirmListThread().start();
			break;
		}
	}

	/**
	 * 物理键监听事件 只定返回键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pressing Back opens showBusinessConfirmDialog instead of leaving, and returning true
		// consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			showBusinessConfirmDialog();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 再次进入Activity生命周期回调
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the current tab when the user returns to this screen, without a loading dialog.
		// The handler can't process the result until this method returns, so addData below always
		// gets the cleared list and the old rows disappear until case 1 arrives.
		dataList.clear();
		new GetConfirmListThread().start();
		adapter.addData(dataList);
	}
	
	/**
	 * Activity创建生命周期回调
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_confirm_list);
		ButterKnife.bind(this);
		initTopPanel(R.id.topPanel, "业务确认", 0, 2);
		topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showBusinessConfirmDialog();
			}

		});
		activity = this;
		// Without extras no load starts and cerno and blicno stay empty. With extras the thread
		// starts before adapter is created. That works because its result is handled only after
		// onCreate has returned.
		Bundle bunlder = getIntent().getExtras();
		if(bunlder !=null){
			cerno = bunlder.getString("cerno");
			blicno = bunlder.getString("blicno");
			showDialog("数据加载中...", false);
			new GetConfirmListThread().start();
		}
		adapter = new BusinessConfirmListAdapter(this, dataList);
		businessListview.setAdapter(adapter);
		businessListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the row in the shared params field before the thread starts, because the
				// thread reads it from there.
				params= dataList.get(position);
				showDialog("数据加载中...", false);
				new ConfirmAllThread().start();
			}});
	}

	/**
	 * 获取业务确认列表线程
	 */
	private class GetConfirmListThread extends Thread {
		public void run() {
			// This local map hides the activity's params field and carries only the two numbers
			// and the current state.
			Map<String, String> params = new HashMap<String, String>();
			params.put("cerno", cerno);
			params.put("blicno", blicno);
			params.put("state", confirm);
			Map<String, Object> resultJson = clazz
					.getResultMap(Constant.url("http://203.0.113.10:18080/mobile/priRegApplyConfInfo/getPriRegApplyConfinfoList"),
							params, activity);
			// A null result map is reported as a network error.
			if (resultJson == null) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = "网络异常，请稍后再试";
				handler.sendMessage(msg);
				return;
			}
			// String.valueOf turns a missing res_code into "null", which fails the check. Only the
			// exact text "0000" counts as success.
			if ("0000".equals(String.valueOf(resultJson.get("res_code")))) {
				Message msg = new Message();
				// The data is passed on raw; case 1 casts it to a list.
				msg.obj = resultJson.get("data");
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.obj = resultJson.get("res_msg");
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	}   
	
	/**
	 * 全部确认线程
	 */
	private class ConfirmAllThread extends Thread {
		public void run() {
			Map<String, String> params2 = new HashMap<String, String>();
			// Concatenating with "" turns a missing key into the text "null" before it reaches
			// SystemUtils.filterNull.
			params2.put("applyId",SystemUtils.filterNull(params.get("applyId")+""));
			params2.put("state",confirm);
			params2.put("workFlowType",SystemUtils.filterNull(params.get("workFlowType")+""));
			Map<String, Object> resultJson = clazz
					.getResultMap(Constant.url("http://203.0.113.10:18080/mobile/priRegApplyConfInfo/confirmAll"),
							params2, activity);
			if (resultJson == null) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = "网络异常，请稍后再试";
				handler.sendMessage(msg);
				return;
			}
			if ("0000".equals(String.valueOf(resultJson.get("res_code")))) {
				Message msg = new Message();
				// A success message carries no payload; case 2 builds its bundle from the
				// activity's fields.
				msg.what = 2;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.obj = resultJson.get("res_msg");
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	}
	
}
