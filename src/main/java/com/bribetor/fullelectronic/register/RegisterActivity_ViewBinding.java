/*
 * Binds the registration screen's views to fields on RegisterActivity and clears them again. The
 * constructor looks up each view by id in a source view and stores it in the matching activity
 * field, so the activity can use those fields after binding. unbind() detaches the binding once,
 * nulling every field it set, and it must not be called twice.
 */
package com.bribetor.fullelectronic.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.views.InputEntry;

/**
 * Keeps the bound activity until unbind(), and its null state marks the binding as cleared.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // The sixteen entry fields are fetched as InputEntry, so a view of another type under one of
    // these ids also fails here.
    target.mAccountEntry = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccountEntry'", InputEntry.class);
    target.mNameEntry = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameEntry'", InputEntry.class);
    target.mCerNoEntry = Utils.findRequiredViewAsType(source, R.id.cer_no, "field 'mCerNoEntry'", InputEntry.class);
    target.mCerTypeEntry = Utils.findRequiredViewAsType(source, R.id.cer_type, "field 'mCerTypeEntry'", InputEntry.class);
    target.mCerTimeEntry = Utils.findRequiredViewAsType(source, R.id.cer_time, "field 'mCerTimeEntry'", InputEntry.class);
    target.mCerTimeEndEntry = Utils.findRequiredViewAsType(source, R.id.cer_time_end, "field 'mCerTimeEndEntry'", InputEntry.class);
    target.mCerAuthorityEntry = Utils.findRequiredViewAsType(source, R.id.cer_authority, "field 'mCerAuthorityEntry'", InputEntry.class);
    target.mSexEntry = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSexEntry'", InputEntry.class);
    target.mBirthdayEntry = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthdayEntry'", InputEntry.class);
    target.mNationEntry = Utils.findRequiredViewAsType(source, R.id.nation, "field 'mNationEntry'", InputEntry.class);
    target.mAddressEntry = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressEntry'", InputEntry.class);
    target.mPwdEntry = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mPwdEntry'", InputEntry.class);
    target.mSurePwdEntry = Utils.findRequiredViewAsType(source, R.id.sure_pwd, "field 'mSurePwdEntry'", InputEntry.class);
    target.mEmailEntry = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailEntry'", InputEntry.class);
    target.mPhoneEntry = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEntry'", InputEntry.class);
    target.mCodeEntry = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeEntry'", InputEntry.class);
    // These three fields are bound as plain views with no type check beyond View.
    target.mRegisterBtn = Utils.findRequiredView(source, R.id.register, "field 'mRegisterBtn'");
    target.mVerification = Utils.findRequiredView(source, R.id.get_verification_btn, "field 'mVerification'");
    target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local first so the reference can be cleared before the fields are
    // nulled.
    RegisterActivity target = this.target;
    // A second unbind() reaches this with a null target and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor so the activity stops referring to the views after
    // unbinding.
    target.mAccountEntry = null;
    target.mNameEntry = null;
    target.mCerNoEntry = null;
    target.mCerTypeEntry = null;
    target.mCerTimeEntry = null;
    target.mCerTimeEndEntry = null;
    target.mCerAuthorityEntry = null;
    target.mSexEntry = null;
    target.mBirthdayEntry = null;
    target.mNationEntry = null;
    target.mAddressEntry = null;
    target.mPwdEntry = null;
    target.mSurePwdEntry = null;
    target.mEmailEntry = null;
    target.mPhoneEntry = null;
    target.mCodeEntry = null;
    target.mRegisterBtn = null;
    target.mVerification = null;
    target.mRootView = null;
  }
}
