/*
 * First step of the two-photo identity upload: photographs the front of an ID card through
 * CameraActivity, previews it, uploads it with the side marker "pos", and on success hands the
 * same extras to PersonNegativeActivity for the back side. Request values come from the "reqMap"
 * extra in onCreate, and filePath is set by onActivityResult. Upload is offered only after a photo
 * has returned.
 */
package com.bribetor.fullelectronic.authenticate.person;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.authenticate.camera.CameraActivity;
import com.bribetor.fullelectronic.json.JsonTools;
import com.bribetor.fullelectronic.utils.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PersonPositionActivity extends BaseActivity {

	@BindView(R.id.tv_info)
	TextView tvInfo;
	@BindView(R.id.positive_page_linear)
	LinearLayout positivePageLinear;
	@BindView(R.id.back_ground_imgview)
	ImageView backGroundImgview;
	@BindView(R.id.idcard_imgview)
	ImageView idcardImgview;
	@BindView(R.id.click_to_shoot)
	TextView clickToShoot;
	@BindView(R.id.refresh_to_shoot)
	TextView refreshToShoot;
	@BindView(R.id.apply_to_upload)
	TextView applyToUpload;
	private Bundle extras = null;
	/**
	 * Stays empty until the camera returns a path; uploadFile builds its File from this value.
	 */
	private String filePath = "";
	private String cerno = "";
	private String applyId = "";
	private String certype = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_position);


		ButterKnife.bind(this);
		initTopPanel(R.id.topPanel, "身份认证", 0, 2);
		topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAlertDialog();
			}
		});
		extras = getIntent().getExtras();
		if (extras != null) {
			// If extras exist, the "reqMap" entry must be there; missing keys become the text
			// "null" through String.valueOf.
			Map reqMap = (Map) extras.getSerializable("reqMap");
			cerno = String.valueOf(reqMap.get("cerno"));
			applyId = String.valueOf(reqMap.get("applyId"));
			certype = String.valueOf(reqMap.get("certype"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored, and a cancelled or data-less result leaves the previous
		// photo and views as they were.
		if (resultCode == RESULT_OK && data != null) {
			filePath = data.getStringExtra("filePath");
			Bitmap bm = getLoacalBitmap(filePath);
			idcardImgview.setImageBitmap(bm);
			backGroundImgview.setImageResource(R.drawable.bg_camer);
			// Swapping the shoot button for retake and upload ties the upload action to a photo
			// being present.
			clickToShoot.setVisibility(View.GONE);
			refreshToShoot.setVisibility(View.VISIBLE);
			applyToUpload.setVisibility(View.VISIBLE);

		}
	}

	@OnClick({R.id.click_to_shoot, R.id.refresh_to_shoot, R.id.apply_to_upload})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.click_to_shoot:
				Intent intentClick = new Intent(this, CameraActivity.class);
				intentClick.putExtra("certype", certype);
				// The front-of-card mode selects the camera's front capture; the retake branch
				// sends the same two extras.
				intentClick.putExtra("type", CameraActivity.TYPE_IDCARD_FRONT);
				startActivityForResult(intentClick, 10);
				break;
			case R.id.refresh_to_shoot:
				Intent intentRefresh = new Intent(this, CameraActivity.class);
				intentRefresh.putExtra("type", CameraActivity.TYPE_IDCARD_FRONT);
				intentRefresh.putExtra("certype", certype);
				startActivityForResult(intentRefresh, 10);
				break;
			case R.id.apply_to_upload:
				uploadFile();
				break;
			default:
				break;
		}
	}

	private void uploadFile() {
		String server = Constant.url("http://203.0.113.10:18080/mobile/servlet/AuthUploadFileServlet");
		AjaxParams params = new AjaxParams();
		params.put("cerno", cerno);
		// "pos" tells the servlet this is the front side, while PersonNegativeActivity uses "rel"
		// for the back.
		params.put("type", "pos");
		params.put("applyId", applyId);
		try {
			File file = new File(filePath);
			// If the file at filePath does not exist, AjaxParams throws FileNotFoundException, and
			// the catch below asks for a new photo.
			params.put("uplaods", file);
			params.put("uploadFileName", file.getName());
			FinalHttp fa = new FinalHttp();
			fa.configTimeout(60000);
			fa.post(server, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Map map = JsonTools.toMap(t);
					// Only a filtered res_code of "0000" counts as accepted; any other reply shows
					// res_msg and leaves the screen for a retry.
					if ("0000".equals(SystemUtils.filterExspase("" + map.get("res_code")))) {
						PersonPositionActivity.this.showToast("" + map.get("res_msg"), Toast.LENGTH_LONG);
						// The photo file is deleted only after acceptance, so after a rejection
						// the same file can still be sent.
						file.delete();
						// Forwarding the unchanged extras lets PersonNegativeActivity read the
						// same reqMap values.
						PersonPositionActivity.this.interceptor.startActivityAndFinishCurrent(PersonPositionActivity.this, PersonNegativeActivity.class, extras);
					} else {
						PersonPositionActivity.this.showToast("" + map.get("res_msg"), Toast.LENGTH_LONG);
						return;
					}
				}


				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// On network failure, filePath and the upload button stay, so pressing upload
					// again retries with the same photo.
					PersonPositionActivity.this.showToast("网络异常，请稍后再试", Toast.LENGTH_LONG);
				}

				@Override
				public void onLoading(long count, long current) {

				}

			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showToast("文件未找到，请重新拍摄", Toast.LENGTH_LONG);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// A back-key press-down opens the alert dialog and is consumed; any other event
				// goes to the default handler.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					showAlertDialog();
					return true;
				}
		}
		return super.onKeyDown(keyCode, event);
	}
}
