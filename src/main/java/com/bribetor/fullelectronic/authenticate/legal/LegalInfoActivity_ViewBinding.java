/*
 * Binds LegalInfoActivity's two input fields, its phone label, its register button and its layout,
 * and wires the button's click to onViewClicked(). Only the button gets a listener, so it is the
 * only view this binding keeps. unbind clears the activity's fields and removes that listener.
 */
package com.bribetor.fullelectronic.authenticate.legal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class LegalInfoActivity_ViewBinding implements Unbinder {
  private LegalInfoActivity target;

  private View view2131231158;

  @UiThread
  public LegalInfoActivity_ViewBinding(LegalInfoActivity target) {
    // Uses the decor view as the search root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalInfoActivity_ViewBinding(final LegalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.legalPersonName = Utils.findRequiredViewAsType(source, R.id.legal_person_name, "field 'legalPersonName'", EditText.class);
    target.legalPersonCerno = Utils.findRequiredViewAsType(source, R.id.legal_person_cerno, "field 'legalPersonCerno'", EditText.class);
    target.legalPersonPhone = Utils.findRequiredViewAsType(source, R.id.legal_person_phone, "field 'legalPersonPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_register_btn, "field 'personRegisterBtn' and method 'onViewClicked'");
    target.personRegisterBtn = Utils.castView(view, R.id.person_register_btn, "field 'personRegisterBtn'", Button.class);
    view2131231158 = view;
    // The debouncing listener ignores extra taps until the main thread has handled the current
    // one, so a fast double tap does not start two save threads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The button's listener is set before this lookup, so the button keeps its listener even if
    // this lookup throws.
    target.personLinear = Utils.findRequiredViewAsType(source, R.id.person_linear, "field 'personLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalInfoActivity target = this.target;
    // Once target is cleared, a repeated unbind throws rather than clearing fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.legalPersonName = null;
    target.legalPersonCerno = null;
    target.legalPersonPhone = null;
    target.personRegisterBtn = null;
    target.personLinear = null;

    // Detaching the listener drops the button's hold on the captured activity.
    view2131231158.setOnClickListener(null);
    view2131231158 = null;
  }
}
