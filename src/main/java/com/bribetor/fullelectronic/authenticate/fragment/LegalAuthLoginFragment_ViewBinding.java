/*
 * Connects LegalAuthLoginFragment to its inflated layout. The constructor, reached through
 * ButterKnife.bind in onCreateView, looks up each required view by id and stores it in the
 * fragment's fields. It also routes clicks on the get-code and login views to onViewClicked.
 * unbind, called from onDestroyView, nulls those fields and detaches the listeners, which is why
 * the fragment's handler checks its views for null.
 */
package com.bribetor.fullelectronic.authenticate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class LegalAuthLoginFragment_ViewBinding implements Unbinder {
  private LegalAuthLoginFragment target;

  /**
   * Kept only so that unbind can remove the listeners it attached.
   */
  private View viewGetValicode;
  private View viewLogin;

  @UiThread
  public LegalAuthLoginFragment_ViewBinding(final LegalAuthLoginFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or has another type, so
    // the layout and these fields must stay in step.
    target.authLegalEntname = Utils.findRequiredViewAsType(source,
        R.id.auth_legal_entname, "field 'authLegalEntname'", EditText.class);
    target.authLegalBlicno = Utils.findRequiredViewAsType(source,
        R.id.auth_legal_blicno, "field 'authLegalBlicno'", EditText.class);
    target.authLegalCerno = Utils.findRequiredViewAsType(source,
        R.id.auth_legal_cerno, "field 'authLegalCerno'", EditText.class);
    target.authLegalTel = Utils.findRequiredViewAsType(source,
        R.id.auth_legal_tel, "field 'authLegalTel'", EditText.class);
    target.authLegalValicode = Utils.findRequiredViewAsType(source,
        R.id.auth_legal_valicode, "field 'authLegalValicode'", EditText.class);
    target.authLegalTime = Utils.findRequiredViewAsType(source,
        R.id.auth_legal_time, "field 'authLegalTime'", TextView.class);
    target.authLegalMember = Utils.findRequiredViewAsType(source,
        R.id.auth_legal_member, "field 'authLegalMember'", CheckBox.class);
    target.authLegalTip = Utils.findRequiredViewAsType(source,
        R.id.auth_legal_tip, "field 'authLegalTip'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.auth_legal_get_valicode, "method 'onViewClicked'");
    viewGetValicode = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap from starting
    // two request threads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_legal_login, "method 'onViewClicked'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalAuthLoginFragment target = this.target;
    // The target reference doubles as the bound flag. A second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authLegalEntname = null;
    target.authLegalBlicno = null;
    target.authLegalCerno = null;
    target.authLegalTel = null;
    target.authLegalValicode = null;
    target.authLegalTime = null;
    target.authLegalMember = null;
    target.authLegalTip = null;

    // Removing the listeners stops clicks after destruction from calling onViewClicked on a
    // fragment whose fields are already null.
    viewGetValicode.setOnClickListener(null);
    viewGetValicode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
