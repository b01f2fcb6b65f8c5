/*
 * Collects an account name and password for either a personal or an enterprise (legal person) user
 * and posts them on a background thread to the login address for the chosen type. A reply that
 * begins with res_code "0000" is parsed into a LoginInfo, which is stored through
 * SharePreferencesHelper. The worker thread never touches views: it reports through sendMsg to the
 * handler, which closes the progress dialog, shows the text and, on success, opens the class
 * passed in the launching Bundle and finishes this screen. shouldLogin decides whether this screen
 * is needed at all, skipping it when a LoginInfo is already stored.
 */
package com.bribetor.fullelectronic.login;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.model.ErrorBean;
import com.bribetor.fullelectronic.model.LoginInfo;
import com.bribetor.fullelectronic.model.login.EnterpriseBean;
import com.bribetor.fullelectronic.model.login.PersonalBean;
import com.bribetor.fullelectronic.utils.AppConstants;
import com.bribetor.fullelectronic.utils.SharePreferencesHelper;
import com.bribetor.fullelectronic.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录窗口
 */
public class CommonLoginActivity extends BaseActivity {

    /**
     * Gates logging of the raw reply and of parse exceptions on the worker thread.
     */
    private static boolean DEBUG;

    private static final String TAG = "CommonLoginActivity";

    /**
     * Used as Message.what values; the handler switches on these two to decide whether to
     * navigate.
     */
    private static final int STATE_FAILED = -1;

    private static final int STATE_SUCCESS = 0;

    /**
     * The user type selects both the login address in getUserUrl and the bean class the reply is
     * parsed into.
     */
    private static final int USER_TYPE_PER = 0;

    private static final int USER_TYPE_ENT = 1;

    /**
     * Bundle key under which shouldLogin stores the class to open after login; initEvent reads it
     * back into mTarget.
     */
    private static final String KEY_TARGET = "target";

    private static final String KEY_EN_USER = "enUser";
    private static final String KEY_EN_USER_ID = "enUserId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_ENT_CATE = "entCate";

    @BindView(R.id.login_name)
    EditText mLoginNameEditView;

    @BindView(R.id.passwd)
    EditText mPasswdEditView;

    @BindView(R.id.user_type)
    RadioGroup mUserTypeSelector;

    /**
     * Starts as personal, is rewritten by the radio listener, and is read later from the worker
     * thread.
     */
    private int mUserType = USER_TYPE_PER;

    private Activity mActivity;

    /**
     * Snapshot taken on the button click, so the worker thread sends the values as they were at
     * the click.
     */
    private String mLoginName;

    private String mPassword;

