/*
 * Runs a silent face-liveness capture screen. onCreate goes full screen, binds the views, sets the
 * camera image size to 640x480, copies the license and model assets to external storage and starts
 * the detector. One background thread feeds preview frames to SilentLivenessApi while mIsStopped
 * is false. mLivenessListener turns detector callbacks into messages for mHandler, which updates
 * the state text, shows the cropped face stored in SilentLivenessHolder, or shows an error and
 * finishes. mIsStopped is volatile because the feeder thread reads it while the listener and UI
 * methods write it.
 */
package com.bribetor.fullelectronic.aliveness;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.ext.utils.FileUtils;
import com.sensetime.senseid.sdk.liveness.silent.LivenessActivity;
import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.camera.CameraPreviewView;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.DeviceUtil;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 静默活体检测入口 Activity
 * 静默活体采集不需要用户配合
 */
public class SilentLivenessActivity extends LivenessActivity {

    @BindView(R.id.camera_preview)
    CameraPreviewView mCameraPreviewView; // 预览视图
    @BindView(R.id.tips)
    TextView mTipsView; // 提示栏
    @BindView(R.id.current_state)
    TextView mCurrentStateView; // 当前状态
    @BindView(R.id.result_container)
    View mResultContainer; // 图像容器
    @BindView(R.id.result_img)
    AppCompatImageView mResultImage; // 采集图片

    /**
     * License and model are copied under this folder, and startDetect passes the same joined paths
     * to init.
     */
    private static final String PATH = FileUtils.joinPath(Environment.getExternalStorageDirectory().getPath(), "sensetime");
    private static final String LICENSE = "SenseID_Silent_Liveness.lic"; //license名称
    private static final String MODEL = "SenseID_Silent_Liveness.model"; // model名称

    /**
     * Message codes handled by mHandler; only MSG_SHOW_ERROR_AND_FINISH carries data, a Bundle
     * with "txt" and "code".
     */
    private static final int MSG_UPDATE_STATE = 0;
    private static final int MSG_SHOW_RESULT = 1;
    private static final int MSG_SHOW_ERROR_AND_FINISH = 2;

    private String imgBase64;

    /**
     * Starts true so no frames are fed before startDetect clears it; onPause and the end of
     * onDetectOver set it back to true, which ends the feeder loop.
     */
    private volatile boolean mIsStopped = true; // 标志位：是否停止检测
    /**
     * Compared with each new state so that only changes reach the UI.
     */
    private String mState = "正在采集..."; // 根据 onStatusUpdate 传回的信息，确定应显示的状态信息
    /**
     * ARGB green, the same value shown when capture completes.
     */
    private int mStateColor = 0xFF31BF3B;
    private int mStateDrawableRes = R.drawable.green_state_ball;
    private ExecutorService mLivenessExecutor; // 处理静默活体检测的线程池

    /**
     * Passed to setDetectTimeout after each successful init.
     */
    private static final long TIMEOUT = 6000; // 设置检测模块超时为 6000 ms

    /**
     * Created while the activity is instantiated on the main thread, so every message, and every
     * view change made from it, runs on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_STATE:
                    // Reads the shared fields when the message is handled, so it shows the latest
                    // state even if several updates were posted.
                    mCurrentStateView.setText(mState);
                    mCurrentStateView.setTextColor(mStateColor);
                    mCurrentStateView.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(mStateDrawableRes),
                            null, null, null);
                    break;
                case MSG_SHOW_RESULT:
                    mResultContainer.setVisibility(View.VISIBLE);
                    mCurrentStateView.setText("采集完成");
                    mCurrentStateView.setTextColor(0xFF31BF3B);
                    // The listener stores the bitmap in the holder before it sends this message.
                    mResultImage.setImageBitmap(SilentLivenessHolder.getAliveness());
                    break;
                case MSG_SHOW_ERROR_AND_FINISH:
                    // Keys match those set by onError and by the non-OK branch of onDetectOver.
                    String msgTxt = msg.getData().getString("txt");
                    int code = msg.getData().getInt("code");
                    showErrorAndFinish(msgTxt, code);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Used both for the camera view set-up and in every inputData call.
     */
    private Size screenSize; // 图像处理后显示的大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.common_activity_liveness_silent);
        // Must run before any view field is used; setContentView comes first because the binding
        // searches the window's decor view.
        ButterKnife.bind(this);

