/*
 * First step of account recovery: the user enters a mobile number, asks for an SMS code, and
 * submits the number and code to get the accounts tied to that number. checkPhone and checkCode
 * read the input fields and store accepted values in mPhone and mCode, which the requests then
 * send. Each request therefore waits until the checks it needs have passed. On success, the
 * returned accounts are reduced to their login names and passed, together with the phone number,
 * to AccountListActivity. This screen is not finished, so it stays in the back stack.
 */
package com.bribetor.fullelectronic.findaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.ext.utils.PromptUtils;
import com.bribetor.fullelectronic.findaccount.api.ServerManager;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.mine.response.Verification;
import com.bribetor.fullelectronic.utils.ValidateUtils;
import com.bribetor.fullelectronic.views.InputEntry;
import com.bribetor.fullelectronic.views.StepBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendPhoneNumActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Only checkPhone and checkCode assign these, and each sets its field back to null when a
     * check fails.
     */
    private String     mPhone;
    private String     mCode;
    private InputEntry mPhoneEntry;
    private InputEntry mCodeEntry;
    private View       mGetCodeBtn;
    private View       mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_account_send_phone_activity);
        initAppBar();
        initStep();
        initView();
        initEvent();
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
        // The later screens pass ONE_PASS and TWO_PASS. This first screen starts the bar at
        // NORMAL.
        step.changeStep(StepBar.Step.NORMAL);
    }

    private void initView() {
        mPhoneEntry = (InputEntry) findViewById(R.id.phone);
        mCodeEntry = (InputEntry) findViewById(R.id.code);
        mGetCodeBtn = findViewById(R.id.get_code);
        mNext = findViewById(R.id.next);
    }

    private void initEvent(){
        mGetCodeBtn.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the keyboard is simply not hidden.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the code and next buttons are registered. Any other id does nothing.
        switch (v.getId()){
            case R.id.get_code:{
                getCode();
            }
            break;

            case R.id.next:{
                next();
            }
            break;
        }
    }

    /**
     * Only a valid phone number is needed to request a code. The account argument is passed as an
     * empty string here, while FinallyLoginActivity passes the chosen account.
     */
    private void getCode() {
        if (checkPhone()) {
            showDialog("获取中", false);
            ServerManager.sendMms("", mPhone, new Callback<BaseResponse<Verification>>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse<Verification>> call, @NonNull Response<BaseResponse<Verification>> response) {
                    cancelDialog();
                    BaseResponse<Verification> body = response.body();
                    // A non-success HTTP status or a missing body shows the generic server error.
                    // Any res_code other than "0000" shows the server's res_msg.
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
    }

    /**
     * The && short-circuits, so if the phone check fails checkCode never runs. Only the phone
     * field then shows an error.
     */
    private void next(){
        if (checkPhone() && checkCode()) {
            showDialog("请求中", false);
            ServerManager.requestAccounts(mPhone, mCode, new Callback<BaseResponse<ArrayList<Personal>>>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse<ArrayList<Personal>>> call, @NonNull Response<BaseResponse<ArrayList<Personal>>> response) {
                    cancelDialog();
                    BaseResponse<ArrayList<Personal>> body = response.body();
                    if (response.isSuccessful() && body != null) {
                        if ("0000".equals(body.getRes_code())) {
                            // 证明请求成功
                            ArrayList<Personal> accounts = body.getData();
                            ArrayList<String> list = new ArrayList<>();
                            for (Personal personal : accounts) {
                                list.add(personal.getLoginname());
                            }
                            // No finish here, so going back from the account list returns to this
                            // screen with its fields still filled in.
                            AccountListActivity.start(SendPhoneNumActivity.this, SendPhoneNumActivity.this.mPhone, list);
                        } else {
                            showFailed(body.getRes_msg());
                        }
                    } else {
                        showFailed("服务器异常");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse<ArrayList<Personal>>> call, @NonNull Throwable t) {
                    cancelDialog();
                    showFailed("无法连接服务器，请检查网络连接后再试");
                }
            });
        }
    }

    /**
     * Failure alert with the failed icon. Its button only closes the alert.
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
     * isExit true finishes the activity when the button is tapped, and false only dismisses the
     * alert. The only caller passes false.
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
     * Trims the input and tests for emptiness before the format check, so each case gets its own
     * message. ValidateUtils.checkMobileNumber decides whether the format is valid.
     */
    private boolean checkPhone() {
        String phone     = mPhoneEntry.getEditText().getText().toString().trim();
        String errorText = "";
        if (TextUtils.isEmpty(phone)) {
            errorText = "移动号码不能为空";
        } else if (!ValidateUtils.checkMobileNumber(phone)) {
            errorText = "请输入正确的移动号码";
        }
        if ("".equals(errorText)) {
            mPhone = phone;
            return true;
        }
        mPhoneEntry.getEditText().setError(errorText, null);
        mPhoneEntry.getEditText().clearFocus();
        mPhoneEntry.getEditText().requestFocus();
        // Clearing mPhone means a number from an earlier valid entry cannot be sent after a failed
        // check.
        mPhone = null;
        return false;
    }

    /**
     * Same pattern as checkPhone, but only emptiness is checked. The code's format is left to the
     * server.
     */
    private boolean checkCode() {
        final String code      = mCodeEntry.getEditText().getText().toString().trim();
        String       errorText = "";
        if (TextUtils.isEmpty(code)) {
            errorText = "验证码不能为空";
        }
        if ("".equals(errorText)) {
            mCode = code;
            return true;
        }
        mCodeEntry.getEditText().setError(errorText, null);
        mCodeEntry.getEditText().clearFocus();
        mCodeEntry.getEditText().requestFocus();
        mCode = null;
        return false;
    }

}
