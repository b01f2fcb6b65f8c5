/*
 * Connects AuthLoginActivity's two tab TextViews to their views and routes their clicks to
 * onViewClicked, then undoes all of it in unbind. The constructor looks up each view by id and
 * stores it in the activity field. It also stores it in a private view field, kept so unbind can
 * detach its listener. unbind clears the activity fields, removes both listeners and drops every
 * reference.
 */
package com.bribetor.fullelectronic.authenticate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class AuthLoginActivity_ViewBinding implements Unbinder {
  private AuthLoginActivity target;

  private View view2131231159;

  private View view2131231054;

  @UiThread
  public AuthLoginActivity_ViewBinding(AuthLoginActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthLoginActivity_ViewBinding(final AuthLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.person_select_btn, "field 'personSelectBtn' and method 'onViewClicked'");
    target.personSelectBtn = Utils.castView(view, R.id.person_select_btn, "field 'personSelectBtn'", TextView.class);
    view2131231159 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding a click through
    // doClick to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.legal_select_btn, "field 'legalSelectBtn' and method 'onViewClicked'");
    target.legalSelectBtn = Utils.castView(view, R.id.legal_select_btn, "field 'legalSelectBtn'", TextView.class);
    view2131231054 = view;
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
    AuthLoginActivity target = this.target;
    // A second unbind call fails here, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personSelectBtn = null;
    target.legalSelectBtn = null;

    view2131231159.setOnClickListener(null);
    view2131231159 = null;
    view2131231054.setOnClickListener(null);
    view2131231054 = null;
  }
}
