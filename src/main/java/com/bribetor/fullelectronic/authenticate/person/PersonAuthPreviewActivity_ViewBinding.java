/*
 * Binds PersonAuthPreviewActivity's five view fields to their layout views and routes clicks on
 * the resubmit and return buttons to its onViewClicked. The constructor looks up each required
 * view in the given root and casts it to the field's type. unbind clears those fields and both
 * listeners, and may be called only once.
 */
package com.bribetor.fullelectronic.authenticate.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class PersonAuthPreviewActivity_ViewBinding implements Unbinder {
  private PersonAuthPreviewActivity target;

  private View view7f0801e9;

  private View view7f0801e1;

  @UiThread
  public PersonAuthPreviewActivity_ViewBinding(PersonAuthPreviewActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonAuthPreviewActivity_ViewBinding(final PersonAuthPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.adviseImg = Utils.findRequiredViewAsType(source, R.id.advise_img, "field 'adviseImg'", ImageView.class);
    target.adviseTip = Utils.findRequiredViewAsType(source, R.id.advise_tip, "field 'adviseTip'", TextView.class);
    // The same view is also kept in view7f0801e9 so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.resubmit_btn, "field 'resubmitBtn' and method 'onViewClicked'");
    target.resubmitBtn = Utils.castView(view, R.id.resubmit_btn, "field 'resubmitBtn'", TextView.class);
    view7f0801e9 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reback_index_btn, "field 'rebackIndexBtn' and method 'onViewClicked'");
    target.rebackIndexBtn = Utils.castView(view, R.id.reback_index_btn, "field 'rebackIndexBtn'", TextView.class);
    view7f0801e1 = view;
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
    PersonAuthPreviewActivity target = this.target;
    // A second call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.adviseImg = null;
    target.adviseTip = null;
    target.resubmitBtn = null;
    target.rebackIndexBtn = null;

    // Clearing the listeners drops the references to the activity held by the anonymous listener
    // objects.
    view7f0801e9.setOnClickListener(null);
    view7f0801e9 = null;
    view7f0801e1.setOnClickListener(null);
    view7f0801e1 = null;
  }
}
