/*
 * Collects a name, ID number and ID validity period, runs a silent liveness capture, then sends
 * the captured face with those details to ServerManager.checkAuth and toasts the outcome. The
 * validity is picked in two steps: a time picker sets the start date, and its callback opens an
 * options picker whose choice sets the end date (10 or 20 years later, or long-term) before the
 * field text is filled. The auth button validates the form, then aliveness checks camera and
 * storage permissions, copies the form into fields and starts SilentLivenessActivity. A RESULT_OK
 * return leads to requestCheckInfo, which reads the face bitmap from SilentLivenessHolder, so the
 * holder is cleared before each capture and again after each read.
 */
package com.bribetor.fullelectronic.aliveness;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.aliveness.api.ServerManager;
import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.views.InputEntry;
import com.bribetor.idcardcollection.utils.BitmapUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlivenessActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "AlivenessActivity";
	/**
	 * Matched in onActivityResult; only a result for this code leads to the server check.
	 */
	private static final int REQUEST_CODE_ALIVENESS = 3;
	private static final int REQUEST_CODE_CER_IMAGE = 4;
	
	@BindView(R.id.input_name)
	InputEntry mNameView;
	@BindView(R.id.input_cer_no)
	InputEntry mCerNoView;
	@BindView(R.id.input_time_limit)
	InputEntry mTimeLimitView;
	@BindView(R.id.input_phone)
	InputEntry mPhoneView;
	@BindView(R.id.input_code)
	InputEntry mCodeView;
	@BindView(R.id.auth_btn)
	TextView mAuthBtn;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	
	/**
	 * Both pickers are built on first use and reused, so their listeners keep writing into mStart
	 * and mEnd.
	 */
	private TimePickerView mTPV;
	private OptionsPickerView<String> mOPV;
	private SimpleDateFormat mSDF;
	/**
	 * Set only by the time picker; the validity field is filled only after this is set, which is
	 * what checkInput relies on before saveToHolder formats it.
	 */
	private Date mStart;
	/**
	 * Either a date in mSDF's pattern or the long-term label, as set by the options picker.
	 */
	private String mEnd;
	// Sent to checkAuth as CertificateActivity sends them: dates as yyyyMMdd, long-term as "000000".
	private String name;
	private String cerno;
	private String valfrom;
	private String valto;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aliveness);
		
		// The same pattern formats the field text and parses it back in showTimePicker, so both
		// uses change together.
		mSDF = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
		
		initView();
	}
	
	private void initView() {
		ButterKnife.bind(this);
		fullScreen();
		setTopPadding(mToolbar);
		
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTimeLimitView.setOnClickListener(this);
		// With typing off, the validity text can only come from the two pickers.
		mTimeLimitView.setEditTextEnable(false);
		mAuthBtn.setOnClickListener(this);
	}
	
	private void updateTimeLimit() {
		// Example: start 2015.03.01 with 10 years gives "2015.03.01 - 2025.03.01".
		mTimeLimitView.getEditText().setText(String.format("%s - %s", mSDF.format(mStart), mEnd));
	}
	
	private void showTimePicker() {
		String timeLimit = mTimeLimitView.getEditText().getText().toString();
		if (mTPV == null) {
			mTPV = new TimePickerBuilder(this, new OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					mStart = date;
					showOptionsPicker();
				}
			}).setTitleText("身份证有效期起始日期")
					.setSubmitText("选择").build();
		}
		try {
			// parse reads only the leading date of "2015.03.01 - 2025.03.01" and ignores the rest,
			// so the picker reopens on the last start date; an empty field throws ParseException,
			// which is only logged, and the picker keeps its current date.
			Date date = mSDF.parse(timeLimit);
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			calendar.setTime(date);
			mTPV.setDate(calendar);
		} catch (ParseException e) {
			Log.e(TAG, "showTimePicker: ", e);
		}
		mTPV.show();
	}
	
	private void showOptionsPicker() {
		if (mOPV == null) {
			mOPV = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int options2, int options3, View v) {
					Calendar calendar = Calendar.getInstance(Locale.CHINA);
					calendar.setTime(mStart);
					// options1 is the index into dataList, so the branch order must match the list
					// order; from 2015.03.01, index 1 gives 2035.03.01.
					if (options1 == 0) {
						calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 10);
						mEnd = mSDF.format(calendar.getTime());
					} else if (options1 == 1) {
						calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 20);
						mEnd = mSDF.format(calendar.getTime());
					} else if (options1 == 2) {
						mEnd = "长期";
					}
					updateTimeLimit();
				}
			}).setTitleText("身份证有效期年限")
					.setSubmitText("选择").build();
		}
		// Rebuilt on each show; its order fixes which index means 10 years, 20 years or long-term.
		ArrayList<String> dataList = new ArrayList<>(Arrays.asList(
				"有效期 10 年",
				"有效期 20 年",
				"长期"
		));
		
		mOPV.setPicker(dataList);
		mOPV.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.editText:
			case R.id.input_time_limit:
				showTimePicker();
				break;
			case R.id.auth_btn:
				if (checkInput()) {
					aliveness();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		String errMsg = "请允许照相权限后再试";
		// Code 1 sets the storage message, then falls through to the shared check under case 0; an
		// empty permissions array counts as granted and retries aliveness.
		switch (requestCode) {
			case 1:
				errMsg = "请允许存储权限后再试";
			case 0:
				if (permissions.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					aliveness();
				} else {
					Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	
	public void aliveness() {
		// The request codes 0 and 1 are the ones onRequestPermissionsResult handles; with &&, the
		// storage check runs only after the camera check passes.
		if (checkPermission(Manifest.permission.CAMERA, 0) && checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
			saveToHolder();
			startActivityForResult(new Intent(this, SilentLivenessActivity.class), REQUEST_CODE_ALIVENESS);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled capture, is ignored, and nothing is sent.
		if (requestCode == REQUEST_CODE_ALIVENESS) {
			switch (resultCode) {
				case RESULT_OK:
					requestCheckInfo();
					break;
			}
		}
		
	}
	
	private void saveToHolder() {
		name = mNameView.getEditText().getText().toString().trim();
		cerno = mCerNoView.getEditText().getText().toString().trim().toUpperCase();
		valfrom = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(mStart);
		// Example: an end of 2025.03.01 becomes "20250301", so valto has the same yyyyMMdd form as
		// valfrom.
		valto = "长期".equals(mEnd) ? "000000" : mEnd.replace(".", "");
		// A capture left from an earlier try must not be checked again.
		SilentLivenessHolder.clear();
	}
	
	private void requestCheckInfo() {
		// Same steps as CertificateActivity: take the face from the holder, compress it to 30 KB, send it as Base64.
		Bitmap aliveness = SilentLivenessHolder.getAliveness();
		SilentLivenessHolder.clear();
		// qualityCompress returns a file path; the bitmap is recycled right after because only
		// that file is used from here.
		String avatarPath = BitmapUtil.qualityCompress(aliveness, 30 * 1024);
		aliveness.recycle();
		String imgFile;
		try {
			imgFile = BitmapUtil.fileToBase64(avatarPath);
			new File(avatarPath).delete();
		} catch (Exception e) {
			showToast("头像压缩失败，请重试");
			return;
		}
		// The dialog opens only once the image is ready, and both callbacks close it.
		showDialog("查验信息中", false);
		// The form has no issuing authority, so notreg goes out empty.
		ServerManager.checkAuth("", name, cerno, valfrom, valto, imgFile, new Callback<BaseResponse>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
				cancelDialog();
				BaseResponse res = response.body();
				if (response.isSuccessful() && res != null) {
					// "0000" is the success code; any other code shows the server's own message.
					showToast("0000".equals(res.getRes_code()) ? "查验成功" : res.getRes_msg());
				} else {
					showToast("请求失败");
				}
			}
			
			@Override
			public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
				cancelDialog();
				showToast("无法连接服务器");
			}
		});
	}
	
	private boolean checkInput() {
		// checkAuth needs the name, the ID number and the validity; the phone and code go to no call.
		for (InputEntry entry : new InputEntry[]{mNameView, mCerNoView, mTimeLimitView}) {
			// The first empty field, in the order name, ID number, validity, stops the check, and
			// its hint becomes the toast text.
			if (TextUtils.isEmpty(entry.getEditText().getText().toString().trim())) {
				showToast(String.valueOf(entry.getEditText().getHint()));
				return false;
			}
		}
		return true;
	}
}
