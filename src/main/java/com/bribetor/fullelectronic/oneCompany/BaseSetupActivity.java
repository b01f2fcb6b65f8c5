/*
 * Template for the setup screens. Subclasses supply a title and a category, and onCreate builds a
 * one-field form. submit checks the name and the login, then gathers userId, the name, the
 * category and an applyType looked up in MenuItemBuilder by category and title. It posts the form
 * on a worker thread through the inherited clazz. The worker reports back through handler, which
 * runs on the main thread, dismisses the progress dialog, shows the message and closes the screen
 * on success.
 */
package com.bribetor.fullelectronic.oneCompany;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.ext.constants.Constant;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.progress.MenuItemBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 设立类页面(自主名称/内资设立/分支设立/个体设立)的公共部分: 填写名称后提交申请
 * 子类给出标题(即业务类型名称)和企业类别, 业务类型代码取自MenuItemBuilder
 */
public abstract class BaseSetupActivity extends BaseActivity {

    private EditText entNameEdit;

    /**
     * A no-argument Handler binds to the thread that creates it, here the main thread during
     * construction, so handleMessage may touch the UI; what is 1 for success and -1 for failure,
     * and obj is the text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs first for both result codes, so the dialog opened in submit does not stay up.
            cancelDialog();
            switch (msg.what) {
                case 1:// 提交成功
                    showToast("" + msg.obj, Toast.LENGTH_LONG);
                    // Only success closes the page; on failure the user can edit the name and
                    // submit again.
                    finish();
                    break;
                case -1:
                    showToast("" + msg.obj, Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    /**
     * 页面标题, 同时是MenuItemBuilder.getBizCateItems中的业务名称
     */
    protected abstract String getSetupTitle();

    /**
     * 企业类别(MenuItemBuilder.ENT_CATE_*)
     */
    protected abstract String getEntCate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        initTopPanel(R.id.topPanel, getSetupTitle(), 0, 2);
        ((TextView) findViewById(R.id.setup_label)).setText("名称");
        entNameEdit = (EditText) findViewById(R.id.setup_ent_name);
        entNameEdit.setHint("请输入" + getSetupTitle() + "的名称");
        findViewById(R.id.setup_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final String entName = entNameEdit.getText().toString().trim();
        // The name was trimmed above, so all-blank input counts as empty; setError shows the
        // message on the field itself.
        if (TextUtils.isEmpty(entName)) {
            entNameEdit.setError("名称不能为空");
            return;
        }
        // Checked before building params because userId comes from the stored account.
        if (MineUtils.loadAccount() == null) {
            showToast("未登录，请登录后操作", Toast.LENGTH_LONG);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("userId", MineUtils.getUserId());
        params.put("entName", entName);
        params.put("entCate", getEntCate());
        // The title is the lookup key, so changing a subclass's title also changes which applyType
        // is sent.
        params.put("applyType", MenuItemBuilder.getBizCateItems(getEntCate()).get(getSetupTitle()));
        // Shown before the thread starts; the handler dismisses it for either result.
        showDialog("提交中...", false);
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread because getResultMap blocks on the network.
                Map<String, Object> resultMap = clazz.getResultMap(
                        Constant.url("http://203.0.113.10:18080/mobile/apply/saveApply"), params, BaseSetupActivity.this);
                Message msg = new Message();
                // Null covers a network error, a non-2xx status and an unparseable reply, all
                // shown with the same message.
                if (resultMap == null) {
                    msg.what = -1;
                    msg.obj = "网络异常，请稍后再试";
                } else if (Constant.SUCCESS_CODE.equals(String.valueOf(resultMap.get("res_code")))) {
                    msg.what = 1;
                    msg.obj = resultMap.get("res_msg");
                } else {
                    msg.what = -1;
                    msg.obj = resultMap.get("res_msg");
                }
                // Hands the result to the main-thread handler, since this worker thread must not
                // touch views.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
