/*
 * Runs a three-step identity verification screen: it shows the stored account's details, captures
 * a live face image and has the server check it against that identity, then captures and checks
 * both sides of the ID card locally before uploading all of it. Progress is held in mCurrentScene,
 * which only updateScene sets and which decides what the action button does in click. Results
 * arrive asynchronously through onActivityResult, onRequestPermissionsResult, server callbacks and
 * Inspector callbacks, and each ends in updateScene. Upload is offered only once frontReady and
 * backReady are both true. The identity fields loaded by initUserInfo must be set before
 * checkAliveness or the card checks use them.
 */
package com.bribetor.fullelectronic.aliveness;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.aliveness.api.ServerManager;
import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.ext.utils.DateUtils;
import com.bribetor.fullelectronic.ext.utils.PromptUtils;
import com.bribetor.fullelectronic.ext.utils.SecurityUtils;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.views.AvatarImageView;
import com.bribetor.fullelectronic.views.InputEntry;
import com.bribetor.fullelectronic.views.StepBar;
import com.bribetor.idcardcollection.Inspector;
import com.bribetor.idcardcollection.camera.CameraActivity;
import com.bribetor.idcardcollection.utils.BitmapUtil;

import java.io.File;
import java.text.ParseException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificateActivity extends BaseActivity {

    /**
     * Size limit of 30 * 1024 = 30720 passed to qualityCompress for the captured face image before
     * it is base64-encoded into imgFile.
     */
    private static final int MAX_AVATAR_SIZE = 30 * 1024;
    /**
     * Size limit of 100 * 1024 = 102400 passed to qualityCompress for each ID card side once it
     * has passed its check.
     */
    private static final int CER_MAX_SIZE = 100 * 1024;
    /**
     * Target size passed to BitmapUtil.resize for each card image before checking, so the checked,
     * displayed and uploaded bitmaps are all the resized copy.
     */
    private static final int CER_TARGET_SIZE = 480;
    /**
     * These three request codes serve both startActivityForResult and permission requests, so they
     * must stay distinct; onRequestPermissionsResult sends 0 to aliveness and any other code to
     * startTakePictureActivity.
     */
    private static final int REQ_ALIVENESS = 0;
    private static final int REQ_ID_FRONT = 1;
    private static final int REQ_ID_BEHIND = 2;

    @BindView(R.id.loginName)
    InputEntry loginNameView;

    @BindView(R.id.phoneNum)
    InputEntry phoneNumView;

    @BindView(R.id.userState)
    InputEntry userStateView;

    @BindView(R.id.regType)
    InputEntry regTypeView;

    @BindView(R.id.authTag)
    InputEntry authTagView;

    @BindView(R.id.sex)
    InputEntry sexView;

    @BindView(R.id.birthday)
    InputEntry birthdayView;

    @BindView(R.id.national)
    InputEntry nationalView;

    @BindView(R.id.address)
    InputEntry addressView;

    @BindView(R.id.notorg)
    InputEntry notorgView;

    @BindView(R.id.action_tips)
    TextView mTips;

    @BindView(R.id.opt_tips)
    StepBar mStep;

    @BindView(R.id.action_btn)
    TextView mActionBtn;

    @BindView(R.id.user_info)
    ViewGroup mUserInfo;

    @BindView(R.id.cer_front)
    ImageView mCerFront;

    @BindView(R.id.panel_icon)
    AvatarImageView mAlivenessView;

    @BindView(R.id.panel_name)
    TextView mPanelName;

    @BindView(R.id.panel_cer_no)
    TextView mPanelCerNo;

    @BindView(R.id.cer_no_visible)
    AppCompatImageView mCerNoVisibleView;

    @BindView(R.id.panel_cer_time)
    TextView mPanelCerTime;

    @BindView(R.id.cer_back)
    ImageView mCerBack;

    /**
     * Set only after a side passes its Inspector check and compresses; checkUploadReady needs both
     * to be true before upload is offered.
     */
    private boolean frontReady = false;
    private boolean backReady = false;

    /**
     * Toggled by tapping the ID number or its eye icon; when true the panel shows cerno in full,
     * otherwise SecurityUtils.maskID(cerno).
     */
    private boolean cerNoVisible = false;

    /**
     * Identity fields copied from the stored account by initUserInfo; checkAliveness sends all
     * five and the card checks compare against cerno and valfrom.
     */
    private String name;
    private String cerno;
    private String valfrom;
    private String valto;
    private String notorg;
    /**
     * Base64 of the compressed face capture; it is sent in both checkAliveness and upload and
     * shown as the avatar on ALIVE_SUCCESS.
     */
    private String imgFile;
    /**
     * Base64 of the front and back card images; each first holds the raw camera image and is
     * replaced by the compressed version only when its check passes.
     */
    private String posImg;
    private String revImg;

    /**
     * True when the account's validity type is "2"; the panel then shows a long-term end date and
     * valto is replaced with "000000".
     */
    private boolean isLongTime;
    /**
     * Steps of the flow; updateScene maps each one to the action button text, step bar state, card
     * image visibility and alert icon.
     */
    private enum SCENE {
        ENTER, ALIVE_FAILED, ALIVE_SUCCESS,
        CER_CHECK_SUCCESS, CER_CHECK_FAILED,
        UPLOAD_READY, UPLOAD_FAILED,
        DONE
    }

    /**
     * Recreated on every updateScene call, so onPause only dismisses the most recent alert.
     */
    private PromptUtils.Alert alert;
    private SCENE mCurrentScene = SCENE.ENTER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        ButterKnife.bind(this);
        initAppBar();

        // Step bar labels read as information check, face capture and ID upload; changeStep later
        // marks each stage passed or failed.
        mStep.setStepOneText("① 信息核对")
                .setStepTwoText("② 头像采集")
                .setStepThreeText("③ 证照上传").changeStep(StepBar.Step.NORMAL);

        // ENTER returns early in updateScene, so on first launch only the tip text and the button
        // are set and no alert appears.
        updateScene(SCENE.ENTER, "核对信息无误后，采集头像");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account is reloaded only before a face capture has passed; reloading later would put
        // the stored avatar back over the captured one and reset valto.
        if (mCurrentScene == SCENE.ENTER || mCurrentScene == SCENE.ALIVE_FAILED) {
            initUserInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick({R.id.action_btn, R.id.cer_back, R.id.cer_front, R.id.panel_cer_no, R.id.cer_no_visible})
    public void click(View view) {
        // The action button's meaning depends on the scene: it starts face capture in ENTER or
        // ALIVE_FAILED and uploads in UPLOAD_READY or UPLOAD_FAILED; in every other scene it does
        // nothing.
        switch (view.getId()) {
            case R.id.action_btn:
                switch (mCurrentScene) {
                    case ENTER:
                    case ALIVE_FAILED:
                        aliveness();
                        break;
                    case UPLOAD_READY:
                    case UPLOAD_FAILED:
                        upload();
                        break;
                }
                break;
            case R.id.cer_front:
                startTakePictureActivity(REQ_ID_FRONT);
                break;
            case R.id.cer_back:
                startTakePictureActivity(REQ_ID_BEHIND);
                break;
            case R.id.cer_no_visible:
            case R.id.panel_cer_no:
                // The eye icon is hidden while the full number shows and visible while it is
                // masked.
                cerNoVisible = !cerNoVisible;
                mPanelCerNo.setText(cerNoVisible ? cerno
                        : SecurityUtils.maskID(cerno));
                mCerNoVisibleView.setVisibility(cerNoVisible ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Makes the app bar full screen, fades the info panel as the bar collapses and wires the
     * toolbar back arrow to finish.
     */
    private void initAppBar() {
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.app_bar);
        fullScreen();
        setTopPadding(appBar, false);
        final View expend = findViewById(R.id.info_panel);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha falls linearly with the collapse: with a scroll range of 300, an offset of
                // -150 gives 1 - 150/300 = 0.5, and a fully collapsed bar gives 0.
                expend.setAlpha(1f - Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange());
            }
        });
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("身份认证");
    }

    /**
     * Fills the detail rows and the ID panel from the locally stored account; if none is stored,
     * nothing is filled and the identity fields stay null.
     */
    private void initUserInfo() {
        Personal account = (Personal) MineUtils.loadAccount();
        if (account != null) {
            setEntry(loginNameView, account.getLoginname());
            setEntry(phoneNumView, account.getTel());
            // Coded values map to display text: state "1", regtype "0", flag "1" and sex "2" each
            // pick the first label, and any other value, null included, picks the second.
            setEntry(userStateView, "1".equals(account.getState()) ? "有效" : "无效");
            setEntry(regTypeView, "0".equals(account.getRegtype()) ? "APP注册" : "Web注册");
            setEntry(authTagView, "1".equals(account.getFlag()) ? "已认证" : "未认证");
            setEntry(sexView, "2".equals(account.getSex()) ? "女" : "男");
            try {
                // Converts e.g. "19900102" to "1990.01.02"; if parsing fails the empty string
                // hides the birthday row.
                String birthday = DateUtils.swap(account.getNatdate(), "yyyyMMdd", "yyyy.MM.dd");
                setEntry(birthdayView, birthday);
            } catch (ParseException e) {
                setEntry(birthdayView, "");
            }
            setEntry(nationalView, MineUtils.getNationalStr(account.getNational()));
            setEntry(addressView, account.getHouseadd());
            setEntry(notorgView, account.getNotorg());

            name = account.getName();
            cerno = account.getCerno();
            valfrom = account.getValfrom();
            valto = account.getValto();
            notorg = account.getNotorg();

            mPanelName.setText(name);
            mPanelCerNo.setText(SecurityUtils.maskID(cerno));
            // The raw values are the defaults, so a parse failure leaves the unconverted strings
            // in the text; if valfrom fails, cerTo stays the raw valto with no " - " separator.
            String cerFrom = valfrom;
            String cerTo = valto;
            isLongTime = "2".equals(account.getCervaliditytype());
            try {
                cerFrom = DateUtils.swap(valfrom, "yyyyMMdd", "yyyy.MM.dd");
                if (!isLongTime) {
                    // For example, valfrom "20150301" and valto "20350301" produce "2015.03.01 -
                    // 2035.03.01".
                    cerTo = " - " + DateUtils.swap(valto, "yyyyMMdd", "yyyy.MM.dd");
                } else {
                    // This overwrites the field itself, so checkAliveness sends "000000" as the
                    // end date for a long-term ID; it runs only if valfrom parsed.
                    valto = "000000";
                    cerTo = " - " + "长期";
                }
            } catch (ParseException e) {
            }
            String valText = String.format("%s%s", cerFrom, cerTo);
            mPanelCerTime.setText(valText);

            String iconBase64 = account.getAvatar();
            // The stored avatar is a base64 string; if it is empty, the panel icon keeps what it
            // already shows.
            if (!TextUtils.isEmpty(iconBase64)) {
                mAlivenessView.setCustom(BitmapUtil.base64ToBitmap(iconBase64));
            }
        }
    }

    /**
     * An empty value hides the row; this method never sets a row back to visible, so a hidden row
     * stays hidden on later reloads.
     */
    private void setEntry(InputEntry inputEntry, String input) {
        if (TextUtils.isEmpty(input)) {
            inputEntry.setVisibility(View.GONE);
        } else {
            inputEntry.getEditText().setText(input);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        // On a grant, the action that asked for permission runs again, chosen by the request code
        // it was made with.
        if (checkPermissionsCompat(grantResults)) {
            if (requestCode == REQ_ALIVENESS) {
                aliveness();
            } else {
                startTakePictureActivity(requestCode);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setNegativeButton("取消", null);
            StringBuilder sb = new StringBuilder("该功能需要使用");
            // Only denied camera and storage permissions are named in the message; other denied
            // permissions add nothing to it.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    switch (permissions[i]) {
                        case Manifest.permission.CAMERA:
                            sb.append(" \"相机权限\"");
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            sb.append(" \"存储权限\"");
                            break;
                    }
                }
            }
            // openOrSettings decides between asking again with the same permissions and request
            // code, or sending the user to the system settings.
            if (openOrSettings(permissions)) {
                sb.append(" 请允许");
                builder.setPositiveButton("请求权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestPermissionsCompat(permissions, requestCode);
                    }
                });
            } else {
                sb.append(" 请在设置中打开");
                builder.setNeutralButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToSettings();
                    }
                });
            }
            builder.setMessage(sb.toString()).create().show();
        }
    }

    /**
     * Face capture needs both camera and storage permissions; without them it requests them under
     * REQ_ALIVENESS, and a grant calls this method again.
     */
    public void aliveness() {
        String[] requestPs = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (checkPermissionsCompat(requestPs)) {
            // The "camera preparing" dialog stays up until onActivityResult calls cancelDialog.
            showDialog("相机准备中", false);
            startActivityForResult(new Intent(this, SilentLivenessActivity.class), REQ_ALIVENESS);
        } else {
            requestPermissionsCompat(requestPs, REQ_ALIVENESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismisses the progress dialog shown before any camera screen was launched, whatever the
        // result.
        cancelDialog();
        switch (requestCode) {
            case REQ_ALIVENESS:
                switch (resultCode) {
                    case RESULT_OK:
                        // shrinkBitmap
                        Bitmap aliveness = SilentLivenessHolder.getAliveness();
                        SilentLivenessHolder.clear();
                        // qualityCompress writes the bitmap to a file and returns its path; the
                        // bitmap is recycled afterwards, so it must not be used again below.
                        String avatarPath = BitmapUtil.qualityCompress(aliveness, MAX_AVATAR_SIZE);
                        aliveness.recycle();
                        // checkAliveness
                        try {
                            // Reads the compressed file as base64 into imgFile, deletes the
                            // temporary file, then starts the server check; any exception returns
                            // to ALIVE_FAILED so the button offers a retry.
                            imgFile = BitmapUtil.fileToBase64(avatarPath);
                            if (avatarPath != null) {
                                new File(avatarPath).delete();
                            }
                            checkAliveness();
                        } catch (Exception e) {
                            updateScene(SCENE.ALIVE_FAILED, "头像压缩失败，请重试");
                        }
                        break;

                    // liveness capture failed
                    case 15:
                        // Any other result code, cancellation included, leaves the scene
                        // unchanged.
                        updateScene(SCENE.ALIVE_FAILED, "采集失败，请重试");
                        break;
                }
                break;

            case REQ_ID_FRONT:
            case REQ_ID_BEHIND:
                switch (resultCode) {
                    case RESULT_OK:
                        // Card capture results other than RESULT_OK are ignored, so a cancelled
                        // capture keeps the previous image and ready flag.
                        licenseProcessing(requestCode);
                        break;
                }
                break;
        }
    }

    /**
     * Sends the account identity and imgFile to the server; response code "0000" moves to
     * ALIVE_SUCCESS, and any other code, an empty body, an HTTP error or a network failure moves
     * to ALIVE_FAILED with a matching message.
     */
    private void checkAliveness() {
        showDialog("查验信息中", false);
        ServerManager.checkAuth(notorg, name, cerno, valfrom, valto, imgFile, new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                cancelDialog();
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if ("0000".equals(res.getRes_code())) {
                            updateScene(SCENE.ALIVE_SUCCESS, "查验成功，点击下方图片上传证照");
                        } else {
                            // The server's own message is shown to the user as the failure text.
                            updateScene(SCENE.ALIVE_FAILED, res.getRes_msg());
                        }
                    } else {
                        updateScene(SCENE.ALIVE_FAILED, "服务器返回无效数据");
                    }
                } else {
                    updateScene(SCENE.ALIVE_FAILED, "请求失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                cancelDialog();
                updateScene(SCENE.ALIVE_FAILED, "无法连接服务器");
            }
        });
    }

    /**
     * Sends cerno, the face image and both checked card images; it is reached only from
     * UPLOAD_READY or UPLOAD_FAILED, so both sides have passed their checks.
     */
    private void upload() {
        showDialog("上传中", false);
        ServerManager.saveCheckUserInfo(cerno, imgFile, posImg, revImg, new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                cancelDialog();
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if ("0000".equals(res.getRes_code())) {
                            // A "0000" code moves to DONE; every other outcome moves to
                            // UPLOAD_FAILED, where the button offers another upload.
                            updateScene(SCENE.DONE, "认证已完成，Web端重新登录即可开办业务");
                        } else {
                            updateScene(SCENE.UPLOAD_FAILED, res.getRes_msg());
                        }
                    } else {
                        updateScene(SCENE.UPLOAD_FAILED, "服务器返回无效数据");
                    }
                } else {
                    updateScene(SCENE.UPLOAD_FAILED, "请求失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                cancelDialog();
                updateScene(SCENE.UPLOAD_FAILED, "无法连接服务器");
            }
        });
    }

    /**
     * Sets the scene, builds a fresh alert carrying the text, adjusts the views for the new scene,
     * then shows the alert and copies the text into the tip line.
     */
    private void updateScene(SCENE newState, String text) {
        mCurrentScene = newState;
        alert = new PromptUtils.Alert(this);
        alert.setMessage(text).setConfirm("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        switch (mCurrentScene) {
            case ENTER:
                mActionBtn.setText("下一步");
                // ENTER marks step one as passed and keeps both card images hidden until a face
                // capture succeeds.
                mStep.changeStep(StepBar.Step.ONE_PASS);
                mCerFront.setVisibility(View.GONE);
                mCerBack.setVisibility(View.GONE);
                mTips.setText(text);
                return;

            case ALIVE_FAILED:
                mActionBtn.setText("重新采集");
                mStep.changeStep(StepBar.Step.TWO_ERROR);
                alert.setIcon(R.mipmap.dialog_icon_failed);
                // A failed capture puts the default icon back in place of any avatar.
                mAlivenessView.setImageResource(R.mipmap.male_icon);
                break;

            case UPLOAD_READY:
                mStep.changeStep(StepBar.Step.TWO_PASS);
                mActionBtn.setText("确认上传");
                mActionBtn.setVisibility(View.VISIBLE);
                break;

            case UPLOAD_FAILED:
                mStep.changeStep(StepBar.Step.THREE_ERROR);
                alert.setIcon(R.mipmap.dialog_icon_failed);
                mActionBtn.setText("重新上传");
                break;

            case ALIVE_SUCCESS:
                mStep.changeStep(StepBar.Step.TWO_PASS);
                // Shows the captured face, reveals both card slots and hides the detail rows and
                // the action button, because the next step starts by tapping a card image.
                mAlivenessView.setCustom(BitmapUtil.base64ToBitmap(imgFile));
                mCerFront.setVisibility(View.VISIBLE);
                mCerBack.setVisibility(View.VISIBLE);
                mActionBtn.setVisibility(View.GONE);
                mUserInfo.setVisibility(View.GONE);
                break;

            // Shown when one side has passed and the other is still pending, so the action button
            // stays hidden.
            case CER_CHECK_SUCCESS:
                mStep.changeStep(StepBar.Step.TWO_PASS);
                mActionBtn.setVisibility(View.GONE);
                break;

            case CER_CHECK_FAILED:
                mStep.changeStep(StepBar.Step.THREE_ERROR);
                alert.setIcon(R.mipmap.dialog_icon_failed);
                mActionBtn.setVisibility(View.GONE);
                break;

            case DONE:
                mStep.changeStep(StepBar.Step.THREE_PASS);
                // In DONE the alert's confirm button exits the screen instead of just closing the
                // alert.
                alert.setConfirm("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // Marks the stored account as authenticated, so the authentication row reads as
                // done the next time it is loaded.
                Personal account = (Personal) MineUtils.loadAccount();
                if (account != null) {
                    account.setFlag("1");
                    MineUtils.saveAccount(account);
                }
                break;
        }
        try {
            // Showing can throw, e.g. if the window is no longer valid; the exception is swallowed
            // and the tip text is still updated.
            if (alert.isShowing()) {
                alert.dismiss();
            }
            alert.show();
        } catch (Exception ignore) {}

        mTips.setText(text);
    }

    /**
     * 启动证件照采集相机
     * @param requestCode Request Code
     */
    private void startTakePictureActivity(int requestCode) {
        // Needs the same two permissions as face capture; a denial request carries the card
        // request code, so a grant reopens the camera for that same side.
        String[] requestPs = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (checkPermissionsCompat(requestPs)) {
            showDialog("相机准备中", false);
            switch (requestCode) {
                case REQ_ID_FRONT:
                    CameraActivity.navToCamera(this, CameraActivity.TYPE_FRONT, requestCode);
                    break;
                case REQ_ID_BEHIND:
                    CameraActivity.navToCamera(this, CameraActivity.TYPE_BEHIND, requestCode);
                    break;
            }
        } else {
            requestPermissionsCompat(requestPs, requestCode);
        }
    }

    /**
     * 证件照识别处理
     * @param requestCode 请求标志，REQ_ID_FRONT / REQ_ID_BEHIND
     */
    private void licenseProcessing(int requestCode) {
        // Both branches follow the same steps: take the base64 image from
        // CameraActivity.Base64Holder, resize it, run Inspector on the resized bitmap, and on
        // success compress it and replace the stored base64.
        showDialog("证件照查验中", false);
        switch (requestCode) {
            case REQ_ID_FRONT:
                posImg = CameraActivity.Base64Holder.getBase64();
                CameraActivity.Base64Holder.clear();
                // The decoded full-size bitmap is recycled once resized; front is the only copy
                // kept for the check and display.
                Bitmap id_front = BitmapUtil.base64ToBitmap(posImg);
                final Bitmap front = BitmapUtil.resize(id_front, CER_TARGET_SIZE);
                id_front.recycle();
                Inspector instIns = Inspector.init(this);
                // A null Inspector fails the side without running a check; posImg already holds
                // the unchecked image, so the side is no longer ready.
                if (instIns == null) {
                    cancelDialog();
                    frontReady = false;
                    mCerFront.setImageResource(R.mipmap.cer_front);
                    updateScene(SCENE.CER_CHECK_FAILED, "证件校验文件拷贝失败，请检查存储权限和存储空间大小");
                    return;
                }
                // The front side is checked against cerno, the ID number from the account.
                instIns.check(front, cerno, new Inspector.SimpleCallback() {
                    @Override
                    public void onResult(boolean state, String msg) {
                        cancelDialog();
                        if (state) {
                            // 压缩
                            try {
                                // Success writes the resized bitmap under CER_MAX_SIZE, swaps
                                // posImg for the compressed base64 and deletes the temporary file.
                                String frontPath = BitmapUtil.qualityCompress(front, CER_MAX_SIZE);
                                posImg = BitmapUtil.fileToBase64(frontPath);
                                if (frontPath != null) {
                                    new File(frontPath).delete();
                                }
                                mCerFront.setImageBitmap(front);
                                frontReady = true;
                                // CER_CHECK_SUCCESS is shown only while the other side is pending;
                                // when both are ready, checkUploadReady moves straight to
                                // UPLOAD_READY instead.
                                if (!backReady) {
                                    updateScene(SCENE.CER_CHECK_SUCCESS, "正面识别成功");
                                }
                            } catch (Exception e) {
                                frontReady = false;
                                mCerFront.setImageResource(R.mipmap.cer_front);
                                front.recycle();
                                updateScene(SCENE.CER_CHECK_FAILED, "正面照压缩失败");
                            }
                        } else {
                            // A failed check clears the ready flag and restores the placeholder,
                            // which blocks upload until this side is captured again and passes.
                            frontReady = false;
                            mCerFront.setImageResource(R.mipmap.cer_front);
                            front.recycle();
                            updateScene(SCENE.CER_CHECK_FAILED, "正面" + msg);
                        }
                        // Runs after every outcome; e.g. if the back already passed and the front
                        // now passes, both flags are true and the scene becomes UPLOAD_READY.
                        checkUploadReady();
                    }
                }, false);
                break;
            case REQ_ID_BEHIND:

                // Same steps as the front side, with revImg, backReady and the back placeholder.
                revImg = CameraActivity.Base64Holder.getBase64();
                CameraActivity.Base64Holder.clear();

                Bitmap id_behind = BitmapUtil.base64ToBitmap(revImg);
                final Bitmap behind = BitmapUtil.resize(id_behind, CER_TARGET_SIZE);
                id_behind.recycle();
                Inspector instIns1 = Inspector.init(this);
                if (instIns1 == null) {
                    cancelDialog();
                    backReady = false;
                    mCerBack.setImageResource(R.mipmap.cer_back);
                    updateScene(SCENE.CER_CHECK_FAILED, "证件校验文件拷贝失败，请检查存储权限和存储空间大小");
                    return;
                }
                // The back side is checked against valfrom, the validity start date from the
                // account.
                instIns1.check(behind, valfrom, new Inspector.SimpleCallback() {
                    @Override
                    public void onResult(boolean state, String msg) {
                        cancelDialog();
                        if (state) {
                            // 压缩
                            try {
                                String behindPath = BitmapUtil.qualityCompress(behind, CER_MAX_SIZE);
                                revImg = BitmapUtil.fileToBase64(behindPath);
                                if (behindPath != null) {
                                    new File(behindPath).delete();
                                }
                                mCerBack.setImageBitmap(behind);
                                backReady = true;
                                if (!frontReady) {
                                    updateScene(SCENE.CER_CHECK_SUCCESS, "背面识别成功");
                                }
                            } catch (Exception e) {
                                backReady = false;
                                mCerBack.setImageResource(R.mipmap.cer_back);
                                behind.recycle();
                                updateScene(SCENE.CER_CHECK_FAILED, "背面照压缩失败");
                            }
                        } else {
                            backReady = false;
                            mCerBack.setImageResource(R.mipmap.cer_back);
                            behind.recycle();
                            updateScene(SCENE.CER_CHECK_FAILED, "背面" + msg);
                        }
                        // Runs after every outcome; when the front is already ready, a passing
                        // back moves the scene to UPLOAD_READY.
                        checkUploadReady();

                    }
                }, false);
                break;
        }
    }

    /**
     * Upload is offered only when both sides are ready; otherwise the scene set by the last check
     * stays.
     */
    private void checkUploadReady() {
        if (frontReady && backReady) {
            updateScene(SCENE.UPLOAD_READY, "材料完备，确认请点击 [确认上传]");
        }
    }

    @Override
    protected void onPause() {
        // Dismisses the progress dialog and the latest alert so neither stays attached while the
        // screen is paused.
        cancelDialog();
        if (alert != null) {
            alert.dismiss();
        }
        super.onPause();
    }
}
