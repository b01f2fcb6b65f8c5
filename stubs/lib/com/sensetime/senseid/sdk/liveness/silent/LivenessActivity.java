/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * Base Activity of the capture screen: remembers the camera set-up, gives the camera orientation and
 * turns SDK result codes into Activity result codes. It opens no camera: frames are only needed once
 * SilentLivenessApi.init succeeds, which needs a licence this stand-in never accepts, so
 * getPreviewData has no frame to give (null).
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.app.Activity;
import android.hardware.Camera;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

public abstract class LivenessActivity extends Activity {

    /** 非 OK 结果码映射为 Activity 结果码时的起始值（避开 RESULT_OK/RESULT_CANCELED） */
    private static final int RESULT_CODE_BASE = 100;

    private boolean mFrontCamera;

    /** 只记下用哪个摄像头；预览视图和尺寸只在开始采集后才用到 */
    protected void initCameraView(int previewViewId, boolean frontCamera, Size previewSize, Size screenSize) {
        mFrontCamera = frontCamera;
    }

    /** 最新一帧预览数据；尚无帧时为 null */
    protected byte[] getPreviewData() {
        return null;
    }

    /** 所选（前/后）摄像头的安装角度（度），没有该摄像头时为 0 */
    protected int getCameraOrientation() {
        int facing = mFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return info.orientation;
            }
        }
        return 0;
    }

    protected int convertResultCode(ResultCode resultCode) {
        return resultCode == ResultCode.OK ? RESULT_OK : RESULT_CODE_BASE + resultCode.ordinal();
    }
}
