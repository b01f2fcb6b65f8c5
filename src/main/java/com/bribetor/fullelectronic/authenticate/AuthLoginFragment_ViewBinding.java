/*
 * Binds AuthLoginFragment's two tab TextViews inside the fragment's inflated view and sends their
 * clicks to onViewClicked, and unbind reverses every step. There is only the two-argument
 * constructor, so the caller must pass the view to search, as onCreateView does through
 * ButterKnife.bind(this, view).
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

public class AuthLoginFragment_ViewBinding implements Unbinder {
  private AuthLoginFragment target;

  private View view2131231159;

  private View view2131231054;

  @UiThread
  public AuthLoginFragment_ViewBinding(final AuthLoginFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.person_select_btn, "field 'personSelectBtn' and method 'onViewClicked'");
    target.personSelectBtn = Utils.castView(view, R.id.person_select_btn, "field 'personSelectBtn'", TextView.class);
    // Kept only so unbind can remove this listener later.
    view2131231159 = view;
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
    AuthLoginFragment target = this.target;
    // Fails on a second call because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personSelectBtn = null;
    target.legalSelectBtn = null;

    // Detaching the listeners means the views no longer reach the fragment through the anonymous
    // listener objects.
    view2131231159.setOnClickListener(null);
    view2131231159 = null;
    view2131231054.setOnClickListener(null);
    view2131231054 = null;
  }
}
