/*
 * Provides a SurfaceView that opens the camera through CameraManager when its surface appears and
 * closes it when the surface goes away. Every constructor registers the view as its own holder
 * callback. surfaceDestroyed unregisters it, so the owner must add it back before the surface
 * returns, as CameraActivity does in onResume. takePhoto, startPreview and release call
 * cameraManager directly, so they depend on surfaceCreated having created it first.
 */
package com.bribetor.fullelectronic.authenticate.camera;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 照相机SurfaceView
 */

public class CameraSurfacePreview extends SurfaceView implements SurfaceHolder.Callback{
    private static final String TAG = "CameraSurfacePreview";

    /**
     * True from surfaceCreated until surfaceDestroyed; it keeps a second surfaceCreated from
     * building a new manager.
     */
    private boolean hasSurface;
    private Context context;
    private CameraManager cameraManager;
    private AutoFocusManager autoFocusManager;
    private Camera camera;
    /**
     * Both permissions must already be granted for surfaceCreated to open the camera; if either is
     * missing the camera stays closed and nothing is requested.
     */
    String[] perms ={
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public CameraSurfacePreview(Context context) {
        super(context);
        this.context = context;
        init();
    }



    public CameraSurfacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CameraSurfacePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CameraSurfacePreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * Init surface holder
     */
    private void init(){
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Keeps the screen on while the surface is shown.
        holder.setKeepScreenOn(true);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(!hasSurface){
            hasSurface = true;
            cameraManager = new CameraManager(context);
            if(holder == null){
                throw new IllegalStateException("No SurfaceHolder provided");
            }
            // Returns early when the manager reports the camera as already open.
            if(cameraManager.isOpen()){
                return;
            }
            try{
                if(!EasyPermissions.hasPermissions(context, perms)){
                }else{
                    cameraManager.openDriver(holder);
                    cameraManager.startPreview();
                }
            }catch (Exception e){
                //open camera error
                e.printStackTrace();
            }
        }else{
            // 切换后台再打开， 再次调用surfaceCreated
            holder.addCallback(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped before the driver is closed, the same order that release uses.
        hasSurface = false;
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        if(!hasSurface){
            holder.removeCallback(this);
        }
    }

    /**
     * Called by CameraActivity's result handler; cameraManager must already exist, which means
     * surfaceCreated must have run.
     */
    public void release(){
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    public void takePhoto(Camera.PictureCallback pictureCallback){
        // Camera.takePicture takes shutter, raw and JPEG callbacks, and only the JPEG one is
        // supplied, so the callback receives the compressed picture bytes.
        cameraManager.takePicture(null, null, pictureCallback);
    }

    public void startPreview(){
        cameraManager.startPreview();
    }
}
