/*
 * Drives an account-and-password login screen that can also request a verification code for
 * personal users. The login click checks only that the account is non-empty, then calls
 * personalLogin or enterpriseLogin from mine.api.ServerManager according to mCurrentAccountType;
 * the get-code click calls getVerification. All three requests share ResponseCallback. It closes
 * the dialog, writes a returned code into the code field, and otherwise passes the data to
 * saveAccount, which moves to HomeActivity once MineUtils accepts it.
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
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.api.ServerManager;
import com.bribetor.fullelectronic.mine.response.Verification;
import com.bribetor.fullelectronic.register.RegisterActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class LoginActivityBackup extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabs;
    @BindView(R.id.account_edit)
    EditText mAccountEdit;
    @BindView(R.id.pwd_edit)
    EditText mPwdEdit;
    @BindView(R.id.verification_edit)
    EditText mVeriEdit;
    @BindView(R.id.verification)
    TextInputLayout mVeriLayout;
    @BindView(R.id.account)
    TextInputLayout mAccountInput;
    @BindView(R.id.pwd)
    TextInputLayout mPwdInput;
    @BindView(R.id.get_verification_btn)
    TextView mGetVeriBtn;
    @BindView(R.id.register)
    View mRegister;

    // Chooses between personalLogin and enterpriseLogin in login. It starts as PERSONAL and no
    // method here changes it.
    private Constant.AccountType mCurrentAccountType = Constant.AccountType.PERSONAL;

    // Binding inside initView has to happen before initEvent attaches listeners to the bound
    // views.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_login_activity);
        initView();
        initEvent();
    }

    private void initView() {
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        fullScreen();
        setTopPadding(mToolbar);
        setSupportActionBar(mToolbar);
    }

    private void initEvent() {
        // Must match the navigate case in clickListener, or the back button does nothing.
        mToolbar.setNavigationContentDescription("navigate");
        mToolbar.setNavigationOnClickListener(clickListener);
        mTabs.addOnTabSelectedListener(accountSelectedListener);
        mAccountEdit.addTextChangedListener(new InputWatcher(mAccountInput));
        // The password field is watched like the account field, so emptying it shows 密码不能为空 at
        // once, even though login itself does not check it.
        mPwdEdit.addTextChangedListener(new InputWatcher(mPwdInput));
        // Opens RegisterActivity directly, with no confirmation dialog, and keeps login on the
        // back stack.
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到注册页面
                interceptor.startActivityNotFinishCurrent(LoginActivityBackup.this, RegisterActivity.class, null);
            }
        });
    }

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

    private TabLayout.OnTabSelectedListener accountSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            showToast("正在建设中");
            // Sends any selection back to tab 0 after the toast, so the user stays on the first
            // tab; the layout must have at least one tab.
            mTabs.getTabAt(0).select();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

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
            // Revalidates on every edit, so the error follows the current emptiness of the field.
            valid(s, mInput);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // Returns true for non-empty text and clears the error; otherwise it sets a label plus 不能为空
    // and returns false. Example: an empty account field gives 证件号码或账号不能为空, while an unknown
    // layout gets the bare 不能为空.
    private boolean valid(CharSequence sequence, TextInputLayout layout) {
        boolean result;
        String reason = TextUtils.isEmpty(sequence) ? "不能为空" : null;
        String tip = "";
        if (layout.equals(mAccountInput)) {
            tip = "证件号码或账号";
        } else if (layout.equals(mPwdInput)) {
            tip = "密码";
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

    // The setText calls fire the watchers, which set empty-field errors, so errors are disabled
    // only after the fields are cleared.
    private void inputReset() {
        if (mCurrentAccountType == Constant.AccountType.PERSONAL) {
            mVeriLayout.setVisibility(View.VISIBLE);
            mGetVeriBtn.setVisibility(View.VISIBLE);
        } else if (mCurrentAccountType == Constant.AccountType.ENTERPRISE) {
            mVeriLayout.setVisibility(View.GONE);
            mGetVeriBtn.setVisibility(View.GONE);
        }
        mAccountEdit.setText("");
        mPwdEdit.setText("");
        mVeriEdit.setText("");
        mPwdInput.setErrorEnabled(false);
        mAccountInput.setErrorEnabled(false);
    }

    @OnClick({R.id.login, R.id.get_verification_btn})
    public void login(View source) {
        // Text is read untrimmed, so an account of only spaces passes valid and is sent as is.
        CharSequence ac = mAccountEdit.getText();
        CharSequence pw;
        switch (source.getId()) {
            case R.id.login:
                pw = mPwdEdit.getText();
                CharSequence vc = mVeriEdit.getText();
                // Only the account is checked: an empty password or code still reaches the server.
                if (valid(ac, mAccountInput)) {
                    showDialog("登录中", false);
                    switch (mCurrentAccountType) {
                        case PERSONAL:
                            // toString takes a copy of each Editable's text at the moment of the
                            // click; later edits do not change the request.
                            ServerManager.personalLogin(ac.toString(), pw.toString(), vc.toString(), new ResponseCallback<>());
                            break;
                        case ENTERPRISE:
                            // Enterprise login sends no code, so vc is read but not used on this
                            // branch.
                            ServerManager.enterpriseLogin(ac.toString(), pw.toString(), new ResponseCallback<>());
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.get_verification_btn:
                // Only a non-empty account is needed to request a code; nothing checks a phone
                // number or the password.
                if (!TextUtils.isEmpty(ac)) {
                    showDialog("获取中", false);
                    ServerManager.getVerification(ac.toString(), new ResponseCallback<>());
                } else {
                    mAccountInput.setError("账号不能为空");
                }
                break;
            default:
                break;
        }
    }

    // Serves all three requests. The runtime type of the data decides between filling the code and
    // saving the account, so a new reply type that is not a Verification would go to saveAccount.
    private class ResponseCallback<T> implements Callback<BaseResponse<T>> {

        @Override
        public void onResponse(@NonNull Call<BaseResponse<T>> call, @NonNull Response<BaseResponse<T>> response) {
            cancelDialog();
            BaseResponse<T> body = response.body();
            if (response.isSuccessful() && body != null) {
                if ("0000".equals(body.getRes_code())) {
                    PromptUtils.toast(body.getRes_msg());
                    // Null data fails instanceof, so a 0000 reply without data goes to
                    // saveAccount.
                    if (body.getData() instanceof Verification) {
                        String verification = ((Verification) body.getData()).getVerification();
                        // An empty returned code leaves the field as it is; startCountDown is
                        // still called.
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

    // On success HomeActivity replaces this screen, so back does not return here; on failure the
    // user stays with a 登录失败 toast.
    private void saveAccount(Object object) {
        if (MineUtils.saveAccount(object)) {
            interceptor.startActivityAndFinishCurrent(LoginActivityBackup.this, HomeActivity.class, null);
        } else {
            PromptUtils.toast("登录失败");
        }
    }

    private boolean stopCount = false;

    private void startCountDown() {
    }
}
