/*
 * Drives a login screen where the user enters an account and a phone number, requests an SMS code
 * and then logs in. Text watchers revalidate each field on every change and put an empty-field
 * error on its TextInputLayout. The login click sends a request only when both fields are
 * non-empty and only for the PERSONAL type, which mCurrentAccountType starts as and no method here
 * changes. Each network callback closes the progress dialog and shows a toast. A successful login
 * hands its data to saveAccount, which opens HomeActivity and closes this screen once MineUtils
 * accepts it.
 */
package com.bribetor.fullelectronic.mine.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.ext.constants.Constant;
import com.bribetor.fullelectronic.ext.utils.PromptUtils;
import com.bribetor.fullelectronic.findaccount.SendPhoneNumActivity;
import com.bribetor.fullelectronic.findaccount.api.ServerManager;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.mine.response.Verification;
import com.bribetor.fullelectronic.register.RegActivity;
import com.bribetor.fullelectronic.utils.ValidateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class LoginActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabs;
    @BindView(R.id.account_edit)
    EditText mAccountEdit;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.verification_edit)
    EditText mVeriEdit;
    // Wrapper of the code field; inputReset shows it for PERSONAL accounts and hides it for
    // ENTERPRISE ones.
    @BindView(R.id.verification)
    TextInputLayout mVeriLayout;
    @BindView(R.id.account)
    TextInputLayout mAccountInput;
    @BindView(R.id.phone)
    TextInputLayout mPhoneInput;
    @BindView(R.id.get_verification_btn)
    TextView mGetVeriBtn;
    @BindView(R.id.find_account)
    View mFindAccount;
    @BindView(R.id.register)
    View mRegister;

    // Selects the branch taken in login and the inputs shown by inputReset. It starts as PERSONAL
    // and no code in this class reassigns it, so login always takes the PERSONAL branch.
    private Constant.AccountType mCurrentAccountType = Constant.AccountType.PERSONAL;

    // initView must run before initEvent, because initEvent attaches listeners to fields that only
    // ButterKnife.bind fills in; swapping the calls would touch null views.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_login_activity);
        initView();
        initEvent();
    }

    private void initView() {
        // Fills every @BindView field and registers the @OnClick handler on login, so it must come
        // before any use of a view.
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        fullScreen();
        setTopPadding(mToolbar);
        setSupportActionBar(mToolbar);
    }

    private void initEvent() {
        // clickListener dispatches on the text navigate, so this description and the case label
        // there must stay identical or the back button does nothing.
        mToolbar.setNavigationContentDescription("navigate");
        mToolbar.setNavigationOnClickListener(clickListener);
        mTabs.addOnTabSelectedListener(accountSelectedListener);
        // One watcher per field, each bound to its own layout, so an error appears on the field
        // that changed.
        mAccountEdit.addTextChangedListener(new InputWatcher(mAccountInput));
        mPhoneEdit.addTextChangedListener(new InputWatcher(mPhoneInput));
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PromptUtils.Alert alert = new PromptUtils.Alert(LoginActivity.this);
                alert.setMessage("如您要办理企业一网通办，请先到甘肃政务服务网完成用户注册。以便您能在企业设立申请提交后，填报一网通办其他部门信息。");
                alert.setConfirm("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens RegActivity on top of this screen, keeping login on the back
                        // stack, then closes the alert.
                        interceptor.startActivityNotFinishCurrent(LoginActivity.this, RegActivity.class, null);
                        alert.dismiss();
                    }
                });
                alert.setCancel("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
                alert.setIcon(R.mipmap.ic_warming);
                // Any exception from dismissing or showing the alert is caught and ignored, so
                // such a failure only leaves the click without visible effect.
                try {
                    if (alert.isShowing()) {
                        alert.dismiss();
                    }
                    alert.show();
                } catch (Exception e) {
                }
            }
        });
        mFindAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*跳转到找回登录账号界面*/
                interceptor.startActivityNotFinishCurrent(LoginActivity.this, SendPhoneNumActivity.class, null);
            }
        });
    }

    // Reads the clicked view's content description. Only navigate is handled, and it finishes the
    // activity; any other text falls to the default case and nothing happens.
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = v.getContentDescription().toString();
            switch (tag) {
                case "navigate":
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    // Any selected tab triggers a toast and then tab 0 is selected again, so the user always stays
    // on the first tab.
    private TabLayout.OnTabSelectedListener accountSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            showToast("正在建设中");
            // Assumes the layout has at least one tab, because getTabAt(0) is used without a null
            // check.
            mTabs.getTabAt(0).select();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    // Connects one EditText to its TextInputLayout so that the shared valid check knows which
    // layout gets the error; only onTextChanged does any work.
    private class InputWatcher implements TextWatcher {

        private TextInputLayout mInput;

        InputWatcher(TextInputLayout layout) {
            this.mInput = layout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change. Deleting the last character shows the error at once, and
            // typing a character clears it again.
            valid(s, mInput);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // Returns true for non-empty text and disables the layout's error. For null or empty text it
    // sets an error made of a field label plus 不能为空 and returns false. The label is chosen by
    // comparing layout with the account and phone layouts, and any other layout gets an empty
    // label. Example: an empty phone field gives 手机号码不能为空.
    private boolean valid(CharSequence sequence, TextInputLayout layout) {
        boolean result;
        String reason = TextUtils.isEmpty(sequence) ? "不能为空" : null;
        String tip = "";
        if (layout.equals(mAccountInput)) {
            tip = "账号";
        } else if (layout.equals(mPhoneInput)) {
            tip = "手机号码";
        }
        if (reason == null) {
            result = true;
            layout.setErrorEnabled(false);
        } else {
            result = false;
            layout.setError(String.format("%s%s", tip, reason));
        }
        return result;
    }

    // Shows the code field and its button for PERSONAL and hides both for ENTERPRISE, then empties
    // all three inputs. Emptying a field fires its watcher, which sets an empty-field error, so
    // the errors are disabled only after the setText calls.
    private void inputReset() {
        if (mCurrentAccountType == Constant.AccountType.PERSONAL) {
            mVeriLayout.setVisibility(View.VISIBLE);
            mGetVeriBtn.setVisibility(View.VISIBLE);
        } else if (mCurrentAccountType == Constant.AccountType.ENTERPRISE) {
            mVeriLayout.setVisibility(View.GONE);
            mGetVeriBtn.setVisibility(View.GONE);
        }
        mAccountEdit.setText("");
        mPhoneEdit.setText("");
        mVeriEdit.setText("");
        mPhoneInput.setErrorEnabled(false);
        mAccountInput.setErrorEnabled(false);
    }

    // A single handler for the login and get-code buttons, told apart by view id. Both branches
    // first read the account and phone text, trimmed.
    @OnClick({R.id.login, R.id.get_verification_btn})
    public void login(View source) {
        String ac = mAccountEdit.getText().toString().trim();
        String ph = mPhoneEdit.getText().toString().trim();
        switch (source.getId()) {
            case R.id.login:
                //登录
                String vc = mVeriEdit.getText().toString().trim();
                // The checks run on trimmed text, so a field holding only spaces fails here even
                // though the watcher accepted it. && stops at the first failure, so when the
                // account is empty the phone error is not updated.
                if (valid(ac, mAccountInput) && valid(ph, mPhoneInput)) {//非空判断
                    // The dialog opened here is closed by cancelDialog in both onResponse and
                    // onFailure.
                    showDialog("登录中", false);
                    //只有个人才可以登录
                    switch (mCurrentAccountType) {
                        case PERSONAL:
                            ServerManager.finallyLogin(ac.toString().trim(), ph.toString().trim(), vc.toString().trim(), new Callback<BaseResponse<Personal>>() {
                                @Override
                                public void onResponse(@NonNull Call<BaseResponse<Personal>> call, @NonNull Response<BaseResponse<Personal>> response) {
                                    cancelDialog();
                                    BaseResponse<Personal> body = response.body();
                                    // Three outcomes. A successful HTTP reply with a body and code
                                    // 0000 shows the server message and saves the account. Any
                                    // other code only shows the server message. A non-2xx status
                                    // or a null body shows the HTTP status message.
                                    if (response.isSuccessful() && body != null) {
                                        if ("0000".equals(body.getRes_code())) {
                                            PromptUtils.toast(body.getRes_msg());
                                            // Leaves the screen only if MineUtils.saveAccount
                                            // accepts the data; otherwise a 登录失败 toast appears.
                                            saveAccount(body.getData());
                                        } else {
                                            PromptUtils.toast(body.getRes_msg());
                                        }
                                    } else {
                                        PromptUtils.toast(String.format("请求失败: %s", response.message()));
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<BaseResponse<Personal>> call, @NonNull Throwable t) {
                                    cancelDialog();
                                    PromptUtils.toast("无法连接服务器");
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Checks run in order: account present, phone present, phone format. Only the first
            // failing check sets an error, so a click sets at most one error, and the request is
            // sent only when all three pass.
            case R.id.get_verification_btn:
                //普通用户点击获取验证码按钮时
                if (TextUtils.isEmpty(ac)) {
                    mAccountInput.setError("账号不能为空");
                } else {
                    if (TextUtils.isEmpty(ph)) {
                        mPhoneInput.setError("手机号码不能为空");
                    } else {
                        // The accepted phone format is whatever ValidateUtils.checkMobileNumber
                        // allows.
                        if (!ValidateUtils.checkMobileNumber(ph)) {
                            mPhoneInput.setError("请输入正确的手机号码");
                        } else {
                            showDialog("获取中", false);
                            //获取短信验证码
                            ServerManager.sendMms(ac, ph, new Callback<BaseResponse<Verification>>() {
                                @Override
                                public void onResponse(@NonNull Call<BaseResponse<Verification>> call, @NonNull Response<BaseResponse<Verification>> response) {
                                    cancelDialog();
                                    BaseResponse<Verification> body = response.body();
                                    if (response.isSuccessful() && body != null) {
                                        if ("0000".equals(body.getRes_code())) {
                                            PromptUtils.toast("短信已发送，请注意查收");
                                        } else {
                                            PromptUtils.toast(body.getRes_msg());
                                        }
                                    } else {
                                        PromptUtils.toast(String.format("请求失败: %s", response.message()));
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<BaseResponse<Verification>> call, @NonNull Throwable t) {
                                    cancelDialog();
                                    PromptUtils.toast("无法连接服务器");
                                }
                            });
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // A generic callback that branches on the runtime type of the data. Verification data fills
    // the code field and calls startCountDown; any other data is treated as a login result and
    // passed to saveAccount.
    private class ResponseCallback<T> implements Callback<BaseResponse<T>> {

        @Override
        public void onResponse(@NonNull Call<BaseResponse<T>> call, @NonNull Response<BaseResponse<T>> response) {
            cancelDialog();
            BaseResponse<T> body = response.body();
            if (response.isSuccessful() && body != null) {
                if ("0000".equals(body.getRes_code())) {
                    PromptUtils.toast(body.getRes_msg());
                    // instanceof is false for null, so a 0000 reply with no data goes to
                    // saveAccount, not to the code branch.
                    if (body.getData() instanceof Verification) {
                        String verification = ((Verification) body.getData()).getVerification();
                        // Only a non-empty code overwrites the field, so an empty one keeps
                        // whatever the user has typed.
                        if (!TextUtils.isEmpty(verification)) {
                            mVeriEdit.setText(verification);
                        }
                        startCountDown();
                    } else {
                        saveAccount(body.getData());
                    }
                } else {
                    PromptUtils.toast(body.getRes_msg());
                }
            } else {
                PromptUtils.toast(String.format("请求失败: %s", response.message()));
            }
        }

        @Override
        public void onFailure(@NonNull Call<BaseResponse<T>> call, @NonNull Throwable t) {
            cancelDialog();
            PromptUtils.toast("无法连接服务器");
        }
    }

    // Takes an Object so that login replies of different types can share this path. On success
    // HomeActivity replaces this screen, so pressing back does not return to login.
    private void saveAccount(Object object) {
        if (MineUtils.saveAccount(object)) {
            interceptor.startActivityAndFinishCurrent(LoginActivity.this, HomeActivity.class, null);
        } else {
            PromptUtils.toast("登录失败");
        }
    }

    private boolean stopCount = false;

    private void startCountDown() {
    }
}
