/*
 * Takes a photo through CameraActivity and uploads it with the application's identifiers, then
 * moves on to LegalInfoActivity. onCreate reads blicno, cerno and applyId from the reqMap extra,
 * and the shoot buttons start the camera. onActivityResult stores the returned file path, shows a
 * preview and reveals the retake and upload buttons. The upload posts the file as a multipart
 * request. On res_code 0000 it adds the path to the extras and replaces this screen with
 * LegalInfoActivity. The back key and the top menu button both open showAlertDialog.
 */
package com.bribetor.fullelectronic.authenticate.legal;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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

public class LegalHandLicenseActivity extends BaseActivity {

    @BindView(R.id.idcard_imgview)
    ImageView idcardImgview;
    @BindView(R.id.back_ground_imgview)
    ImageView backGroundImgview;
    @BindView(R.id.click_to_shoot)
    TextView clickToShoot;
    @BindView(R.id.refresh_to_shoot)
    TextView refreshToShoot;
    @BindView(R.id.positive_page_linear)
    LinearLayout positivePageLinear;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.apply_to_upload)
    TextView applyToUpload;
    /**
     * Reference to this activity, used from inside the anonymous upload callback.
     */
    private Activity activity;
    /**
     * Path of the last photo returned by the camera. It stays empty until onActivityResult sets
     * it, and uploadFile reads it.
     */
    private String filePath = "";
    private String blicno = "";//统一信用代码
    private String cerno = "";//经办人身份证
    private String applyId = "";//申请编号
    /**
     * Extras received from the caller. After a successful upload they are passed on with
     * handFilePath added.
     */
    private Bundle extras = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_hand_license);
        ButterKnife.bind(this);
        activity = this;
        initTopPanel(R.id.topPanel, "身份认证", 0,  2);
        topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });
        extras = getIntent().getExtras();
        if (extras != null) {
            Map reqMap = (Map) extras.getSerializable("reqMap");
            blicno = String.valueOf(reqMap.get("blicno"));
            cerno = String.valueOf(reqMap.get("cerno"));
            applyId = String.valueOf(reqMap.get("applyId"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any OK result that carries data is treated as a
        // photo. A cancel or missing data leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            filePath = data.getStringExtra("filePath");
            Bitmap bm = getLoacalBitmap(filePath);
            idcardImgview.setImageBitmap(bm);
            backGroundImgview.setImageResource(R.drawable.bg_camer);
            clickToShoot.setVisibility(View.GONE);
            refreshToShoot.setVisibility(View.VISIBLE);
            applyToUpload.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.apply_to_upload, R.id.click_to_shoot, R.id.refresh_to_shoot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apply_to_upload:
                // The dialog is closed in every upload outcome: success, failure and a missing
                // file.
                showDialog("保存中...",false);
                uploadFile();
                break;
            case R.id.click_to_shoot:
            case R.id.refresh_to_shoot:
                Intent intent = new Intent(LegalHandLicenseActivity.this, CameraActivity.class);
                // The first shot and a retake open the same camera mode with request code 10. A
                // later result replaces filePath.
                intent.putExtra("type", CameraActivity.TYPE_COMPANY_HAND);
                startActivityForResult(intent, 10);
                break;
        }
    }

    private void uploadFile() {
        // Form fields sent with the file. The type field is always hand, and the file itself goes
        // under the key uplaods.
        AjaxParams params = new AjaxParams();
        params.put("blicno",blicno);
        params.put("type","hand");
        params.put("applyId",applyId);
        params.put("cerno",cerno);
        try {
            File file = new File(filePath);
            // Putting a File throws FileNotFoundException when it does not exist, for example when
            // filePath is still empty because no photo came back.
            params.put("uplaods",file);
            params.put("uploadFileName",file.getName());
            FinalHttp fh = new FinalHttp();
            // 60 * 1000 ms gives a 60-second timeout.
            fh.configTimeout(60 * 1000);
            fh.post(Constant.url("http://203.0.113.10:18080/mobile/servlet/NonperAuthUploadFileServlet"), params, new AjaxCallBack<String>(){
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    cancelDialog();
                    // The reply is parsed as JSON. res_msg is shown in both branches, and only
                    // res_code 0000 moves on to the next screen.
                    Map m = JsonTools.toMap(s);
                    String code = SystemUtils.filterExspase(m.get("res_code") + "");
                    if (!"0000".equals(code)){
                        showToast(m.get("res_msg") + "",Toast.LENGTH_LONG);
                    }else {
                        showToast(m.get("res_msg") + "",Toast.LENGTH_LONG);
                        // The photo path is added to the extras so LegalInfoActivity receives it
                        // along with the original reqMap.
                        extras.putString("handFilePath",filePath);
                        interceptor.startActivityAndFinishCurrent(activity,LegalInfoActivity.class,extras);
                    }
                }

                @Override
                public void onLoading(long count, long current) {

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Any transport failure shows one generic network message, whatever errorNo or
                    // strMsg hold.
                    cancelDialog();
                    showToast("网络异常，请稍后再试",Toast.LENGTH_LONG);
                }
            });
        }catch (FileNotFoundException e){
            e.printStackTrace();
            Log.e("electronic", e.getMessage());
            cancelDialog();
            showToast("文件未找到，请重新拍摄", Toast.LENGTH_LONG);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is consumed after the dialog opens, so only the dialog decides whether
        // to leave. Other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                showAlertDialog();
                return true;// !!!注意这里返回true
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
