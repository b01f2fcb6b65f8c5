/*
 * Connects the seven clickable views of MainActivity's layout to its onViewClicked handler and
 * undoes this on unbind. Each view is looked up by id and given a click listener that forwards the
 * clicked view. Each is also kept in a field so that unbind can detach the listener and drop the
 * reference.
 */
package com.bribetor.fullelectronic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Held only so that unbind can remove the listener; the other six view fields serve the same
   * purpose.
   */
  private View personCerView;

  private View businessConfirmView;

  private View progressRoteView;

  private View eleLicenseView;

  private View multipleView;

  private View guideView;

  private View quitLoginView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The lookup root defaults to the window's decor view, which covers the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, naming onViewClicked in the message, so a layout missing any of
    // the seven entries fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.person_cer_linear, "method 'onViewClicked'");
    personCerView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through so that onViewClicked can switch on its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_confirm_linear, "method 'onViewClicked'");
    businessConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.progress_rote_linear, "method 'onViewClicked'");
    progressRoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ele_license_linear, "method 'onViewClicked'");
    eleLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.multiple_linear, "method 'onViewClicked'");
    multipleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_linear, "method 'onViewClicked'");
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_login, "method 'onViewClicked'");
    quitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice is refused because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the fields are nulled, so the views no longer hold the handler
    // and, through it, the activity.
    personCerView.setOnClickListener(null);
    personCerView = null;
    businessConfirmView.setOnClickListener(null);
    businessConfirmView = null;
    progressRoteView.setOnClickListener(null);
    progressRoteView = null;
    eleLicenseView.setOnClickListener(null);
    eleLicenseView = null;
    multipleView.setOnClickListener(null);
    multipleView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    quitLoginView.setOnClickListener(null);
    quitLoginView = null;
  }
}
