/*
 * Lets the user photograph themselves holding the ID, preview the shot and upload it before moving
 * on to PersonLicenseActivity. onCreate reads cerno, applyId and certype from the "reqMap" extra.
 * Either shoot button opens CameraActivity for a hand-held ID shot. onActivityResult takes the
 * returned file path, shows the image and reveals the retake and upload buttons. uploadFile posts
 * that file with the applicant fields and, on res_code "0000", deletes the local file and
 * continues with the same extras.
 */
package com.bribetor.fullelectronic.authenticate.person;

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

/**
 * 描述   手持介绍页面
 */
public class PersonHandHelpActivity extends BaseActivity {

    @BindView(R.id.idcard_imgview)
    ImageView idcardImgview;
    @BindView(R.id.click_to_shoot)
    TextView clickToShoot;
    @BindView(R.id.back_ground_imgview)
    ImageView backGroundImgview;
    @BindView(R.id.refresh_to_shoot)
    TextView refreshToShoot;
    @BindView(R.id.apply_to_upload)
    TextView applyToUpload;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.positive_page_linear)
    LinearLayout positivePageLinear;

    /**
     * Set only in onActivityResult, which also makes the upload button visible, so an upload
     * normally has a path.
     */
    private String filePath = "";
    private String cerno = "";
    private String applyId = "";
    private Bundle extras = null;
    /**
     * Forwarded unchanged to CameraActivity.
     */
    private String certype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_hand_help);
        ButterKnife.bind(this);
        initTopPanel(R.id.topPanel, "身份认证", 0, 2);
        topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });
        extras = getIntent().getExtras();
        if (null != extras) {
            // Missing keys become the text "null" through String.valueOf. reqMap itself must be
            // present whenever extras exist.
            Map<String, String> reqMap = (Map<String, String>) extras.getSerializable("reqMap");
            cerno = String.valueOf(reqMap.get("cerno"));
            applyId = String.valueOf(reqMap.get("applyId"));
            certype = String.valueOf(reqMap.get("certype"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; request 10 is the only one started here. A cancelled camera
        // or a result without data leaves the previous photo and buttons as they were.
        if (resultCode == Activity.RESULT_OK && data != null) {
            filePath = data.getStringExtra("filePath");
            Bitmap bm = getLoacalBitmap(filePath);
            idcardImgview.setImageBitmap(bm);
            backGroundImgview.setImageResource(R.drawable.bg_camer);
            // These three visibility calls switch the screen from the shoot button to the retake
            // and upload buttons.
            clickToShoot.setVisibility(View.GONE);
            refreshToShoot.setVisibility(View.VISIBLE);
            applyToUpload.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.click_to_shoot, R.id.refresh_to_shoot, R.id.apply_to_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The first shot and a retake launch the same camera request, so a retake simply
            // replaces filePath when its result comes back.
            case R.id.click_to_shoot:
                Intent intent = new Intent(PersonHandHelpActivity.this, CameraActivity.class);
                intent.putExtra("type", CameraActivity.TYPE_IDCARD_HAND);
                intent.putExtra("certype", certype);
                startActivityForResult(intent, 10);
                break;
            case R.id.refresh_to_shoot:
                Intent intent_1 = new Intent(PersonHandHelpActivity.this, CameraActivity.class);
                intent_1.putExtra("type", CameraActivity.TYPE_IDCARD_HAND);
                intent_1.putExtra("certype", certype);
                startActivityForResult(intent_1, 10);
                break;
            case R.id.apply_to_upload:
                uploadFile();
                break;
        }
    }

    private void uploadFile() {
        // Multipart form: type is fixed to "sel", and the file goes under the key "uplaods" with
        // its name sent separately.
        AjaxParams params = new AjaxParams();
        params.put("cerno", cerno);
        params.put("type", "sel");
        params.put("applyId", applyId);
        final File file = new File(filePath);
        try {
            // Putting a File throws FileNotFoundException when the file is gone. The method then
            // toasts and returns before any request is sent.
            params.put("uplaods", file);
            params.put("uploadFileName", file.getName());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("文件未找到，请重新拍摄", Toast.LENGTH_LONG);
            return;
        }
        FinalHttp http = new FinalHttp();
        // The timeout is 60 * 1000 = 60000 ms.
        http.configTimeout(60 * 1000);// 超时一分钟
        http.post(Constant.url("http://203.0.113.10:18080/mobile/servlet/AuthUploadFileServlet"), params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On a transport failure the retake and upload buttons stay visible, so the upload
                // can be tried again.
                showToast("网络异常，请稍后再试", Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The body is parsed as JSON into a map. res_code is compared after
                // SystemUtils.filterExspase, and only "0000" counts as success.
                Map resMap = JsonTools.toMap(t);
                if ("0000".equals(SystemUtils.filterExspase(resMap.get("res_code") + ""))) {
                    showToast(resMap.get("res_msg") + "", Toast.LENGTH_LONG);
                    // The local photo is deleted only after a successful upload; otherwise it
                    // stays so upload can be pressed again.
                    file.delete();
                    interceptor.startActivityAndFinishCurrent(PersonHandHelpActivity.this, PersonLicenseActivity.class, extras);
                } else {
                    showToast(resMap.get("res_msg") + "", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onLoading(long count, long current) {
            }
        });
    }

    /**
     * Consumes the back key's down event and shows showAlertDialog instead of leaving the screen.
     * Other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showAlertDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
