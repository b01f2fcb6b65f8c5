/*
 * Fills EleLicenseLoginActivity's eight view fields and attaches click handling to the code button
 * and the register button. The six fields without a click binding are looked up with
 * findRequiredViewAsType. The two clickable views are found, cast, and also kept in private view
 * fields so unbind can remove their listeners. unbind nulls every field and listener, and it
 * throws if called twice.
 */
package com.bribetor.fullelectronic.elelicense;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class EleLicenseLoginActivity_ViewBinding implements Unbinder {
  private EleLicenseLoginActivity target;

  /**
   * Kept for unbind only and holds the getval_btn view; the next field holds person_register_btn.
   */
  private View view2131230996;

  private View view2131231158;

  @UiThread
  public EleLicenseLoginActivity_ViewBinding(EleLicenseLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EleLicenseLoginActivity_ViewBinding(final EleLicenseLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, so layout edits
    // fail at bind time.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.cerNo = Utils.findRequiredViewAsType(source, R.id.cer_no, "field 'cerNo'", EditText.class);
    target.userPhoneNumber = Utils.findRequiredViewAsType(source, R.id.user_phone_number, "field 'userPhoneNumber'", EditText.class);
    target.personValidCode = Utils.findRequiredViewAsType(source, R.id.person_valid_code, "field 'personValidCode'", EditText.class);
    target.tvVCode = Utils.findRequiredViewAsType(source, R.id.tv_vCode, "field 'tvVCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.getval_btn, "field 'getvalBtn' and method 'onViewClicked'");
    target.getvalBtn = Utils.castView(view, R.id.getval_btn, "field 'getvalBtn'", LinearLayout.class);
    view2131230996 = view;
    // The debouncing listener collapses a rapid double tap before it reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personMember = Utils.findRequiredViewAsType(source, R.id.person_member, "field 'personMember'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.person_register_btn, "field 'personRegisterBtn' and method 'onViewClicked'");
    target.personRegisterBtn = Utils.castView(view, R.id.person_register_btn, "field 'personRegisterBtn'", Button.class);
    view2131231158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EleLicenseLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind hit the check above.
    this.target = null;

    target.userName = null;
    target.cerNo = null;
    target.userPhoneNumber = null;
    target.personValidCode = null;
    target.tvVCode = null;
    target.getvalBtn = null;
    target.personMember = null;
    target.personRegisterBtn = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131230996.setOnClickListener(null);
    view2131230996 = null;
    view2131231158.setOnClickListener(null);
    view2131231158 = null;
  }
}
