/*
 * Binds the phone login screen: toolbar, tabs, account and phone inputs, verification inputs and
 * the register and find-account views are looked up in a view tree and written into the activity's
 * fields, and both the get-verification button and the login button are routed to login. Every
 * lookup is required, so a layout without one of these ids fails during construction, not later.
 * unbind undoes all of it and may run only once per instance.
 */
package com.bribetor.fullelectronic.mine.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewGetVeriBtn;
  private View viewLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as the root, which only contains the inflated layout after
    // setContentView; calling this earlier makes the first required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The activity is kept so unbind can null the same fields this constructor fills.
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabs'", TabLayout.class);
    target.mAccountInput = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccountInput'", TextInputLayout.class);
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mAccountEdit'", EditText.class);
    // These phone fields take the place of a password pair; a layout missing either id fails here
    // with IllegalStateException.
    target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneInput'", TextInputLayout.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mVeriLayout = Utils.findRequiredViewAsType(source, R.id.verification, "field 'mVeriLayout'", TextInputLayout.class);
    target.mVeriEdit = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'mVeriEdit'", EditText.class);
    // The view is fetched untyped first so it can be cast for the field and also reused as the
    // listener target; a non-TextView under this id throws.
    view = Utils.findRequiredView(source, R.id.get_verification_btn, "field 'mGetVeriBtn' and method 'login'");
    target.mGetVeriBtn = Utils.castView(view, R.id.get_verification_btn, "field 'mGetVeriBtn'", TextView.class);
    viewGetVeriBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    target.mRegister = Utils.findRequiredView(source, R.id.register, "field 'mRegister'");
    // Register and find-account are stored as plain View and get no listener here, so any click
    // handling for them must be set up elsewhere.
    target.mFindAccount = Utils.findRequiredView(source, R.id.find_account, "field 'mFindAccount'");
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    viewLogin = view;
    // Same handler as the verification button; the activity's login receives the clicked view, and
    // the shared debounce lets only one of these clicks through per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, since target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabs = null;
    target.mAccountInput = null;
    target.mAccountEdit = null;
    target.mPhoneInput = null;
    target.mPhoneEdit = null;
    target.mVeriLayout = null;
    target.mVeriEdit = null;
    target.mGetVeriBtn = null;
    target.mRegister = null;
    target.mFindAccount = null;

    // Detaching the listeners releases the activity they capture; the two saved view fields exist
    // only so this step can reach the buttons.
    viewGetVeriBtn.setOnClickListener(null);
    viewGetVeriBtn = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
