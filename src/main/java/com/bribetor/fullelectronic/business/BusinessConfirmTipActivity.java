/*
 * Shows the confirmation notice for one pending business item. onCreate stores the launching
 * intent's extras, and initView fills the enterprise name and a summary line (workflow type and
 * push time) from the "params" map inside those extras, then adds fixed step text. The next button
 * passes the same extras Bundle, unchanged, to the file list and finishes this screen.
 */
package com.bribetor.fullelectronic.business;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.EntTypeUtils;
import com.bribetor.fullelectronic.utils.SystemUtils;

import java.util.Map;

/**
 * 业务确认须知: 显示待确认业务的信息和确认步骤, 然后带着同样的参数进入文件列表
 */
public class BusinessConfirmTipActivity extends BaseActivity {

	/**
	 * Extras of the launching intent, possibly null; when null or lacking "params", only the fixed
	 * step text shows and the next button forwards them as they are.
	 */
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_confirm_tip);
		initTopPanel(R.id.topPanel, "业务确认", 0, 2);
		// Must be read before initView, which depends on it.
		extras = getIntent().getExtras();
		initView();
	}

	private void initView() {
		TextView entName = (TextView) findViewById(R.id.tip_ent_name);
		TextView summary = (TextView) findViewById(R.id.tip_summary);
		TextView content = (TextView) findViewById(R.id.tip_content);
		if (extras != null && extras.getSerializable("params") != null) {
			Map<String, Object> params = (Map<String, Object>) extras.getSerializable("params");
			// Concatenating with "" turns a missing key into the text "null", so filterNull
			// receives "null" rather than a null reference.
			entName.setText(SystemUtils.filterNull(params.get("entname") + ""));
			String workFlow = EntTypeUtils.getWorkFlow(SystemUtils.filterNull(params.get("workFlowType") + ""));
			summary.setText("业务类型：" + workFlow + "\n提交时间：" + SystemUtils.filterNull(params.get("pushtime") + ""));
		}
		content.setText("业务确认步骤如下：\n1. 逐个查看需要确认的文件\n2. 内容无误请手写签名，有误请填写意见退回\n3. 签名后提交确认\n\n签名提交后即视为本人确认文件内容真实有效。");
		findViewById(R.id.tip_next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 参数(cerno, blicno, confirm, params)原样交给文件列表
				interceptor.startActivityAndFinishCurrent(BusinessConfirmTipActivity.this,
						BusinessConfirmFileListActivity.class, extras);
			}
		});
	}
}
