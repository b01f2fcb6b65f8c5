/*
 * Connects LegalAuthPreviewActivity's annotated fields and click handler to views in its layout,
 * and undoes that on unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up each id in source and fails if a required view is missing or
 * has the wrong type. It routes both buttons to onViewClicked through debouncing listeners. unbind
 * clears the fields and listeners and may run only once.
 */
package com.bribetor.fullelectronic.authenticate.legal;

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

public class LegalAuthPreviewActivity_ViewBinding implements Unbinder {
  private LegalAuthPreviewActivity target;

  /**
   * Button views kept so unbind can remove their click listeners.
   */
  private View resubmitBtnView;
  private View rebackHomeBtnView;

  @UiThread
  public LegalAuthPreviewActivity_ViewBinding(LegalAuthPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalAuthPreviewActivity_ViewBinding(final LegalAuthPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.adviseImg = Utils.findRequiredViewAsType(source, R.id.advise_img, "field 'adviseImg'", ImageView.class);
    target.adviseTip = Utils.findRequiredViewAsType(source, R.id.advise_tip, "field 'adviseTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.resubmit_btn, "field 'resubmitBtn' and method 'onViewClicked'");
    target.resubmitBtn = Utils.castView(view, R.id.resubmit_btn, "field 'resubmitBtn'", TextView.class);
    resubmitBtnView = view;
    // Clicks pass through a debouncing listener, so rapid repeated taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reback_home_btn, "field 'rebackHomeBtn' and method 'onViewClicked'");
    target.rebackHomeBtn = Utils.castView(view, R.id.reback_home_btn, "field 'rebackHomeBtn'", TextView.class);
    rebackHomeBtnView = view;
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
    LegalAuthPreviewActivity target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.adviseImg = null;
    target.adviseTip = null;
    target.resubmitBtn = null;
    target.rebackHomeBtn = null;

    resubmitBtnView.setOnClickListener(null);
    resubmitBtnView = null;
    rebackHomeBtnView.setOnClickListener(null);
    rebackHomeBtnView = null;
  }
}
