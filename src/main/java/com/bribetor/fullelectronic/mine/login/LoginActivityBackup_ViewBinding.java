/*
 * Looks up the toolbar, tab bar, account, password and verification inputs in a view tree, stores
 * them in the target activity's fields, and routes clicks on the get-verification button and the
 * login button to the activity's login method. The constructor must run on the UI thread once the
 * layout exists, and unbind is meant to run once afterwards, clearing every field set here and
 * detaching both listeners.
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

public class LoginActivityBackup_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; null afterwards, which is how a repeated unbind is detected.
   */
  private LoginActivityBackup target;

  private View viewGetVeriBtn;
  /**
   * The login button has no field on the activity, so this reference is the only handle unbind has
   * for removing its listener.
   */
  private View viewLogin;

  @UiThread
  public LoginActivityBackup_ViewBinding(LoginActivityBackup target) {
    // Searches from the window's decor view, so views are found only after setContentView has
    // inflated the layout; a missing id makes the lookup throw IllegalStateException naming the
    // field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivityBackup_ViewBinding(final LoginActivityBackup target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabs'", TabLayout.class);
    target.mAccountInput = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccountInput'", TextInputLayout.class);
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mAccountEdit'", EditText.class);
    target.mPwdInput = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mPwdInput'", TextInputLayout.class);
    target.mPwdEdit = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'mPwdEdit'", EditText.class);
    target.mVeriLayout = Utils.findRequiredViewAsType(source, R.id.verification, "field 'mVeriLayout'", TextInputLayout.class);
    target.mVeriEdit = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'mVeriEdit'", EditText.class);
    // One lookup serves both the mGetVeriBtn field and the click wiring; castView throws if the
    // view found under this id is not a TextView.
    view = Utils.findRequiredView(source, R.id.get_verification_btn, "field 'mGetVeriBtn' and method 'login'");
    target.mGetVeriBtn = Utils.castView(view, R.id.get_verification_btn, "field 'mGetVeriBtn'", TextView.class);
    viewGetVeriBtn = view;
    // Both buttons call the same login method with the clicked view; the debouncing listener
    // ignores repeat clicks that arrive before the next frame, so a fast double tap calls login
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    target.mRegister = Utils.findRequiredView(source, R.id.register, "field 'mRegister'");
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    viewLogin = view;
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
    LoginActivityBackup target = this.target;
    // Because target is cleared first, a second call fails here rather than writing nulls into
    // fields that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabs = null;
    target.mAccountInput = null;
    target.mAccountEdit = null;
    target.mPwdInput = null;
    target.mPwdEdit = null;
    target.mVeriLayout = null;
    target.mVeriEdit = null;
    target.mGetVeriBtn = null;
    target.mRegister = null;

    // The anonymous listeners capture the activity, so removing them drops the view tree's
    // reference to it.
    viewGetVeriBtn.setOnClickListener(null);
    viewGetVeriBtn = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
