/*
 * Collects a new user's identity-card, account and contact details, checks them, requests an SMS
 * verification code and submits the registration. On success it saves the returned account and
 * opens the home screen. Typed fields are read through mInputCompMap by index. Values from pickers
 * and from the card-number callback are written straight into mInfoMap when they are chosen. Both
 * paths use the server keys in INDEX_KEYS_MAP, so an index must mean the same field in both maps.
 * onClick routes each tap by the view's string tag, and checkAll guards both network calls.
 */
package com.bribetor.fullelectronic.register;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.ext.utils.PromptUtils;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.mine.response.Verification;
import com.bribetor.fullelectronic.views.InputEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.name)
    InputEntry mNameEntry;
    @BindView(R.id.cer_no)
    InputEntry mCerNoEntry;
    @BindView(R.id.sex)
    InputEntry mSexEntry;
    @BindView(R.id.birthday)
    InputEntry mBirthdayEntry;
    @BindView(R.id.nation)
    InputEntry mNationEntry;
    @BindView(R.id.address)
    InputEntry mAddressEntry;
    @BindView(R.id.cer_type)
    InputEntry mCerTypeEntry;
    @BindView(R.id.cer_time)
    InputEntry mCerTimeEntry;
    @BindView(R.id.cer_time_end)
    InputEntry mCerTimeEndEntry;
    @BindView(R.id.cer_authority)
    InputEntry mCerAuthorityEntry;
    @BindView(R.id.account)
    InputEntry mAccountEntry;
    @BindView(R.id.pwd)
    InputEntry mPwdEntry;
    @BindView(R.id.sure_pwd)
    InputEntry mSurePwdEntry;
    @BindView(R.id.email)
    InputEntry mEmailEntry;
    @BindView(R.id.phone)
    InputEntry mPhoneEntry;
    @BindView(R.id.code)
    InputEntry mCodeEntry;
    @BindView(R.id.get_verification_btn)
    View mVerification;
    @BindView(R.id.register)
    View mRegisterBtn;
    @BindView(R.id.root)
    View mRootView;
    private ArrayList<String> mNations;
    /**
     * True means the card has an end date. It starts true, so the end-date picker is available
     * until the long-term type is chosen.
     */
    private boolean hasLimit = true;
    private static final HashMap<Integer, String> INDEX_KEYS_MAP = new HashMap<>();
    /**
     * Keys 0 to 9 must run without gaps, because register walks them with i < size() and looks up
     * each one.
     */
    private HashMap<Integer, InputEntry> mInputCompMap;
    /**
     * Request body sent on register. It is filled in two stages: picker and callback values as
     * they arrive, then the typed fields just before submitting.
     */
    private HashMap<String, String> mInfoMap;

    static {
        // Indices 0 to 9 match the typed entries in mInputCompMap. Indices 10 to 15 are only
        // written by the pickers and the card-number callback.
        INDEX_KEYS_MAP.put(0, "loginName");
        INDEX_KEYS_MAP.put(1, "name");
        INDEX_KEYS_MAP.put(2, "cerno");
        INDEX_KEYS_MAP.put(3, "notorg");
        INDEX_KEYS_MAP.put(4, "houseadd");
        INDEX_KEYS_MAP.put(5, "password");
        INDEX_KEYS_MAP.put(6, "surePwd");
        INDEX_KEYS_MAP.put(7, "email");
        INDEX_KEYS_MAP.put(8, "tel");
        INDEX_KEYS_MAP.put(9, "valicode");
        INDEX_KEYS_MAP.put(10, "cervaliditytype");
        INDEX_KEYS_MAP.put(11, "valfrom");
        INDEX_KEYS_MAP.put(12, "valto");
        INDEX_KEYS_MAP.put(13, "sex");
        INDEX_KEYS_MAP.put(14, "national");
        INDEX_KEYS_MAP.put(15, "natdate");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initAppBar looks up the toolbar and before
        // ButterKnife.bind resolves the annotated fields.
        setContentView(R.layout.activity_register);
        initAppBar();
        ButterKnife.bind(this);
        // Created before initObservers, because the card-number callback writes sex and birthday
        // into it.
        mInfoMap = new HashMap<>();
        mNations = new ArrayList<>();
        // Picker row indices follow the order of this list, which is the iteration order of the
        // values of MineUtils.nationals.
        mNations.addAll(MineUtils.nationals.values());
        initEntry();
        initObservers();
    }

    private void initAppBar() {
        fullScreen();
        Toolbar bar = findViewById(R.id.toolbar);
        setTopPadding(bar);
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTv = findViewById(R.id.toolbar_title);
        titleTv.setText("注册");
    }

    private void initEntry() {
        // These six entries are filled only by pickers or by the card-number callback, so typing
        // in them is turned off and taps go to onClick instead.
        mCerTypeEntry.setEditTextEnable(false);
        mCerTimeEntry.setEditTextEnable(false);
        mCerTimeEndEntry.setEditTextEnable(false);

        mSexEntry.setEditTextEnable(false);
        mBirthdayEntry.setEditTextEnable(false);
        mNationEntry.setEditTextEnable(false);

        // The tag strings set here are the only thing onClick uses to tell the clicked views
        // apart.
        mCerTypeEntry.setTag("cerType");
        mCerTypeEntry.setOnClickListener(this);

        mCerTimeEntry.setTag("cerTime");
        mCerTimeEntry.setOnClickListener(this);

        mCerTimeEndEntry.setTag("cerTimeEnd");
        mCerTimeEndEntry.setOnClickListener(this);

        mSexEntry.setTag("sex");
        mSexEntry.setOnClickListener(this);

        mBirthdayEntry.setTag("birthday");
        mBirthdayEntry.setOnClickListener(this);

        mNationEntry.setTag("nation");
        mNationEntry.setOnClickListener(this);

        mRegisterBtn.setTag("register");
        mRegisterBtn.setOnClickListener(this);

        mVerification.setTag("verification");
        mVerification.setOnClickListener(this);

        mInputCompMap = new HashMap<>();
        mInputCompMap.put(0, mAccountEntry);
        mInputCompMap.put(1, mNameEntry);
        mInputCompMap.put(2, mCerNoEntry);
        mInputCompMap.put(3, mCerAuthorityEntry);
        mInputCompMap.put(4, mAddressEntry);
        mInputCompMap.put(5, mPwdEntry);
        mInputCompMap.put(6, mSurePwdEntry);
        mInputCompMap.put(7, mEmailEntry);
        mInputCompMap.put(8, mPhoneEntry);
        mInputCompMap.put(9, mCodeEntry);

        mCerAuthorityEntry.setSingleLine(false);
        mAddressEntry.setSingleLine(false);
    }

    private void initObservers() {
        RegisterObservers.observeAccount(mAccountEntry);
        RegisterObservers.observeName(mNameEntry);
        RegisterObservers.observeCerNo(mCerNoEntry, new RegisterObservers.OnAfter() {
            @Override
            public void after(String birthday, boolean isMale) {
                mBirthdayEntry.getEditText().setText(birthday);
                mSexEntry.getEditText().setText(isMale ? "男" : "女");
                // The server codes sex as "1" for male and "2" for female. Birthday is sent in
                // whatever text form the observer passes.
                mInfoMap.put(INDEX_KEYS_MAP.get(13), isMale ? "1" : "2");
                mInfoMap.put(INDEX_KEYS_MAP.get(15), birthday);
            }
        });
        RegisterObservers.observeCerAuthority(mCerAuthorityEntry);
        RegisterObservers.observeAddress(mAddressEntry);
        RegisterObservers.observePwd(mPwdEntry);
        RegisterObservers.observeSurePwd(mSurePwdEntry, mPwdEntry);
        RegisterObservers.observeEmail(mEmailEntry);
        RegisterObservers.observePhone(mPhoneEntry);
    }

    private void showCerTypePicker() {
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View view) {
                // Row 0 is "有期限", meaning a fixed term. For example, choosing row 1, "长期", sets
                // hasLimit to false, sends cervaliditytype "2" and fills the end field and valto
                // with "长期".
                hasLimit = option1 == 0;
                mCerTypeEntry.getEditText().setText(hasLimit ? "有期限" : "长期");
                mInfoMap.put(INDEX_KEYS_MAP.get(10), hasLimit ? "1" : "2");
                if (!hasLimit) {
                    mCerTimeEndEntry.getEditText().setText("长期");
                    mInfoMap.put(INDEX_KEYS_MAP.get(12), "长期");
                } else if ("长期".contentEquals(mCerTimeEndEntry.getEditText().getText())) {
                    // Back to 有期限: the stale 长期 is cleared, so an end date has to be picked again.
                    mCerTimeEndEntry.getEditText().setText("");
                }
            }
        }).setTitleText("身份证有效期限类型")
                .build();
        pickerView.setPicker(Arrays.asList("有期限", "长期"));
        pickerView.show();
    }

    private void showCerTimePicker() {
        // Dates are shown and sent as year.month.day with zero padding, for example four-digit
        // year, then two-digit month, then two-digit day, joined by dots.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = sdf.format(date);
                mCerTimeEntry.getEditText().setText(dateStr);
                mInfoMap.put(INDEX_KEYS_MAP.get(11), dateStr);
                // Kept as a Date so checkAll can compare it with endDate without parsing the
                // display text.
                startDate = date;
            }
        }).setTitleText("身份证有效期限起").build();
        timePickerView.show();
    }

    /**
     * Both stay null until their picker is used. checkAll compares them only when both are set.
     */
    private Date startDate;
    private Date endDate;

    private void showCerTimeEndPicker() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = sdf.format(date);
                mCerTimeEndEntry.getEditText().setText(dateStr);
                mInfoMap.put(INDEX_KEYS_MAP.get(12), dateStr);
                endDate = date;
            }
        }).setTitleText("身份证有效期限止").build();
        timePickerView.show();
    }

    private void showNationPicker() {
        final OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View view) {
                // option1 is the chosen row in mNations. The server gets the code from
                // getNationalVal, not the display name.
                String national = mNations.get(option1);
                mNationEntry.getEditText().setText(national);
                mInfoMap.put(INDEX_KEYS_MAP.get(14), MineUtils.getNationalVal(national));
            }
        }).build();
        pickerView.setPicker(mNations);
        pickerView.show();
    }

    private void getVer() {
        // These are read before checkAll runs. The code request sends the account, card number and
        // phone, and does not need the code field to be filled.
        final String id = mAccountEntry.getEditText().getText().toString().trim();
        final String cerNo = mCerNoEntry.getEditText().getText().toString().trim();
        final String phone = mPhoneEntry.getEditText().getText().toString().trim();
        if (checkAll()) {
            showDialog("获取中", false);
            ServerManager.sendMms(id, cerNo, phone, new Callback<BaseResponse<Verification>>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse<Verification>> call, @NonNull Response<BaseResponse<Verification>> response) {
                    cancelDialog();
                    BaseResponse<Verification> content = response.body();
                    if (response.isSuccessful() && content != null) {
                        // "0000" is the success code in the response body. Any other code shows
                        // the server's own message.
                        if ("0000".equals(content.getRes_code())) {
                            showSuccess("信息发送成功，请注意查收", false);
                        } else {
                            showFailed(content.getRes_msg());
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

    private void register() {
        if (checkAll()) {
            // The code field is outside checkAll, because it must be empty-checked only for submit
            // and not when requesting a code.
            if (!check(mCodeEntry, "验证码")) {
                return;
            }
            // Copies typed text for indices 0 to 9 over any earlier values. Keys 10 to 15 keep
            // whatever the pickers and callback stored.
            for (int i = 0; i < mInputCompMap.size(); i++) {
                String val = mInputCompMap.get(i).getEditText().getText().toString().trim();
                mInfoMap.put(INDEX_KEYS_MAP.get(i), val);
            }
            showDialog("正在提交注册信息", false);
            ServerManager.register(mInfoMap, new Callback<BaseResponse<Personal>>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse<Personal>> call, @NonNull Response<BaseResponse<Personal>> response) {
                    cancelDialog();
                    BaseResponse<Personal> content = response.body();
                    if (response.isSuccessful() && content != null) {
                        if ("0000".equals(content.getRes_code())) {
                            //注册成功后自动登录
                            goToHome(content.getData());
                        } else {
                            showFailed(content.getRes_msg());
                        }
                    } else {
                        showFailed("服务器异常");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse<Personal>> call, @NonNull Throwable t) {
                    cancelDialog();
                    showFailed("无法连接服务器，请检查网络后重试");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        if ("cerType".equals(tag)) {
            showCerTypePicker();
        } else if ("cerTime".equals(tag)) {
            showCerTimePicker();
        } else if ("cerTimeEnd".equals(tag)) {
            // With the long-term type the end field already holds "长期", so taps on it are ignored.
            if (hasLimit) {
                showCerTimeEndPicker();
            }
        } else if ("sex".equals(tag) || "birthday".equals(tag)) {
            showToast("由身份证号中自动获取，如获取有误请查验身份证");
        } else if ("nation".equals(tag)) {
            showNationPicker();
        } else if ("verification".equals(tag)) {
            getVer();
        } else if ("register".equals(tag)) {
            register();
        }
    }

    private boolean checkAll() {
        // The date order is checked first and only for a fixed term. For example, equal start and
        // end dates give compareTo 0 and are rejected.
        if (hasLimit && startDate != null && endDate != null) {
            if (startDate.compareTo(endDate) >= 0) {
                showToast("身份证有效期限起始时间不能大于或等于到期时间");
                return false;
            }
        }
        // The && chain stops at the first failing field, so only one problem is reported per
        // attempt, in this on-screen order.
        return check(mNameEntry, "身份证姓名")
                && check(mCerNoEntry, "身份证号码")
                && check(mSexEntry, "性别")
                && check(mBirthdayEntry, "出生日期")
                && check(mNationEntry, "民族")
                && check(mCerTypeEntry, "身份证有效期限类型")
                && check(mCerTimeEntry, "身份证有效期限起")
                && check(mCerTimeEndEntry, "身份证有效期限止")
                && check(mCerAuthorityEntry, "身份证签发机关")
                && check(mAddressEntry, "身份证住址")
                && check(mAccountEntry, "账号")
                && check(mEmailEntry, "电子邮箱", true)
                && check(mPwdEntry, "密码", true)
                && check(mSurePwdEntry, "确认密码", true)
                && check(mPhoneEntry, "手机号码");
    }

    private boolean check(InputEntry entry, String tip) {
        return check(entry, tip, false);
    }

    private boolean check(InputEntry entry, String tip, boolean optional) {
        // A field that still shows an observer error fails even if it is optional. Optional fields
        // only skip the empty check.
        CharSequence errorMsg = entry.getEditText().getError();
        if (!TextUtils.isEmpty(errorMsg)) {
            // Clearing focus and then requesting it again moves focus back to the failing field,
            // so its error is shown there.
            entry.getEditText().clearFocus();
            entry.getEditText().requestFocus();
            return false;
        } else if (TextUtils.isEmpty(entry.getEditText().getText()) && !optional) {
            // Produces "未填 " followed by the field label.
            showToast(String.format("%s %s", "未填", tip));
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token lets the keyboard close whichever field in the window has
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showFailed(String message) {
        final PromptUtils.Alert alert = new PromptUtils.Alert(this);
        alert.setMessage(message)
                .setIcon(R.mipmap.dialog_icon_failed)
                .setConfirm("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                }).show();
    }

    private void showSuccess(String message, final boolean isExit) {
        final PromptUtils.Alert alert = new PromptUtils.Alert(this);
        alert.setMessage(message)
                .setConfirm(isExit ? "退出" : "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isExit) {
                            finish();
                        } else {
                            alert.dismiss();
                        }
                    }
                }).show();
    }

    private void goToHome(Personal rsp) {
        // The home screen opens only if the returned account is saved. Otherwise the user is told
        // to log in by hand.
        if (MineUtils.saveAccount(rsp)) {
            interceptor.startActivityAndFinishCurrent(this, HomeActivity.class, null);
        } else {
            showFailed("自动登录异常，请尝试手动登录");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            // v can be null when nothing has focus. isShouldHideInput returns false for null, so v
            // is never used here unless it is a TextInputEditText.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Moving focus to the root takes it off the edit field, so the cursor goes
                    // away along with the keyboard.
                    mRootView.setClickable(true);
                    mRootView.setFocusable(true);
                    mRootView.setFocusableInTouchMode(true);
                    mRootView.requestFocusFromTouch();
                }
            }
            // Down events still go through the normal Activity dispatch after the keyboard is
            // handled.
            return super.dispatchTouchEvent(ev);
        }
        // Other events take the same window-then-onTouchEvent path that
        // Activity.dispatchTouchEvent uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Any other focused view, or none, keeps the keyboard as it is.
        if (v instanceof TextInputEditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict bounds count a tap exactly on an edge as outside. For example, with left 40
            // and width 600, right is 640, so x equal to 640 hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom){
                // 点击EditText的事件，软键盘不隐藏
                return false;
            }else {
                return true;
            }
        }
        return false;
    }
}
