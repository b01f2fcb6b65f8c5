/*
 * A SurfaceView that opens the camera once its surface exists, picks preview and picture sizes
 * with CameraUtil.getBestSize, and shows the preview in its own holder. The camera field is the
 * shared state. flash() and takePhoto() act on it only while it is non-null, and surfaceDestroyed
 * releases it and sets it back to null. The torch wish is kept in flashOn and applied again after
 * each open, so flash(true) before the surface exists takes effect once preview starts.
 */
package com.bribetor.idcardcollection.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bribetor.idcardcollection.utils.CameraUtil;

import java.io.IOException;

/**
 * 身份证拍摄的相机预览(横屏, 16:9), 支持闪光灯和拍照
 */
public class CustomCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null until surfaceCreated opens a camera, and null again after surfaceDestroyed; every user
     * of it checks for null first.
     */
    private Camera camera;
    private boolean flashOn;

    public CustomCameraPreview(Context context) {
        super(context);
        init();
    }

    public CustomCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        // Ignored on newer platforms, which set the type themselves; older ones need push buffers
        // for a camera preview.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = CameraUtil.openCamera();
        // No camera was opened, so the field stays null and flash() and takePhoto() do nothing.
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = CameraUtil.getBestSize(parameters.getSupportedPreviewSizes());
            // A null best size leaves the camera's default size in place.
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = CameraUtil.getBestSize(parameters.getSupportedPictureSizes());
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            // Sizes are applied before setPreviewDisplay and startPreview, so preview starts with
            // the chosen sizes.
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Runs after startPreview so the torch state stored in flashOn reaches the newly
            // opened camera.
            setFlashMode();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // A failure during setup releases the camera through the same path as a destroyed
            // surface, so no half-configured camera stays open; the null holder is never read
            // there.
            surfaceDestroyed(null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 停止预览并释放相机; holder可以为null(页面退出时直接调用)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * 打开/关闭闪光灯(常亮), 相机未打开时在打开后生效
     */
    public void flash(boolean on) {
        flashOn = on;
        setFlashMode();
    }

    private void setFlashMode() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // TORCH keeps the light on all the time rather than firing only at capture.
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // 设备没有闪光灯
            e.printStackTrace();
        }
    }

    /**
     * 拍照, 照片(JPEG)交给callback
     */
    public void takePhoto(Camera.PictureCallback callback) {
        if (camera != null) {
            // Only the JPEG callback is passed; shutter and raw are null. While the camera is
            // closed nothing happens and the callback is never called.
            camera.takePicture(null, null, callback);
        }
    }
}
