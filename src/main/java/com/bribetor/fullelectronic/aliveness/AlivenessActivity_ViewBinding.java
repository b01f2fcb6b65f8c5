/*
 * Binds AlivenessActivity's annotated view fields to views found by ID and clears them again. The
 * one-argument constructor searches the activity's decor view, so it needs the content view
 * already set; each lookup throws if the ID is missing or the view has another type.
 */
package com.bribetor.fullelectronic.aliveness;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.views.InputEntry;

public class AlivenessActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared, and a
   * second unbind then throws.
   */
  private AlivenessActivity target;

  @UiThread
  public AlivenessActivity_ViewBinding(AlivenessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlivenessActivity_ViewBinding(AlivenessActivity target, View source) {
    this.target = target;

    target.mNameView = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'mNameView'", InputEntry.class);
    target.mCerNoView = Utils.findRequiredViewAsType(source, R.id.input_cer_no, "field 'mCerNoView'", InputEntry.class);
    target.mTimeLimitView = Utils.findRequiredViewAsType(source, R.id.input_time_limit, "field 'mTimeLimitView'", InputEntry.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mPhoneView'", InputEntry.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'mCodeView'", InputEntry.class);
    target.mAuthBtn = Utils.findRequiredViewAsType(source, R.id.auth_btn, "field 'mAuthBtn'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlivenessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity keeps no view references after
    // unbind.
    target.mNameView = null;
    target.mCerNoView = null;
    target.mTimeLimitView = null;
    target.mPhoneView = null;
    target.mCodeView = null;
    target.mAuthBtn = null;
    target.mToolbar = null;
  }
}
