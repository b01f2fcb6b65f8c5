/*
 * Wires SilentLivenessActivity's views and clicks. The constructor looks up each view by id in the
 * source view, assigns it to the activity's field, and gives the rebuild and commit views
 * debounced listeners that call target.click. unbind clears those fields and listeners and may run
 * only once.
 */
package com.bribetor.fullelectronic.aliveness;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;
import com.sensetime.senseid.sdk.liveness.silent.common.camera.CameraPreviewView;

public class SilentLivenessActivity_ViewBinding implements Unbinder {
  private SilentLivenessActivity target;

  /**
   * Kept so unbind can remove the rebuild view's click listener.
   */
  private View view2131231202;

  /**
   * Kept so unbind can remove the commit view's click listener.
   */
  private View view2131230900;

  @UiThread
  public SilentLivenessActivity_ViewBinding(SilentLivenessActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SilentLivenessActivity_ViewBinding(final SilentLivenessActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, when the id is missing.
    target.mCameraPreviewView = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mCameraPreviewView'", CameraPreviewView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsView'", TextView.class);
    target.mCurrentStateView = Utils.findRequiredViewAsType(source, R.id.current_state, "field 'mCurrentStateView'", TextView.class);
    target.mResultContainer = Utils.findRequiredView(source, R.id.result_container, "field 'mResultContainer'");
    target.mResultImage = Utils.findRequiredViewAsType(source, R.id.result_img, "field 'mResultImage'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.rebuild, "method 'click'");
    view2131231202 = view;
    // A debounced listener drops clicks that arrive too soon after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'click'");
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SilentLivenessActivity target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraPreviewView = null;
    target.mTipsView = null;
    target.mCurrentStateView = null;
    target.mResultContainer = null;
    target.mResultImage = null;

    // Removing the listeners stops the views from holding the activity through target.
    view2131231202.setOnClickListener(null);
    view2131231202 = null;
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
  }
}
