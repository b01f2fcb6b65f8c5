/*
 * Drives a registration screen that collects identity-card details, an account name and a phone
 * number, then requests an SMS code and submits the form. Text rows get checkers that return an
 * error message or null, and the ID-number checker also fills the read-only sex and birthday rows.
 * Pickers fill ethnicity, validity type and validity dates, and the date pickers record the raw
 * dates in fields that the cross-field check reads. Both the code request and the submit first run
 * the emptiness check and then the date check, and stop at the first failure. A successful submit
 * saves the account and moves to the home screen.
 */
package com.bribetor.fullelectronic.register;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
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
import com.bribetor.fullelectronic.register.views.RegItemView;
import com.bribetor.fullelectronic.utils.ValidateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegActivity extends BaseActivity implements View.OnClickListener {
  /**
   * One alert dialog is reused for every server result; showAlert cancels it first if it is still
   * showing.
   */
  private PromptUtils.Alert mAlert;

  /**
   * Filled from the values of MineUtils.nationals, so the picker order is that map's iteration
   * order; buildParams maps the chosen name back through MineUtils.getNationalVal.
   */
  private List<String> mNationalArray;
  /**
   * Index 0 is the fixed-term type and index 1 the long-term type; buildParams sends index + 1, so
   * the server gets "1" or "2".
   */
  private List<String> mCerTypeList;
  /**
   * Order matters: the ID checker picks index (digit + 1) % 2, and buildParams sends index + 1 as
   * the sex code.
   */
  private List<String> mSexList;

  @BindView(R.id.name) RegItemView mNameView;
  @BindView(R.id.cer_no) RegItemView mCerNoView;
  @BindView(R.id.sex) RegItemView mSexView;
  @BindView(R.id.birthday) RegItemView mBirthdayView;
  @BindView(R.id.national) RegItemView mNationalView;
  @BindView(R.id.address) RegItemView mAddressView;
  @BindView(R.id.cer_type) RegItemView mCerTypeView;
  @BindView(R.id.cer_time_start) RegItemView mCerTimeStartView;
  @BindView(R.id.cer_time_end) RegItemView mCerTimeEndView;
  @BindView(R.id.cer_auth) RegItemView mCerAuthView;
  @BindView(R.id.account) RegItemView mAccountView;
  @BindView(R.id.phone) RegItemView mPhoneView;

  @BindView(R.id.code) EditText mCodeView;
  @BindView(R.id.get_code) TextView mGetCodeView;
  @BindView(R.id.register) TextView mRegisterView;

  /**
   * ButterKnife.bind must run before initView and initEditType, since both use the bound view
   * fields; initData runs before any picker can open.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reg);
    ButterKnife.bind(this);
    initData();
    initAppBar();
    initView();
    initEditType();
  }

  @Override protected void onResume() {
    super.onResume();
    // Drops focus from the verification-code box on each resume.
    mCodeView.clearFocus();
  }

  private void initData() {
    mNationalArray = new ArrayList<>();
    mNationalArray.addAll(MineUtils.nationals.values());

    mCerTypeList = Arrays.asList("有期限", "长期");

    mSexList = Arrays.asList("男", "女");
  }

  private void initAppBar() {
    fullScreen();
    Toolbar toolbar = findViewById(R.id.toolbar);
    setTopPadding(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    ((TextView) findViewById(R.id.toolbar_title)).setText("注册");
  }

  /**
   * Free-text rows are checked as the user types, while the sex, birthday, ethnicity,
   * validity-type and date rows only react to clicks and are filled by code or pickers.
   */
  private void initView() {
    mNameView.setChecker(mNameChecker);
    mCerNoView.setChecker(mCerNoChecker);
    mSexView.setOnClickListener(this);
    mBirthdayView.setOnClickListener(this);
    mNationalView.setOnClickListener(this);
    mAddressView.setChecker(mAddressChecker);
    mCerTypeView.setOnClickListener(this);
    mCerTimeStartView.setOnClickListener(this);
    mCerTimeEndView.setOnClickListener(this);
    mCerAuthView.setChecker(mCerAuthChecker);
    mAccountView.setChecker(mAccountChecker);
    mPhoneView.setChecker(mPhoneChecker);
    mGetCodeView.setOnClickListener(this);
    mRegisterView.setOnClickListener(this);

    mAlert = new PromptUtils.Alert(this);
  }

  /** 限制输入内容 */
  private void initEditType() {
    // The ID number accepts digits plus x or X, so the final check character can be typed; phone
    // and code accept digits only.
    mCerNoView.setKeyListener(getNumKeyListener(new char[] {'x', 'X'}));
    mPhoneView.setKeyListener(getNumKeyListener(null));
    mCodeView.setKeyListener(getNumKeyListener(null));
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.sex:
      case R.id.birthday:
        // Sex and birthday cannot be picked by hand; mCerNoChecker fills them once the ID number
        // passes its checks.
        showToast("填写正确的身份证号码后自动获取");
        break;
      case R.id.national:
        showNationalPicker();
        break;
      case R.id.cer_type:
        showCerTypePicker();
        break;
      case R.id.cer_time_start:
        showCerTimeStartPicker();
        break;
      case R.id.cer_time_end:
        showCerTimeEndPicker();
        break;
      case R.id.get_code:
        getCode();
        break;
      case R.id.register:
        register();
        break;
    }
  }

  /** @return 只接受数字加 extra 指定的字符的 KeyListener */
  private KeyListener getNumKeyListener(final char[] extra) {
    // The accepted set is the ten digits followed by the extra characters, e.g. {'x','X'} gives 12
    // characters. TYPE_CLASS_PHONE asks for the phone-style soft keyboard.
    return new NumberKeyListener() {
      @NonNull @Override protected char[] getAcceptedChars() {
        char[] digits = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        if (extra != null) {
          char[] array = Arrays.copyOf(digits, digits.length + extra.length);
          System.arraycopy(extra, 0, array, digits.length, extra.length);
          return array;
        } else {
          return digits;
        }
      }

      @Override public int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
      }
    };
  }

  private void showNationalPicker() {
    OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3, View v) {
        String cate = mNationalArray.get(options1);
        mNationalView.setContent(cate);
      }
    }).build();
    pickerView.setPicker(mNationalArray);
    pickerView.show();
  }

  private void showCerTypePicker() {
    OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override public void onOptionsSelect(int options1, int option2, int options3, View v) {
        // Index 0 (fixed term) re-enables the end-date picker. Index 1 (long term) writes the
        // long-term label into the end-date row, which keeps hasEmpty from flagging it and makes
        // hasWholeError skip the date comparison.
        hasLimit = (options1 == 0);
        mCerTypeView.setContent(mCerTypeList.get(options1));
        if (!hasLimit) {
          mCerTimeEndView.setContent(mCerTypeList.get(1));
        } else if (mCerTypeList.get(1).equals(mCerTimeEndView.getContent())) {
          // 改回"有期限"时清掉"长期", 到期时间需重新选择
          mCerTimeEndView.setContent("");
        }
      }
    }).setTitleText("身份证有效期限类型").build();
    pickerView.setPicker(mCerTypeList);
    pickerView.show();
  }

  private void showCerTimeStartPicker() {
    // The yyyy.MM.dd text goes to the server as valfrom, while startDate keeps the Date for
    // comparison in hasWholeError.
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    TimePickerView pickerView =
        new TimePickerBuilder(RegActivity.this, new OnTimeSelectListener() {
          @Override public void onTimeSelect(Date date, View v) {
            String time = sdf.format(date);
            mCerTimeStartView.setContent(time);
            startDate = date;
          }
        }).setTitleText("身份证有效期限起").build();
    pickerView.show();
  }

  private void showCerTimeEndPicker() {
    // For the long-term type the end row already holds the long-term label, so no date can be
    // picked.
    if (!hasLimit) {
      return;
    }
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    TimePickerView pickerView =
        new TimePickerBuilder(this, new OnTimeSelectListener() {
          @Override public void onTimeSelect(Date date, View v) {
            String time = sdf.format(date);
            mCerTimeEndView.setContent(time);
            // endDate is read only by hasWholeError, and only while hasLimit is true.
            endDate = date;
          }
        }).setTitleText("身份证有效期限止").build();
    pickerView.show();
  }

  private void getCode() {
    // The whole form must be complete and consistent before a code is requested, even though only
    // the account, ID number and phone are sent.
    if (hasEmpty() || hasWholeError()) {
      return;
    }
    showDialog("获取中", false);
    ServerManager.sendMms(mAccountView.getContent(), mCerNoView.getContent(),
        mPhoneView.getContent(),
        new Callback<BaseResponse<Verification>>() {
          @Override public void onResponse(@NonNull Call<BaseResponse<Verification>> call,
              @NonNull Response<BaseResponse<Verification>> response) {
            cancelDialog();
            BaseResponse<Verification> data = response.body();
            if (response.isSuccessful() && data != null) {
              // The server reports success with res_code "0000"; any other code shows the server's
              // own message. An HTTP error or an empty body gives a generic server-error alert.
              if ("0000".equals(data.getRes_code())) {
                showAlert("信息发送成功，请注意查收", true);
              } else {
                showAlert(data.getRes_msg(), false);
              }
            } else {
              showAlert("服务器异常", false);
            }
          }

          @Override
          public void onFailure(@NonNull Call<BaseResponse<Verification>> call, @NonNull Throwable t) {
            cancelDialog();
            showAlert("无法连接服务器，请检查网络连接后再试", false);
          }
        });
  }

  /**
   * True means the fixed-term type; it starts true to match the first picker entry. startDate and
   * endDate stay null until their pickers are used.
   */
  private boolean hasLimit = true;
  private Date startDate;
  private Date endDate;

  private void register() {
    if (hasEmpty() || hasWholeError()) {
      return;
    }
    String code = mCodeView.getText().toString();
    // The code is checked only here and not in getCode, so the form can be checked before a code
    // exists.
    if (TextUtils.isEmpty(code)) {
      showToast("验证码未填写");
      return;
    }

    HashMap<String, String> params = buildParams();
    showDialog("正在提交注册信息", false);
    ServerManager.register(params, new Callback<BaseResponse<Personal>>() {
      @Override
      public void onResponse(@NonNull Call<BaseResponse<Personal>> call, @NonNull Response<BaseResponse<Personal>> response) {
        cancelDialog();
        BaseResponse<Personal> data = response.body();
        if (response.isSuccessful() && data != null) {
          if ("0000".equals(data.getRes_code())) {
            // On success the returned Personal data is saved as the logged-in account before
            // leaving the screen.
            goToHome(data.getData());
          } else {
            showAlert(data.getRes_msg(), false);
          }
        } else {
          showAlert("服务器异常", false);
        }
      }

      @Override
      public void onFailure(@NonNull Call<BaseResponse<Personal>> call, @NonNull Throwable t) {
        cancelDialog();
        showAlert("无法连接服务器，请检查网络后重试", false);
      }
    });
  }

  /** @return 是否存在为空的条目 */
  private boolean hasEmpty() {
    // The checks run in form order and stop at the first empty row, so only one toast is shown. An
    // empty sex or birthday row means the ID number never passed mCerNoChecker.
    if (mNameView.isEmpty()) {
      showToast("姓名未填写");
      return true;
    }
    if (mCerNoView.isEmpty()) {
      showToast("身份证号码未填写");
      return true;
    }
    if (mSexView.isEmpty()) {
      showToast("性别未识别，请检查是否输入了正确的身份证号码");
      return true;
    }
    if (mBirthdayView.isEmpty()) {
      showToast("出生日期未识别，请检查是否输入了正确的身份证号码");
      return true;
    }
    if (mNationalView.isEmpty()) {
      showToast("民族未填写");
      return true;
    }
    if (mAddressView.isEmpty()) {
      showToast("身份证住址未填写");
      return true;
    }
    if (mCerTypeView.isEmpty()) {
      showToast("有效期限类型未填写");
      return true;
    }
    if (mCerTimeStartView.isEmpty()) {
      showToast("有效期限起始时间未填写");
      return true;
    }
    if (mCerTimeEndView.isEmpty()) {
      showToast("有效期限到期时间未填写");
      return true;
    }
    if (mCerAuthView.isEmpty()) {
      showToast("签发机关未填写");
      return true;
    }
    if (mAccountView.isEmpty()) {
      showToast("账号未填写");
      return true;
    }
    if (mPhoneView.isEmpty()) {
      showToast("手机号码未填写");
      return true;
    }
    return false;
  }

  private boolean hasWholeError() {
    // Runs only for the fixed-term type and only when both dates were picked. Example: start
    // 2020.01.01 and end 2019.12.31 gives compareTo >= 0, so the order error is shown. A valid
    // order whose end date is already past gives the expired message.
    if (hasLimit && (startDate != null && endDate != null)) {
      if (startDate.compareTo(endDate) >= 0) {
        showToast("身份证有效期限起始时间不能大于或等于到期时间");
        return true;
      } else if (new Date().compareTo(endDate) > 0) {
        showToast("身份证已过期");
        return true;
      }
    }
    return false;
  }

  private HashMap<String, String> buildParams() {
    HashMap<String, String> params = new HashMap<>();
    params.put("loginName", mAccountView.getContent());
    params.put("name", mNameView.getContent());
    // Uppercasing turns a trailing lower-case x into X, so the server always gets the upper-case
    // form.
    params.put("cerno", mCerNoView.getContent().toUpperCase());
    params.put("notorg", mCerAuthView.getContent());
    params.put("houseadd", mAddressView.getContent());
    params.put("tel", mPhoneView.getContent());
    params.put("valicode", mCodeView.getText().toString());
    params.put("cervaliditytype",
        String.valueOf(mCerTypeList.indexOf(mCerTypeView.getContent()) + 1));
    params.put("valfrom", mCerTimeStartView.getContent());
    params.put("valto", mCerTimeEndView.getContent());
    params.put("sex", String.valueOf(mSexList.indexOf(mSexView.getContent()) + 1));
    params.put("national", MineUtils.getNationalVal(mNationalView.getContent()));
    params.put("natdate", mBirthdayView.getContent());
    // A random UUID is sent as the password, and the email is always empty.
    params.put("password", UUID.randomUUID().toString());
    params.put("email", "");
    return params;
  }

  // ========== 检测器装配 ========================================================================

  private RegItemView.Checker mNameChecker = new RegItemView.Checker() {
    // Returning null means no complaint, and an empty value is not flagged here because hasEmpty
    // covers it. Otherwise the checks run in order: whitespace, allowed characters (Latin letters,
    // CJK ideographs U+4E00 to U+9FA5 and the middle dot U+00B7), then a length of 2 to 20.
    @Override public CharSequence onChecker(CharSequence value) {
      // 为空不提示
      if (TextUtils.isEmpty(value)) return null;

      // 是否有空格
      if (Pattern.compile("[\\s]+").matcher(value).find()) {
        return "输入的身份证姓名不能有空格";
      }
      // 是否包含非法字符
      if (!Pattern.compile("^[a-z\\u4e00-\\u9fa5A-Z\u00B7]*$").matcher(value).matches()) {
        return "身份证姓名只能填写汉字、英文或 \u00b7 号";
      }
      // 长度是否合法
      if (!Pattern.compile("^.{2,20}$").matcher(value).matches()) {
        return "身份证姓名长度不能少于 2 个字符，并且不能超过 20 个字符";
      }
      return null;
    }
  };

  private RegItemView.Checker mCerNoChecker = new RegItemView.Checker() {
    @Override public CharSequence onChecker(CharSequence value) {
      // 为空不提示
      if (TextUtils.isEmpty(value)) return null;

      // 是否有空格
      if (Pattern.compile("[\\s]+").matcher(value).find()) {
        return "输入的身份证号码不能有空格";
      }
      // 是否包含非法字符
      if (!Pattern.compile("^[0-9Xx]*$").matcher(value).matches()) {
        return "身份证号码不能包含除数字、X或x以外的字符";
      }
      // 长度是否合法
      if (value.length() != 18) {
        return "身份证号码长度不合法";
      }
      // 是否包含非法的 X 字符
      if (!Pattern.compile("^[^Xx]{17}.$").matcher(value).matches()) {
        return "身份证号码 X 或 x 只能出现在末尾";
      }

      // 检查区域符合合法
      if (!ValidateUtils.checkArea(value.subSequence(0, 2).toString())) {
        return "身份证号码包含无效的区域信息";
      }

      // 检查出生生日并解析
      String birthDay = value.subSequence(6, 14).toString();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
      sdf.setLenient(false);
      try {
        Calendar birth = Calendar.getInstance();
        birth.setTime(sdf.parse(birthDay));
        Calendar now = Calendar.getInstance();
        // 年龄合法性判断
        if (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR) > 150
            || now.get(Calendar.YEAR) - birth.get(Calendar.YEAR) < 16) {
          return "身份证号码超过合法持证年限";
        }
        // 生日设置到下一控件
        mBirthdayView.setContent(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(
            birth.getTime()));
        // 设置性别
        mSexView.setContent(mSexList.get((Integer.valueOf(value.subSequence(16, 17)
            .toString()) + 1) % 2));
      } catch (ParseException e) {
        return "身份证号码包含无效的生日信息";
      }
      return null;
    }
  };

  private RegItemView.Checker mAddressChecker = new RegItemView.Checker() {
    @Override public CharSequence onChecker(CharSequence value) {
      // 为空不提示
      if (TextUtils.isEmpty(value)) return null;

      // 是否有空格
      if (Pattern.compile("[\\s]+").matcher(value).find()) {
        return "输入的身份证住址不能有空格";
      }
      // 是否包含非法字符
      if (!Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa50-9#\\-]*$").matcher(value).find()) {
        return "身份证住址只能包含汉字、英文、数字以及 # 号和 - 号";
      }
      // 是否包含至少 8 个连续汉字
      if (!Pattern.compile("[\\u4e00-\\u9fa5]{8,}").matcher(value).find()) {
        return "身份证住址需要包含至少 8 个汉字";
      }
      // 长度是否合法
      if (!Pattern.compile("^.{10,80}$").matcher(value).matches()) {
        return "身份证住址长度需在 10 ~ 80 个字符之间";
      }
      return null;
    }
  };

  private RegItemView.Checker mCerAuthChecker = new RegItemView.Checker() {
    @Override public CharSequence onChecker(CharSequence value) {
      // 为空不提示
      if (TextUtils.isEmpty(value)) return null;

      // 是否有空格
      if (Pattern.compile("[\\s]+").matcher(value).find()) {
        return "输入的身份证签发机关不能有空格";
      }
      // 是否包含非法字符
      if (!Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa50-9#\\-]*$").matcher(value).matches()) {
        return "身份证签发机关只能包含汉字、英文、数字以及 # 号和 - 号";
      }
      // 长度是否合法
      if (!Pattern.compile("^.{1,20}$").matcher(value).matches()) {
        return "身份证签发机关长度不能超过 20 个字符";
      }
      return null;
    }
  };

  private RegItemView.Checker mAccountChecker = new RegItemView.Checker() {
    @Override public CharSequence onChecker(CharSequence value) {
      // 为空不提示
      if (TextUtils.isEmpty(value)) return null;

      // 是否有空格
      if (Pattern.compile("[\\s]+").matcher(value).find()) {
        return "输入的账号不能有空格";
      }
      // 是否以字母开头
      if (!Pattern.compile("^[a-zA-Z]").matcher(value).find()) {
        return "账号需要以字母开头";
      }
      // 是否包含非法字符
      if (!Pattern.compile("^[a-zA-Z0-9]*$").matcher(value).matches()) {
        return "账号只能填写字母或字母数字的组合";
      }
      // 长度是否合法
      if (!Pattern.compile("^.{2,20}$").matcher(value).matches()) {
        return "账号长度不能少于 2 个字符，并且不能超过 20 个字符";
      }
      return null;
    }
  };

  private RegItemView.Checker mPhoneChecker = new RegItemView.Checker() {
    @Override public CharSequence onChecker(CharSequence value) {
      // 为空不提示
      if (TextUtils.isEmpty(value)) return null;

      // 是否有空格
      if (Pattern.compile("[\\s]+").matcher(value).find()) {
        return "输入的手机号码不能有空格";
      }
      // 是否符合规则
      if (!Pattern.compile("^1[0-9]{10}$").matcher(value).matches()) {
        return "手机号码格式不正确";
      }
      return null;
    }
  };

  private void goToHome(Personal data) {
    // saveAccount's boolean decides the path: on success the home screen opens and this screen
    // finishes, otherwise the user is told to log in by hand.
    if (MineUtils.saveAccount(data)) {
      interceptor.startActivityAndFinishCurrent(RegActivity.this, HomeActivity.class, null);
    } else {
      showAlert("自动登录异常，请尝试手动登录", false);
    }
  }

  private void showAlert(String message, final boolean finish) {
    // The finish flag only picks the icon and the button label. The confirm button just dismisses
    // the dialog and does not close the screen.
    if (mAlert.isShowing()) mAlert.cancel();
    mAlert.setMessage(message)
        .setIcon(finish ? R.mipmap.dialog_icon : R.mipmap.dialog_icon_failed)
        .setConfirm(finish ? "确定" : "返回", new View.OnClickListener() {
          @Override public void onClick(View v) {
            mAlert.cancel();
          }
        }).show();
  }
}
