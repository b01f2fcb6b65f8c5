/*
 * Connects CameraActivity's view fields to the views in its layout and sends taps on the shutter
 * view to onViewClicked. unbind later clears all of these links and removes the listener.
 */
package com.bribetor.fullelectronic.authenticate.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity target;

    private View viewCameraTake;

    @UiThread
    public CameraActivity_ViewBinding(CameraActivity target) {
        // Views are looked up from the window's decor view, so the content must be set first, as
        // onCreate does by calling setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong class, so a
        // layout without one of these ids fails at bind time.
        target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_surface, "field 'cameraPreview'", CameraSurfacePreview.class);
        target.cameraCrop = Utils.findRequiredViewAsType(source, R.id.camera_crop, "field 'cameraCrop'", ImageView.class);
        target.cameraClose = Utils.findRequiredViewAsType(source, R.id.camera_close, "field 'cameraClose'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.camera_take, "field 'cameraTake' and method 'onViewClicked'");
        target.cameraTake = Utils.castView(view, R.id.camera_take, "field 'cameraTake'", ImageView.class);
        // Kept so unbind can detach the click listener.
        viewCameraTake = view;
        // The debouncing listener drops further clicks until the main thread has handled the
        // current one, so a fast double tap does not start two captures.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.cameraFlash = Utils.findRequiredViewAsType(source, R.id.camera_flash, "field 'cameraFlash'", ImageView.class);
        target.cameraOption = Utils.findRequiredViewAsType(source, R.id.camera_option, "field 'cameraOption'", LinearLayout.class);
        target.cameraCropContainer = Utils.findRequiredViewAsType(source, R.id.camera_crop_container, "field 'cameraCropContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraActivity target = this.target;
        // A second unbind is rejected with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cameraPreview = null;
        target.cameraCrop = null;
        target.cameraClose = null;
        target.cameraTake = null;
        target.cameraFlash = null;
        target.cameraOption = null;
        target.cameraCropContainer = null;

        viewCameraTake.setOnClickListener(null);
        viewCameraTake = null;
    }
}
