/*
 * Last step of account recovery: an SMS code is sent for the chosen account and phone number, and
 * that code is used to log in. onCreate reads both extras, then initView finds the views,
 * initEvent attaches both buttons to onClick, and initEntry fills in the fields and locks them.
 * initView therefore has to run before the other two. getCode and login each call showDialog, make
 * an asynchronous ServerManager request, and call cancelDialog in every callback branch before
 * showing an alert. A successful login saves the returned account and goes to HomeActivity.
 */
package com.bribetor.fullelectronic.findaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.ext.utils.PromptUtils;
import com.bribetor.fullelectronic.findaccount.api.ServerManager;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.mine.response.Verification;
import com.bribetor.fullelectronic.views.InputEntry;
import com.bribetor.fullelectronic.views.StepBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinallyLoginActivity extends BaseActivity implements View.OnClickListener {

    public static final  String EXTRA_PHONE   = "phone";
    public static final  String EXTRA_ACCOUNT = "account";

    /**
     * mPhone and mAccount come from the intent and are never reassigned. mCode holds the last code
     * accepted by checkCode, and is null after a check fails.
     */
    private String     mPhone;
    private String     mAccount;
    private String     mCode;

    private InputEntry mAccountEntry;
    private InputEntry mPhoneEntry;
    private InputEntry mCodeEntry;
    private View       mGetCodeBtn;
    private View       mLoginBtn;

    /**
     * The keys here must match the ones onCreate reads. Their order does not matter.
     */
    public static void start(Context context, String phone, String account) {
        Intent intent = new Intent(context, FinallyLoginActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        mAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setContentView(R.layout.find_account_finally_login_activity);
        initAppBar();
        initStep();
        initView();
        initEvent();
        initEntry();
    }

    private void initAppBar() {
        fullScreen();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTopPadding(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView barTitle = (TextView) findViewById(R.id.toolbar_title);
        barTitle.setText("找回账号");
    }

    private void initStep() {
        StepBar step = (StepBar) findViewById(R.id.step);
        step.setStepOneText("获取账号");
        step.setStepTwoText("选择账号");
        step.setStepThreeText("登录账号");
        step.changeStep(StepBar.Step.TWO_PASS);
    }

    private void initView() {
        mAccountEntry = (InputEntry) findViewById(R.id.account);
        mPhoneEntry   = (InputEntry) findViewById(R.id.phone);
        mCodeEntry    = (InputEntry) findViewById(R.id.code);
        mGetCodeBtn   = findViewById(R.id.get_code);
        mLoginBtn     = findViewById(R.id.login);
    }

    private void initEvent() {
        mGetCodeBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    private void initEntry(){
        // The fields are display-only. Both requests send mAccount and mPhone directly, never the
        // text of these fields.
        mAccountEntry.setEditTextEnable(false);
        mAccountEntry.getEditText().setText(mAccount);
        mPhoneEntry.setEditTextEnable(false);
        mPhoneEntry.getEditText().setText(mPhone);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and in that case hiding the keyboard is skipped.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initEvent reach this method. Any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.get_code: {
                getCode();
            }
            break;

            case R.id.login: {
                login();
            }
            break;
        }
    }

    /**
     * Asks the server to send a code for this account and phone number. No local check runs before
     * the request.
     */
    private void getCode() {
        showDialog("获取中", false);
        ServerManager.sendMms(mAccount, mPhone, new Callback<BaseResponse<Verification>>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<Verification>> call, @NonNull Response<BaseResponse<Verification>> response) {
                cancelDialog();
                BaseResponse<Verification> body = response.body();
                // A non-success HTTP status or an empty body shows the generic server error. A
                // body whose res_code is anything other than "0000" shows the server's own
                // res_msg.
                if (response.isSuccessful() && body != null) {
                    if ("0000".equals(body.getRes_code())) {
                        // 证明短信发送成功
                        showSuccess("信息发送成功，请注意查收", false);
                    } else {
                        showFailed(body.getRes_msg());
                    }
                } else {
                    showFailed("服务器异常");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse<Verification>> call, @NonNull Throwable t) {
                cancelDialog();
                showFailed("无法连接服务器，请检查网络连接后再试");
            }
        });
    }

    /**
     * Sends nothing unless checkCode has stored a non-empty code in mCode. Otherwise the error
     * appears on the code field.
     */
    private void login() {
        if (checkCode()) {
            showDialog("登录中", false);
            ServerManager.finallyLogin(mAccount, mPhone, mCode, new Callback<BaseResponse<Personal>>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse<Personal>> call, @NonNull Response<BaseResponse<Personal>> response) {
                    cancelDialog();
                    BaseResponse<Personal> body = response.body();
                    // This uses the same three-way result handling as getCode. Only res_code
                    // "0000" goes on to goToHome with the returned data.
                    if (response.isSuccessful() && body != null) {
                        if ("0000".equals(body.getRes_code())) {
                            // 证明登录成功
                            goToHome(body.getData());
                        } else {
                            showFailed(body.getRes_msg());
                        }
                    } else {
                        showFailed("服务器异常");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse<Personal>> call, @NonNull Throwable t) {
                    cancelDialog();
                    showFailed("无法连接服务器，请检查网络连接后再试");
                }
            });
        }
    }

    /**
     * Failure alert with the failed icon. Its only button closes the alert and leaves this screen
     * open.
     */
    private void showFailed(String msg) {
        final PromptUtils.Alert dialog = new PromptUtils.Alert(this);
        dialog.setMessage(msg)
                .setIcon(R.mipmap.dialog_icon_failed)
                .setConfirm("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * isExit picks the button's behaviour: true finishes the activity on tap, false only dismisses
     * the alert. The only caller passes false.
     */
    private void showSuccess(String msg, final boolean isExit) {
        final PromptUtils.Alert dialog = new PromptUtils.Alert(this);
        dialog.setMessage(msg).setConfirm(isExit ? "退出" : "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExit) {
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * Trims the typed code and checks only that it is not empty, so "  12 " is accepted as "12".
     * The format is left to the server.
     */
    private boolean checkCode(){
        final String code = mCodeEntry.getEditText().getText().toString().trim();
        String errorText = "";
        if (TextUtils.isEmpty(code)) {
            errorText = "验证码不能为空";
        }
        if ("".equals(errorText)) {
            mCode = code;
            return true;
        }
        mCodeEntry.getEditText().setError(errorText, null);
        // Clearing focus and then requesting it puts focus back on the field, so it ends up
        // focused with its error set.
        mCodeEntry.getEditText().clearFocus();
        mCodeEntry.getEditText().requestFocus();
        mCode = null;
        return false;
    }

    /**
     * saveAccount's boolean result decides the outcome. true opens HomeActivity and closes this
     * screen, and false shows a failure and stays here.
     */
    private void goToHome(Personal personal){
        if (MineUtils.saveAccount(personal)) {
            interceptor.startActivityAndFinishCurrent(this, HomeActivity.class, null);
        } else {
            showFailed("用户信息异常，登录失败，请重试");
        }
    }
}
