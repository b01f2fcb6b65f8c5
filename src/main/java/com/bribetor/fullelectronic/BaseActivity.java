/*
 * Shared base for the app's activities. onCreate registers each instance with
 * MyApplication.application and onDestroy removes it, so the application holds the set of live
 * activities. Subclasses call setContentView themselves and then initTopPanel to wire the title
 * bar. They use the toast, loading-dialog, exit-prompt and permission helpers from the UI thread,
 * while the blocking calls through clazz run on worker threads. fullScreen lets content draw under
 * the status bar, and setTopPadding pushes a view down by the status bar height to make up for it.
 */
package com.bribetor.fullelectronic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bribetor.fullelectronic.dialog.SystemDialog;
import com.bribetor.fullelectronic.ext.utils.DeviceUtils;
import com.bribetor.fullelectronic.ext.utils.PromptUtils;
import com.bribetor.fullelectronic.http.HttpClazz;
import com.bribetor.fullelectronic.views.TopPanel;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 所有Activity的父类: 页面跳转、网络请求、顶部栏、提示框、加载框和权限等公共方法
 */
public class BaseActivity extends AppCompatActivity {

    /**页面跳转拦截器*/
    protected ContextInterceptor interceptor = ContextInterceptor.getInstance();
    /**网络请求(阻塞, 需在子线程中调用)*/
    protected HttpClazz clazz = new HttpClazz();
    /**initTopPanel之后才有值*/
    protected TopPanel topPanel_;
    /**
     * Set to this in onCreate, so it is null while subclass field initializers run and until
     * onCreate has started.
     */
    protected Context context;

    /**加载框, 同一时间只有一个*/
    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // 不在这里setContentView: SplashActivity在super.onCreate之后还要requestWindowFeature
        MyApplication.application.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the application list never holds an activity
        // past its destroy callback.
        MyApplication.application.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化顶部栏
     * @param viewId 布局中TopPanel的id
     * @param title 标题
     * @param rightMode 6 显示右侧按钮(searchBtn), 0 隐藏
     * @param leftMode 2 显示左侧返回按钮(menuBtn, 默认关闭页面), 0 隐藏
     */
    protected void initTopPanel(int viewId, String title, int rightMode, int leftMode) {
        // The cast fails with ClassCastException if viewId is not a TopPanel, and findViewById
        // returns null before setContentView, so call this only after the layout is set.
        topPanel_ = (TopPanel) findViewById(viewId);
        topPanel_.titleText.setText(title);
        // Any leftMode other than 2 hides the back button; for example, 0 and 1 both give GONE.
        if (leftMode == 2) {
            topPanel_.menuBtn.setVisibility(View.VISIBLE);
            topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            topPanel_.menuBtn.setVisibility(View.GONE);
        }
        // The same rule applies to the right button: only the value 6 shows it, and every other
        // value hides it.
        topPanel_.searchBtn.setVisibility(rightMode == 6 ? View.VISIBLE : View.GONE);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param duration Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    /**
     * 显示加载框, 已有加载框时先关闭它
     */
    public void showDialog(String msg, boolean cancelable) {
        // Closing the previous dialog first keeps a single tracked dialog; without this, the old
        // one would stay on screen with no reference left to dismiss it.
        cancelDialog();
        // cancelable is applied to the dialog returned by SystemDialog.initDownloadProcessBar, so
        // a back press can dismiss it only when cancelable is true.
        loadingDialog = SystemDialog.initDownloadProcessBar(this, msg);
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * 关闭加载框, 没有加载框时什么也不做
     */
    public void cancelDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The field is cleared even when the dialog was already hidden, so a second call does
            // nothing.
            loadingDialog = null;
        }
    }

    /**
     * 询问是否退出身份认证, 确定后关闭当前页面
     */
    public void showAlertDialog() {
        showExitAlert("确定要退出身份认证吗？");
    }

    /**
     * 询问是否退出业务确认, 确定后关闭当前页面
     */
    public void showBusinessConfirmDialog() {
        showExitAlert("确定要退出业务确认吗？");
    }

    /**
     * Shared by both exit prompts. Confirm dismisses the alert and then finishes the activity, and
     * cancel only dismisses it. alert is final so that both listeners can reach it.
     */
    private void showExitAlert(String msg) {
        final PromptUtils.Alert alert = new PromptUtils.Alert(this);
        alert.setMessage(msg)
                .setConfirm("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        finish();
                    }
                })
                .setCancel("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                })
                .show();
    }

    /**
     * 只有一个确定按钮的提示框, 由调用者show()
     */
    public PromptUtils.Alert simpleAlert(String msg) {
        // Unlike showExitAlert, this does not call show(), and its only button just dismisses the
        // alert.
        final PromptUtils.Alert alert = new PromptUtils.Alert(this);
        alert.setMessage(msg).setConfirm("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        return alert;
    }

    /**
     * 沉浸式状态栏(同SilentLivenessActivity.fullScreen)
     */
    protected void fullScreen() {
        // Below KITKAT nothing changes. On LOLLIPOP and later the layout extends under a
        // transparent status bar and the navigation bar takes R.color.blue. On KITKAT only the
        // translucent-status flag is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(getResources().getColor(R.color.blue));
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                // OR-ed into the existing flags so that the window's other flags are kept.
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * 顶部留出状态栏的高度, 固定高度的View同时加高
     */
    protected void setTopPadding(View view) {
        setTopPadding(view, true);
    }

    /**
     * @param changeHeight false时只加上边距, 不改变高度
     */
    protected void setTopPadding(View view, boolean changeHeight) {
        // Padding and height grow by the same amount. For example, a 48 px tall view with a 24 px
        // status bar ends 72 px tall with 24 px more top padding, so its content keeps its
        // original space.
        int statusBarHeight = DeviceUtils.getStatusBarHeight();
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed positive height is enlarged. MATCH_PARENT and WRAP_CONTENT are negative
        // constants, so they are skipped, as are a height of 0 and a view with no layout params.
        if (changeHeight && params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * 读取本地图片, 文件不存在时返回null
     */
    public static Bitmap getLoacalBitmap(String url) {
        // try-with-resources closes the stream on both paths. A missing file throws
        // FileNotFoundException, which is an IOException, so null is returned; decodeStream also
        // returns null for data it cannot decode.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 已有权限返回true, 否则用requestCode申请并返回false(结果在onRequestPermissionsResult)
     */
    public boolean checkPermission(String permission, int requestCode) {
        // When the permission is granted this returns at once without a request. Otherwise the
        // request is asynchronous, and the answer arrives in onRequestPermissionsResult with the
        // same requestCode.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * 是否全部已授权
     */
    public boolean checkPermissionsCompat(String[] permissions) {
        // Stops at the first permission that is not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请结果是否全部为已授权
     */
    public boolean checkPermissionsCompat(int[] grantResults) {
        // Stops at the first result that is not granted; an empty array returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissionsCompat(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * true: 还可以再次申请; false: 用户已选择不再询问, 只能去设置中打开
     */
    public boolean openOrSettings(String[] permissions) {
        // Returns true as soon as any one permission still shows a rationale. It returns false
        // when none does, which includes a permission that has never been requested.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开本应用的设置页面
     */
    public void goToSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's own details page in system settings.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