    /**
     * Destination class opened after a successful login.
     */
    private Class<?> mTarget;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_login);
        // Binding must happen before initEvent, which uses the bound radio group and edit text.
        ButterKnife.bind(this);
        initEvent();
        initTopPanel(R.id.topPanel, "登录", 0, 2);
    }

    /**
     * 初始化相关事件
     */
    private void initEvent() {
        mUserTypeSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Any checked id other than the personal button counts as enterprise.
                mUserType = checkId == R.id.personal ? USER_TYPE_PER : USER_TYPE_ENT;
                mLoginNameEditView.setHint(checkId == R.id.personal ? "请输入自然人账号" : "请输入企业法人账号");
            }
        });
        // Checking the personal button fires the listener above, so mUserType and the hint start
        // out consistent.
        mUserTypeSelector.check(R.id.personal);
        mActivity = this;

        // Reads back the class that shouldLogin put into the Bundle under KEY_TARGET.
        mTarget = (Class<?>) getIntent().getExtras().getSerializable(KEY_TARGET);
    }

    /**
     * 处理登录按钮的点击事件
     */
    @OnClick(R.id.login_btn)
    public void onLoginButtonClick() {
        // Appending "" turns the Editable into a String before filtering; an empty name is
        // reported before the password is checked.
        mLoginName = SystemUtils.filterNull(mLoginNameEditView.getText() + "");
        mPassword = SystemUtils.filterNull(mPasswdEditView.getText() + "");
        if (TextUtils.isEmpty(mLoginName)) {
            showToast("请填写账号", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(mPassword)) {
            showToast("请输入密码", Toast.LENGTH_SHORT);
            return;
        }

        // The dialog opened here is closed only by the handler, on either outcome.
        showDialog("登录中...", false);
        attemptLogin();
    }

    /**
     * 异步方式访问相关网络地址，实现登录操作
     */
    private void attemptLogin() {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("loginName", mLoginName);
                params.put("password", mPassword);
                // clazz.getResultJson returns the reply text; null is treated as a network
                // failure.
                String result = clazz.getResultJson(getUserUrl(), params, mActivity);
                if (result == null) {
                    sendMsg("网络异常，请稍后再试", STATE_FAILED);
                    return;
                }
                try {
                    String msg;
                    Gson gson = new Gson();
                    // Success is detected by a prefix match on the raw text, so a reply whose
                    // fields are ordered or spaced differently goes to the error branch and is
                    // parsed as an ErrorBean instead.
                    if (result.startsWith("{\"res_code\":\"0000\"")) {
                        if (DEBUG) {
                            Log.d(TAG, result);
                        }
                        LoginInfo loginInfo;
                        // The personal branch builds a LoginInfo from three values; the enterprise
                        // branch builds one from six, drawn from enUser, entCate and the legal
                        // name.
                        if (mUserType == USER_TYPE_PER) {
                            PersonalBean personalBean = gson.fromJson(result, PersonalBean.class);
                            loginInfo = new LoginInfo(personalBean.getData().getUserid(), personalBean.getData().getName(), personalBean.getData().getCerno());
                        } else {
                            EnterpriseBean enterpriseBean = gson.fromJson(result, EnterpriseBean.class);
                            EnterpriseBean.DataBean.EnUserBean env = enterpriseBean.getData()
                                    .getEnUser();
                            loginInfo = new LoginInfo(env.getEnUserId(), enterpriseBean.getData().getEntCate(), env
                                    .getEntname(), env.getUniscid(), enterpriseBean.getData().getPriBaseInfoForAnrep()
                                    .getLegal(), env.getCerno());
                        }
                        // Stored before the success message is posted, so the target screen can
                        // read the login when it opens.
                        new SharePreferencesHelper(mActivity).setLoginInfo(loginInfo);
                        msg = "登录成功";
                        sendMsg(msg, STATE_SUCCESS);
                    } else {
                        ErrorBean errorBean = gson.fromJson(result, ErrorBean.class);
                        sendMsg(errorBean.getRes_msg(), STATE_FAILED);
                    }
                } catch (JsonSyntaxException ex) {
                    if (DEBUG) {
                        Log.e(TAG, "run: ", ex);
                    }
                    sendMsg("数据解析错误", STATE_FAILED);
                }
            }
        }.start();
    }

    /**
     * 发送消息
     */
    private void sendMsg(String msg, int state) {
        // obj carries the text for the toast; what chooses the handler branch.
        Message message = new Message();
        message.obj = msg;
        message.what = state;
        handler.sendMessage(message);
    }

    /**
     * 异步操作状态机制
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_FAILED:
                    cancelDialog();
                    showToast(msg.obj + "", Toast.LENGTH_SHORT);
                    break;
                case STATE_SUCCESS:
                    cancelDialog();
                    showToast(msg.obj + "", Toast.LENGTH_SHORT);
                    // Opens the stored target class and finishes this login screen.
                    interceptor.startActivityAndFinishCurrent(mActivity, mTarget, null);
                    break;
            }
        }
    };

    /**
     * 根据用户类型选择相关连接地址
     */
    private String getUserUrl() {
        return mUserType == USER_TYPE_PER ? Constant.url("http://203.0.113.10:18080/mobile/login/personLogin")
                : Constant.url("http://203.0.113.10:18080/mobile/login/legalLogin");
    }

    /**
     * If a LoginInfo is stored, opens target directly; otherwise opens this screen with target in
     * the Bundle so it can continue there after login. The calling activity is kept in both cases.
     */
    public static void shouldLogin(Activity activity, Class<?> target) {
        SharePreferencesHelper shp = new SharePreferencesHelper(activity);
        LoginInfo info = shp.getLoginInfo();
        if (info == null) {
            Bundle arg = new Bundle();
            arg.putSerializable(KEY_TARGET, target);
            AppConstants.interceptor.startActivityNotFinishCurrent(activity, CommonLoginActivity.class, arg);
        } else {
            AppConstants.interceptor.startActivityNotFinishCurrent(activity, target, null);
        }
    }
}
