/*
 * Signs a user in to the progress query with an ID number and password, then opens the progress
 * list for that user. A click on the login button validates both inputs on the UI thread, copies
 * them into the cerno and password fields, shows a progress dialog and starts a LoginThread. The
 * thread sends the pair to the login endpoint through clazz.getResultMap and reports back only
 * through the handler. The handler runs on the main thread, closes the dialog and either opens
 * ProgressRoteListActivity with the returned userId or shows an error toast.
 */
package com.bribetor.fullelectronic.progress;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.SystemUtils;
import com.bribetor.fullelectronic.utils.VerificationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描    述：进度流程登录
 */
public class ProgressRoteLoginActivity extends BaseActivity {
    @BindView(R.id.cer_no)
    EditText cerNo;
    @BindView(R.id.pro_password)
    EditText proPassword;
    @BindView(R.id.pro_login_btn)
    Button proLoginBtn;
    @BindView(R.id.person_linear)
    LinearLayout personLinear;
    /**
     * Refers to this activity; the worker thread and handler use it where this would mean the
     * inner object.
     */
    private Activity activity;
    /**
     * Written on the UI thread just before the worker starts and then read by it; Thread.start
     * makes those writes visible to the new thread.
     */
    private String cerno, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_rote_login);
        ButterKnife.bind(this);
        activity = this;
        initTopPanel(R.id.topPanel, "进度查询", 0, 2);

    }

    @OnClick(R.id.pro_login_btn)
    public void onViewClicked() {
        cerno = SystemUtils.filterNull("" + cerNo.getText());
        password = SystemUtils.filterNull("" + proPassword.getText());
        // The ID check runs first and returns early, so at most one toast appears per click and no
        // request is sent with invalid input.
        if (TextUtils.isEmpty(cerno) || !VerificationUtils.checkMixDocument(cerno)) {
            showToast("请填写正确的证件号码", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码", Toast.LENGTH_LONG);
            return;
        }
        // Each handler branch below closes this dialog before doing anything else.
        showDialog("登录中...", false);
        LoginThread loginThread = new LoginThread();
        loginThread.start();

    }

    private class LoginThread extends Thread {
        @Override
        public void run() {
            String loginUrl = Constant.url("http://203.0.113.10:18080/mobile/applyListDom/applyDomLogin");
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("cerno", cerno);
            paramsMap.put("password", password);
            Map<String, Object> resultMap = clazz.getResultMap(loginUrl, paramsMap, activity);
            // A null result is reported as a network failure; any other result is judged by its
            // res_code.
            if (resultMap == null) {
                Message msg = new Message();
                msg.obj = "网络异常，请稍后再试";
                msg.what = -1;
                handler.sendMessage(msg);
                return;
            }
            // String.valueOf turns a missing res_code into the text null, which fails the 0000
            // check and shows res_msg; a missing res_msg is shown as null.
            if (!"0000".equals(String.valueOf(resultMap.get("res_code")))) {
                Message msg = new Message();
                msg.obj = resultMap.get("res_msg");
                msg.what = -1;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = resultMap.get("data");
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Built during construction on the main thread with no Looper given, so it binds to that
     * thread and every message runs there, where views may be touched. what 1 means success with
     * data in obj; -1 means failure with the message in obj.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cancelDialog();
                    try {
                        // If obj is null or not a string map, the exception thrown here or at get
                        // is caught and becomes the parse-error toast instead of a crash.
                        Map<String, String> data = (Map<String, String>) msg.obj;
                        Bundle bundle = new Bundle();
                        // The server's userid value is passed on under the key userId.
                        bundle.putString("userId", data.get("userid"));
                        interceptor.startActivityNotFinishCurrent(activity, ProgressRoteListActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("electronic", e.toString());
                        showToast("数据解析异常", Toast.LENGTH_LONG);
                    }
                    break;
                case -1:
                    cancelDialog();
                    showToast(msg.obj + "", Toast.LENGTH_LONG);
                    break;

            }
        }
    };
}
