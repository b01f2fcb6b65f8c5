/*
 * Startup screen that checks the network, requests camera and storage permissions, then checks the
 * server for a newer version before moving on. Worker threads never touch views; they post integer
 * codes to the handler: 1 moves on to home or login, 2 shows the update dialog, 3 installs the
 * download, -1 shows a toast, and FileUtils.MSG_PROGRESS updates progress text. Fields
 * serverVersion, localFilePath, dialog and down_text are written by threads or click listeners and
 * read later by the handler. Whether permissions are granted or denied, the flow reaches the
 * version check.
 */
package com.bribetor.fullelectronic;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.fullelectronic.dialog.SystemDialog;
import com.bribetor.fullelectronic.http.HttpClazz;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.login.LoginActivity;
import com.bribetor.fullelectronic.model.Version;
import com.bribetor.fullelectronic.utils.AppConstants;
import com.bribetor.fullelectronic.utils.FileUtils;
import com.bribetor.fullelectronic.utils.SystemUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity {

    public static final int REQUEST_CODE = 1;  // 权限申请码
    /**
     * Set by CheckUpdatingThread before it posts code 2, then read by handler cases 2 and 3 and by
     * the dialog; when the server gives no version only code 1 is sent.
     */
    private Version serverVersion = null;
    /**
     * Set on the update-button click before the download thread starts, and read by handler case 3
     * to install that file.
     */
    private String localFilePath = "";

    private TextView down_text;
    private AlertDialog dialog;
    private HttpClazz clazz;

    String[] perms = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //检查网络
        if (!SystemUtils.checkNet(this)) {
            Toast.makeText(this, "网络异常，重新连接", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        clazz = new HttpClazz();
        requestPermission();
    }

    /**
     * When both permissions are already held this starts the check directly; otherwise the
     * annotation makes EasyPermissions call this method again after a full grant, and that call
     * starts the check.
     */
    @AfterPermissionGranted(REQUEST_CODE)
    private void requestPermission() {
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 有相机和存储权限
            new CheckUpdatingThread().start();
        } else {
            // 请求相机和存储权限
            EasyPermissions.requestPermissions(this, "应用需要请求一下权限", REQUEST_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Only the not-granted outcome starts a thread here, because a full grant reaches the
        // check through the annotated requestPermission.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // 权限被拒绝时仍然检查更新并进入应用
            new CheckUpdatingThread().start();
        }
    }

    /**
     * Created as a field of the activity on the main thread, so handleMessage runs on the UI
     * thread, where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // finish removes the splash screen so back does not return to it.
                case 1:
                    //获取自动登录状态
                    boolean isAutoLogin = MineUtils.isLogin();
                    //自动登录的话跳转到首页，否则跳转到登录界面
                    Intent intent1 = new Intent(SplashActivity.this, isAutoLogin ? HomeActivity.class : LoginActivity.class);
                    startActivity(intent1);
                    finish();
                    break;
                // Code 2 is only sent after the null check on serverVersion, so getUrl has a value
                // here.
                case 2:
                    String url = serverVersion.getUrl();
                    showUpdateDialog(url, SplashActivity.this, handler);
                    break;
                case 3:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The isupdate flag is passed on so the installer knows whether the update is
                    // mandatory.
                    SystemUtils.loginInstall(SplashActivity.this, localFilePath, handler, serverVersion.getIsupdate());
                    break;
                case -1:
                    // msg.obj is turned into text before filtering, since the toast needs a
                    // string.
                    Toast.makeText(SplashActivity.this, SystemUtils.filterNull("" + msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case FileUtils.MSG_PROGRESS:
                    try {
                        // The label exists only after the update button builds the progress
                        // dialog.
                        if (down_text != null) {
                            down_text.setText("安装包下载中..." + msg.obj);
                        }
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    };


    //-检查更新的线程
    private class CheckUpdatingThread extends Thread {

        @Override
        public void run() {
            try {
                String serverData = Constant.url("http://203.0.113.10:18080/mobile/apk/version.data");
                serverVersion = SystemUtils.getServerVersion(serverData);
                // No version from the server is treated like being up to date: move on after 3000
                // ms.
                if (serverVersion == null) {
                    handler.sendEmptyMessageDelayed(1, 3000);
                    return;
                }
                int versionCode = SystemUtils.getVersionCode(SplashActivity.this);
                // Integer version codes are compared, e.g. server 5 against installed 4 shows the
                // dialog; equal or lower moves on after 3 s.
                if (serverVersion.getVersion() > versionCode) {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure moves on at once, without the 3 s delay.
                handler.sendEmptyMessage(1);
            }
        }
    }

    private class UpdateThread extends Thread {
        String serverUrl = null;
        String localPath = null;
        String fileName = null;

        public UpdateThread(String serverUrl, String localPath, String fileName) {
            this.serverUrl = serverUrl;
            this.localPath = localPath;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            try {
                // downLoadUpdate returns once the file is saved, posting progress to the handler
                // as it goes; code 3 is sent only if it returns without throwing.
                FileUtils.downLoadUpdate(serverUrl, localPath, fileName, handler);
                /**下载完了更新apk**/
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = -1;
                msg.obj = "网络异常，请稍后再试";
                handler.sendMessage(msg);
            }
        }
    }

    public AlertDialog showUpdateDialog(final String serverUrl, final Activity a, final Handler h) {
        final AlertDialog dlg = new AlertDialog.Builder(a).create();
        dlg.setCanceledOnTouchOutside(false);
        // The dialog is shown before its window content is replaced, and findViewById then
        // searches that new content.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_has_update);
        TextView tv = (TextView) dlg.findViewById(R.id.update_desc_text);
        tv.setText(Html.fromHtml(serverVersion.getContent()));
        LinearLayout linearLayout = (LinearLayout) dlg.findViewById(R.id.cancel_btn);
        // A flag of 1 makes the update mandatory: cancel only shows a toast, while any other value
        // dismisses and moves on after 3 s.
        final int isUpdate = serverVersion.getIsupdate();
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdate != 1) {
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                    h.sendEmptyMessageDelayed(1, 3000);
                } else {
                    Toast.makeText(a, "更新新版本后才能继续使用", Toast.LENGTH_SHORT).show();
                }
            }
        });


        LinearLayout btn = (LinearLayout) dlg.findViewById(R.id.update_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
                dialog = SystemDialog.downloadProcessBar(SplashActivity.this);
                down_text = dialog.findViewById(R.id.down_text);
                String localPath = AppConstants.APP_FILE_ROOT + "/" + "apk" + '/';
                // The file name is the last URL path segment, e.g. ".../x/app.apk" gives
                // "app.apk", saved under APP_FILE_ROOT + "/apk/".
                String fileName = serverUrl.substring(serverUrl.lastIndexOf("/") + 1);
                localFilePath = localPath + fileName;
                // Any earlier file at this path is removed first so the download starts from an
                // empty file.
                FileUtils.deleteFile(localFilePath);
                new UpdateThread(serverUrl, localPath, fileName).start();
            }
        });
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                // Back dismisses the dialog and finishes the activity, leaving without reaching
                // login; returning false leaves the event unconsumed.
                if (arg1 == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    finish();
                }
                return false;
            }
        });
        return dlg;
    }
}
