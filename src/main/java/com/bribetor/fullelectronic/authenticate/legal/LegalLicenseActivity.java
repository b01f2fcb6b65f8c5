/*
 * Lets the user photograph a business license with CameraActivity, shows the photo, and uploads it
 * with the identifiers from the "reqMap" extra. At first only the shoot view is visible. After a
 * photo returns, it is replaced by retake and upload. The camera result sets filePath, which
 * uploadFile then reads, so an upload depends on an earlier shot. A "0000" reply adds the photo
 * path to the incoming extras and moves to LegalHandLicenseActivity. The back key and the menu
 * button open showAlertDialog.
 */
package com.bribetor.fullelectronic.authenticate.legal;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.app.Activity;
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

public class LegalLicenseActivity extends BaseActivity {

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

    /**
     * Used by the upload callback as the activity to start from and finish.
     */
    private Activity activity;
    /**
     * Set only by a successful camera result and read by uploadFile.
     */
    private String filePath = "";
    private String blicno = "";
    private String cerno = "";
    private String applyId = "";
    private Bundle extras = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_license);
        ButterKnife.bind(this);
        activity=this;
        initTopPanel(R.id.topPanel, "身份认证", 0, 2);
        topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog();
            }
        });
        extras = getIntent().getExtras();
        if (extras != null) {
            // String.valueOf stores the text "null" for any of these keys absent from the map.
            Map<String, Object> reqMap = (Map<String, Object>) extras.getSerializable("reqMap");
            blicno = String.valueOf(reqMap.get("blicno"));
            cerno = String.valueOf(reqMap.get("cerno"));
            applyId = String.valueOf(reqMap.get("applyId"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result with data is handled, whatever the requestCode. Each new photo
        // replaces the preview and swaps the shoot view for retake and upload.
        if (resultCode == RESULT_OK && data != null) {
            filePath = data.getStringExtra("filePath");
            Bitmap bm = getLoacalBitmap(filePath);
            idcardImgview.setImageBitmap(bm);
            backGroundImgview.setImageResource(R.drawable.bg_camer);
            clickToShoot.setVisibility(View.GONE);
            refreshToShoot.setVisibility(View.VISIBLE);
            applyToUpload.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.refresh_to_shoot, R.id.click_to_shoot, R.id.apply_to_upload})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Retake and first shot launch the camera in the same way, and both return through
            // onActivityResult with request code 10.
            case R.id.refresh_to_shoot://重新拍摄
                intent = new Intent(this, CameraActivity.class);
                intent.putExtra("type", CameraActivity.TYPE_COMPANY_PORTRAIT);
                startActivityForResult(intent, 10);
                break;
            case R.id.click_to_shoot://点击拍摄
                intent = new Intent(this, CameraActivity.class);
                intent.putExtra("type", CameraActivity.TYPE_COMPANY_PORTRAIT);
                startActivityForResult(intent, 10);
                break;
            case R.id.apply_to_upload://提交
                // uploadFile closes this dialog on every path: reply received, request failed, or
                // file not found.
                showDialog("保存中...", false);
                uploadFile();
                break;
        }
    }

    /*
     * Function  :   封装请求体信息，上传拍摄的照片
     */
    private void uploadFile() {
        AjaxParams params = new AjaxParams();
        params.put("blicno", blicno);
        params.put("type", "pos");
        params.put("cerno", cerno);
        params.put("applyId", applyId);
        try {
            // Creating the File does not check that it exists. Adding it to params can throw
            // FileNotFoundException, which is caught below, for example when filePath is still
            // empty.
            File f = new File(filePath);
            params.put("uplaods", f);
            params.put("uploadFileName", f.getName());
            FinalHttp fh = new FinalHttp();
            // The timeout is in milliseconds: 60 * 1000 = 60000, one minute.
            fh.configTimeout(60 * 1000);
            fh.post(Constant.url("http://203.0.113.10:18080/mobile/servlet/NonperAuthUploadFileServlet"), params, new AjaxCallBack<String>() {
                @Override
                public void onLoading(long count, long current) {
                }

                @Override
                public void onSuccess(String result) {
                    // The callback runs on the main thread, so it closes the dialog and shows
                    // toasts directly.
                    super.onSuccess(result);
                    cancelDialog();
                    Map map = JsonTools.toMap(result);
                    // res_code is turned into a string before the comparison. On success and on
                    // failure alike, the server's res_msg is shown.
                    if ("0000".equals(SystemUtils.filterExspase("" + map.get("res_code")))) {
                        showToast(map.get("res_msg") + "", Toast.LENGTH_LONG);
                        // The extras bundle is changed in place, so the next screen receives both
                        // the original reqMap and busFilePath.
                        extras.putString("busFilePath", filePath);
                        interceptor.startActivityAndFinishCurrent(activity, LegalHandLicenseActivity.class, extras);
                    } else {
                        showToast(map.get("res_msg") + "", Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    cancelDialog();
                    showToast("网络异常，请稍后再试", Toast.LENGTH_LONG);
                }
            });

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            cancelDialog();
            showToast("文件未找到，请重新拍摄", Toast.LENGTH_LONG);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key shows the confirmation dialog instead of closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            /* 当返回的键事件发生是指定行为 */
            showAlertDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
