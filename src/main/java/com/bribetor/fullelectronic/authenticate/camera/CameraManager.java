/*
 * Owns a single Camera and its preview lifecycle. openDriver opens the camera once and configures
 * a portrait preview on the given SurfaceHolder; startPreview starts the preview and an
 * AutoFocusManager, stopPreview ends both, and closeDriver releases the camera. The previewing
 * flag guards startPreview, stopPreview and takePicture, so repeated calls do nothing. takePicture
 * stops autofocus and clears previewing before capturing, so startPreview must be called again to
 * resume. Every method except the constructor is synchronized on the manager.
 */
package com.bribetor.fullelectronic.authenticate.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.bribetor.idcardcollection.utils.CameraUtil;

import java.io.IOException;

/**
 * 照相机管理: 打开后置相机, 竖屏预览(9:16), 拍照
 */
public class CameraManager {

    private Context context;
    private Camera camera;
    private AutoFocusManager autoFocusManager;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 打开相机并设置预览界面
     * @throws IOException 相机无法打开或无法预览时
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An open camera is reused, so calling openDriver again only reapplies the settings and
        // rebinds the surface.
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = CameraUtil.openCamera();
            if (theCamera == null) {
                // Throwing IOException lets callers handle a null from CameraUtil.openCamera the
                // same way as a preview failure.
                throw new IOException("Camera.open() failed");
            }
            camera = theCamera;
        }
        // 竖屏显示
        theCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = theCamera.getParameters();
        // 预览和照片都取16:9, 与9:16的预览区域一致
        Camera.Size previewSize = CameraUtil.getBestSize(parameters.getSupportedPreviewSizes());
        // A null size leaves the camera's current preview size in place; the picture size below
        // follows the same rule.
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        Camera.Size pictureSize = CameraUtil.getBestSize(parameters.getSupportedPictureSizes());
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        theCamera.setParameters(parameters);
        // setPreviewDisplay can throw IOException, which reaches the caller with the camera still
        // open; closeDriver releases it.
        theCamera.setPreviewDisplay(holder);
    }

    public synchronized void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
            // A new AutoFocusManager is created for each preview start, and its constructor starts
            // focusing at once.
            autoFocusManager = new AutoFocusManager(theCamera);
        }
    }

    public synchronized void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Call stopPreview before this, because previewing is not reset here; if it is left
            // true, startPreview on a reopened camera returns without starting.
            camera.release();
            camera = null;
        }
    }

    /**
     * 拍照, 拍照后预览停止
     */
    public synchronized void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // With no open camera in preview, the request is ignored, so a second tap during capture
        // does nothing.
        if (camera != null && previewing) {
            if (autoFocusManager != null) {
                autoFocusManager.stop();
                autoFocusManager = null;
            }
            // Cleared before takePicture because the camera stops its preview on its own when it
            // captures.
            previewing = false;
            camera.takePicture(shutter, raw, jpeg);
        }
    }
}