        // 初始化 相机图像采集 Surface尺寸，图像尺寸
        screenSize = DeviceUtil.getScreenSize(this);
        // This 640x480 image size must match the size passed to inputData in runDetectThread.
        initCameraView(R.id.camera_preview, true, new Size(640, 480), screenSize);
        // The && short-circuits, so the model is not copied if the license copy fails; either
        // failure finishes with code 4 before the detector is initialised.
        if (!(FileUtils.copyAssetsToDevice(this, LICENSE, FileUtils.joinPath(PATH, LICENSE)) &&
                FileUtils.copyAssetsToDevice(this, MODEL, FileUtils.joinPath(PATH, MODEL)))) {
            showErrorAndFinish("采集文件拷贝失败", 4);
            return;
        }
        startDetect();
    }

    // 启动人脸检测和采集
    private void startDetect() {
        // 调用 SDK 初始化执行活体检测
        ResultCode ret = SilentLivenessApi.init(this,
                FileUtils.joinPath(PATH, LICENSE),
                FileUtils.joinPath(PATH, MODEL),
                mLivenessListener);
        // On failure the feeder thread is never started.
        if (ret != ResultCode.OK) {
            showErrorAndFinish("头像采集初始化失败", convertResultCode(ret));
            return;
        }
        SilentLivenessApi.setDetectTimeout(TIMEOUT);
        // Cleared before the thread starts; otherwise the loop would exit at once.
        mIsStopped = false;
        runDetectThread();
    }

    @Override
    protected void onPause() {
        // Order: stop the loop flag, cancel the detector, then shut down the executor, waiting up
        // to 100 ms.
        mIsStopped = true;
        SilentLivenessApi.cancel();
        destroyExecutor();
        // When the pause was not caused by finish, the screen closes with RESULT_CANCELED; when
        // already finishing, the result set earlier is kept.
        if (!isFinishing()) {
            showErrorAndFinish("头像采集取消", RESULT_CANCELED);
        }
        super.onPause();
    }

    // 此行为事件会回调检测过程中的状态， 如无活体，正在检测等
    private OnLivenessListener mLivenessListener = new OnLivenessListener() {
        @Override
        public void onStatusUpdate(FaceState faceState, FaceDistance distance) {
            // 检测当前人脸状态
            Bundle stateBundle = AlivenessUtils.getCurrentState(faceState, distance);
            String currentState = stateBundle.getString("state");
            // Empty or unchanged states are skipped, so the color and icon fields change only
            // together with mState.
            if (!TextUtils.isEmpty(currentState) && !mState.equals(currentState)) {
                mState = currentState;
                mStateColor = stateBundle.getInt("stateColor");
                mStateDrawableRes = stateBundle.getInt("stateDrawableRes");
                // Keeps at most one update queued; the handler reads the fields anyway.
                if (mHandler.hasMessages(MSG_UPDATE_STATE)) {
                    mHandler.removeMessages(MSG_UPDATE_STATE);
                }
                mHandler.sendEmptyMessage(MSG_UPDATE_STATE);
            }
        }

        @Override
        public void onError(ResultCode resultCode) {
            // 采集失败回调
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SHOW_ERROR_AND_FINISH;
            Bundle bundle = new Bundle();
            bundle.putString("txt", "采集失败, 请重试");
            bundle.putInt("code", convertResultCode(resultCode));
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onDetectOver(ResultCode resultCode, byte[] livenessData, List images, Rect faceRect) {
            // Any non-OK result reports an error. An OK result with no usable image or face rect
            // changes nothing on screen, yet the loop still stops below.
            switch (resultCode) {
                case OK:
                    // 采集完成后返回回调
                    if (images != null && images.size() > 0 && faceRect != null &&
                            images.get(0) != null && ((byte[]) images.get(0)).length > 0) {
                        Bitmap tempAvatar = BitmapFactory.decodeByteArray(
                                (byte[]) images.get(0), 0, ((byte[]) images.get(0)).length);
                        // Widens the face box by 30 px left, right and bottom and 70 px on top,
                        // then clamps it to the bitmap. Example: face (20,50,300,400) in a 480x640
                        // image gives (-10,-20,330,430), clamped to (0,0,330,430), a 330x430 crop.
                        Rect faceLocation = new Rect(faceRect.left - 30,
                                faceRect.top - 70, faceRect.right + 30, faceRect.bottom + 30);
                        int l = faceLocation.left < 0 ? 0 : faceLocation.left;
                        int t = faceLocation.top < 0 ? 0 : faceLocation.top;
                        int r = faceLocation.right > tempAvatar.getWidth() ?
                                tempAvatar.getWidth() : faceLocation.right;
                        int b = faceLocation.bottom > tempAvatar.getHeight() ?
                                tempAvatar.getHeight() : faceLocation.bottom;
                        // The width r-l and height b-t must be positive, which holds when the
                        // widened box overlaps the decoded image.
                        Bitmap corpAvatar = Bitmap.createBitmap(tempAvatar,
                                l, t, r - l, b - t);
                        // Stored before the message is sent so the handler finds it.
                        SilentLivenessHolder.setAliveness(corpAvatar);
                        mHandler.sendEmptyMessage(MSG_SHOW_RESULT);
                    }
                    break;
                default:
                    // 采集异常回调
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_SHOW_ERROR_AND_FINISH;
                    Bundle bundle = new Bundle();
                    bundle.putString("txt", "采集异常，请重试");
                    bundle.putInt("code", convertResultCode(resultCode));
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                    break;
            }

            // Set after either branch, so the feeder loop ends after every detect-over callback;
            // rebuild starts a new one.
            mIsStopped = true;
        }

        @Override
        public void onMotionSet(int totalSteps, int currentStep) {
        }

        @Override
        public void onAligned() {
        }
    };

    // 开启一条独立的线程用于传输输入数据流
    private void runDetectThread() {
        // Each start makes a new single-thread executor; destroyExecutor shuts down and drops the
        // previous one.
        mLivenessExecutor = Executors.newSingleThreadExecutor();
        mLivenessExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (!mIsStopped) {
                    // 获取输入数据，尚无预览数据时稍后重试
                    byte[] buffer = getPreviewData();
                    // No preview frame yet: sleep 10 ms and retry. An interrupt is only logged,
                    // and the loop goes on until mIsStopped is set.
                    if (buffer == null) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // 调动检测算法
                    SilentLivenessApi.inputData(buffer, PixelFormat.NV21,
                            new Size(640, 480), screenSize,
                            new Size(mCameraPreviewView.getWidth(), mCameraPreviewView.getHeight()),
                            true, getCameraOrientation());
                }
            }
        });
    }

    /**
     * The null check makes repeat calls do nothing. shutdown does not interrupt the running loop,
     * which ends only through mIsStopped. The reference is dropped even if the 100 ms wait runs
     * out.
     */
    private void destroyExecutor() {
        if (mLivenessExecutor == null) {
            return;
        }
        mLivenessExecutor.shutdown();
        try {
            mLivenessExecutor.awaitTermination(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mLivenessExecutor = null;
    }

    // 根据错误码和错误信息提示用户并结束
    private void showErrorAndFinish(String msg, int errorCode) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        setResult(errorCode);
        finish();
    }

    /**
     * On Lollipop and later, content is laid out behind a transparent status bar and the
     * navigation bar turns blue. On KitKat the translucent-status flag is OR'd into the existing
     * flags. Older versions are left unchanged.
     */
    private void fullScreen() {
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
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * Rebuild and commit share this handler, told apart by view id.
     */
    @OnClick(value = {R.id.rebuild, R.id.commit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rebuild:
                // Rebuild hides the result, resets the text, shuts down any old executor and runs
                // startDetect again, which re-initialises the detector.
                mResultContainer.setVisibility(View.GONE);
                mCurrentStateView.setText("正在采集...");
                destroyExecutor();
                startDetect();
                break;
            case R.id.commit:
                // Commit returns RESULT_OK; the cropped face stays in SilentLivenessHolder for the
                // caller.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
