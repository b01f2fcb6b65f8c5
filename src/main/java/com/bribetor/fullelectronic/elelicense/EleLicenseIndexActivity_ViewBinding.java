/*
 * Attaches EleLicenseIndexActivity's six LinearLayout fields to their views and wires each view's
 * click to onViewClicked. Each view is found once, cast to LinearLayout and stored in the activity
 * field. It is also kept in a private view field here, so unbind can remove the listener that was
 * set. Every click goes through DebouncingOnClickListener, which drops a repeat click that arrives
 * before the previous one is let through again. unbind clears the activity's fields and the
 * listeners and may run only once.
 */
package com.bribetor.fullelectronic.elelicense;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class EleLicenseIndexActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
   */
  private EleLicenseIndexActivity target;

  /**
   * Held only so unbind can reach the certification tile and clear its listener; the five view
   * fields below serve the same purpose for the other tiles.
   */
  private View view2131230889;

  private View view2131231106;

  private View view2131230963;

  private View view2131230962;

  private View view2131230848;

  private View view2131231143;

  @UiThread
  public EleLicenseIndexActivity_ViewBinding(EleLicenseIndexActivity target) {
    // Uses the whole decor view as the search root, so each id only has to be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EleLicenseIndexActivity_ViewBinding(final EleLicenseIndexActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and castView throws if the view is
    // not a LinearLayout, so a layout change fails at bind time instead of on click.
    view = Utils.findRequiredView(source, R.id.certification_service_linear, "field 'certificationServiceLinear' and method 'onViewClicked'");
    target.certificationServiceLinear = Utils.castView(view, R.id.certification_service_linear, "field 'certificationServiceLinear'", LinearLayout.class);
    view2131230889 = view;
    // The listener passes the clicked view through, and onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_business_linear, "field 'myBusinessLinear' and method 'onViewClicked'");
    target.myBusinessLinear = Utils.castView(view, R.id.my_business_linear, "field 'myBusinessLinear'", LinearLayout.class);
    view2131231106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ent_home_showpic_linear, "field 'entHomeShowpicLinear' and method 'onViewClicked'");
    target.entHomeShowpicLinear = Utils.castView(view, R.id.ent_home_showpic_linear, "field 'entHomeShowpicLinear'", LinearLayout.class);
    view2131230963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ent_admin_linear, "field 'entAdminLinear' and method 'onViewClicked'");
    target.entAdminLinear = Utils.castView(view, R.id.ent_admin_linear, "field 'entAdminLinear'", LinearLayout.class);
    view2131230962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_consignment_linear, "field 'businessConsignmentLinear' and method 'onViewClicked'");
    target.businessConsignmentLinear = Utils.castView(view, R.id.business_consignment_linear, "field 'businessConsignmentLinear'", LinearLayout.class);
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.paper_license_linear, "field 'paperLicenseLinear' and method 'onViewClicked'");
    target.paperLicenseLinear = Utils.castView(view, R.id.paper_license_linear, "field 'paperLicenseLinear'", LinearLayout.class);
    view2131231143 = view;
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
    EleLicenseIndexActivity target = this.target;
    // A second unbind fails here, before it could touch view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.certificationServiceLinear = null;
    target.myBusinessLinear = null;
    target.entHomeShowpicLinear = null;
    target.entAdminLinear = null;
    target.businessConsignmentLinear = null;
    target.paperLicenseLinear = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity,
    // which holds target.
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
    view2131231106.setOnClickListener(null);
    view2131231106 = null;
    view2131230963.setOnClickListener(null);
    view2131230963 = null;
    view2131230962.setOnClickListener(null);
    view2131230962 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
    view2131231143.setOnClickListener(null);
    view2131231143 = null;
  }
}
