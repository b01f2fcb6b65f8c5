/*
 * Connects ProgressRoteLoginActivity to its layout: the constructor finds the two text fields, the
 * login button and the person layout, stores them in the activity and routes button clicks to
 * onViewClicked. unbind reverses this and may run only once per binding.
 */
package com.bribetor.fullelectronic.progress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class ProgressRoteLoginActivity_ViewBinding implements Unbinder {
  private ProgressRoteLoginActivity target;

  private View proLoginBtnView;

  @UiThread
  public ProgressRoteLoginActivity_ViewBinding(ProgressRoteLoginActivity target) {
    // With no source view given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressRoteLoginActivity_ViewBinding(final ProgressRoteLoginActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout lacking one of these ids fails here rather than leaving
    // a null field.
    target.cerNo = Utils.findRequiredViewAsType(source, R.id.cer_no, "field 'cerNo'", EditText.class);
    target.proPassword = Utils.findRequiredViewAsType(source, R.id.pro_password, "field 'proPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pro_login_btn, "field 'proLoginBtn' and method 'onViewClicked'");
    target.proLoginBtn = Utils.castView(view, R.id.pro_login_btn, "field 'proLoginBtn'", Button.class);
    // Kept so unbind can detach the click listener.
    proLoginBtnView = view;
    // Debouncing drops a click that follows another too closely, so a double tap does not start
    // two login threads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.personLinear = Utils.findRequiredViewAsType(source, R.id.person_linear, "field 'personLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressRoteLoginActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cerNo = null;
    target.proPassword = null;
    target.proLoginBtn = null;
    target.personLinear = null;

    proLoginBtnView.setOnClickListener(null);
    proLoginBtnView = null;
  }
}
