/*
 * Looks up three views in a view hierarchy and stores them in fields of MaterialUploadingActivity,
 * then clears those fields again on unbind. The one-argument constructor searches the activity
 * window's decor view, and unbind works only once per binding.
 */
package com.bribetor.fullelectronic.MaterialUploading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class MaterialUploadingActivity_ViewBinding implements Unbinder {
  private MaterialUploadingActivity target;

  @UiThread
  public MaterialUploadingActivity_ViewBinding(MaterialUploadingActivity target) {
    // The decor view contains the activity's whole content, so the activity's layout must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialUploadingActivity_ViewBinding(MaterialUploadingActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing from the source or
    // the view has a different type.
    target.contentRecycler = Utils.findRequiredViewAsType(source, R.id.main_recyclerView, "field 'contentRecycler'", RecyclerView.class);
    target.btn_upload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btn_upload'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialUploadingActivity target = this.target;
    // Nulling the target before clearing makes a second unbind call throw instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views after unbinding.
    target.contentRecycler = null;
    target.btn_upload = null;
    target.mToolbar = null;
  }
}
