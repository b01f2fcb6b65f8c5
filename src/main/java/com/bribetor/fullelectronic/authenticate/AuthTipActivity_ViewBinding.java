/*
 * Binds AuthTipActivity's three info TextViews and the enter button by id, routes the button's
 * clicks to onViewClicked, and clears them again in unbind.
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

public class AuthTipActivity_ViewBinding implements Unbinder {
  private AuthTipActivity target;

  private View view2131230970;

  @UiThread
  public AuthTipActivity_ViewBinding(AuthTipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthTipActivity_ViewBinding(final AuthTipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one call. These fields get no listener, so no
    // view field is kept for them.
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_for_person = Utils.findRequiredViewAsType(source, R.id.tv_for_person, "field 'tv_for_person'", TextView.class);
    target.tv_for_en = Utils.findRequiredViewAsType(source, R.id.tv_for_en, "field 'tv_for_en'", TextView.class);
    // The button has no field in the activity, so the view is held only in view2131230970, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.enter_certification_btn, "method 'onViewClicked'");
    view2131230970 = view;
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
    AuthTipActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_info = null;
    target.tv_for_person = null;
    target.tv_for_en = null;

    view2131230970.setOnClickListener(null);
    view2131230970 = null;
  }
}
