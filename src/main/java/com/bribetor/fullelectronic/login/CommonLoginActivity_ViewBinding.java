/*
 * Connects CommonLoginActivity's three annotated fields to views in its layout and routes taps on
 * the login button to onLoginButtonClick through a DebouncingOnClickListener. The one-argument
 * constructor searches from the window's decor view; unbind clears the fields and the listener and
 * may run only once.
 */
package com.bribetor.fullelectronic.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class CommonLoginActivity_ViewBinding implements Unbinder {
  private CommonLoginActivity target;

  private View view2131624291;

  @UiThread
  public CommonLoginActivity_ViewBinding(CommonLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonLoginActivity_ViewBinding(final CommonLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type.
    target.mLoginNameEditView = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'mLoginNameEditView'", EditText.class);
    target.mPasswdEditView = Utils.findRequiredViewAsType(source, R.id.passwd, "field 'mPasswdEditView'", EditText.class);
    target.mUserTypeSelector = Utils.findRequiredViewAsType(source, R.id.user_type, "field 'mUserTypeSelector'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onLoginButtonClick'");
    // Kept so unbind can detach the click listener.
    view2131624291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonLoginActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginNameEditView = null;
    target.mPasswdEditView = null;
    target.mUserTypeSelector = null;

    view2131624291.setOnClickListener(null);
    view2131624291 = null;
  }
}
