/*
 * Connects a PersonLicenseActivity to its layout: the constructor looks up each required view
 * under a root view, stores it in the matching activity field, and routes clicks on seven views to
 * the activity's single onViewClicked handler. The seven views are the validity type, start time,
 * deadline, nation, birthday, sex and submit views. unbind reverses this by clearing the activity
 * fields, detaching every listener it installed and dropping its own references. unbind may run
 * only once per instance, and it runs after the constructor has bound everything.
 */
package com.bribetor.fullelectronic.authenticate.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class PersonLicenseActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that null to detect a second unbind
   * call.
   */
  private PersonLicenseActivity target;

  /**
   * Each viewNNN field keeps one view that received a click listener, so unbind can detach exactly
   * those listeners later; views without listeners are not kept here.
   */
  private View view2131230888;

  private View view2131230882;

  private View view2131230877;

  private View view2131231157;

  private View view2131231152;

  private View view2131231160;

  private View view2131231296;

  @UiThread
  public PersonLicenseActivity_ViewBinding(PersonLicenseActivity target) {
    // With only the activity given, the root is the window's decor view, so lookups search the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonLicenseActivity_ViewBinding(final PersonLicenseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under the root or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.cerIssuingAuthority = Utils.findRequiredViewAsType(source, R.id.cer_issuing_authority, "field 'cerIssuingAuthority'", EditText.class);
    // The view is fetched once and then cast, because the same instance must both fill the field
    // and carry the listener.
    view = Utils.findRequiredView(source, R.id.cer_validity_type, "field 'cerValidityType' and method 'onViewClicked'");
    target.cerValidityType = Utils.castView(view, R.id.cer_validity_type, "field 'cerValidityType'", TextView.class);
    view2131230888 = view;
    // A debouncing listener swallows rapid repeat taps, so one quick double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cerValidity = Utils.findRequiredViewAsType(source, R.id.cer_validity, "field 'cerValidity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cer_start_time, "field 'cerStartTime' and method 'onViewClicked'");
    target.cerStartTime = Utils.castView(view, R.id.cer_start_time, "field 'cerStartTime'", TextView.class);
    view2131230882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cer_dead_line, "field 'cerDeadLine' and method 'onViewClicked'");
    target.cerDeadLine = Utils.castView(view, R.id.cer_dead_line, "field 'cerDeadLine'", TextView.class);
    view2131230877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cerDateLinear = Utils.findRequiredViewAsType(source, R.id.cer_date_linear, "field 'cerDateLinear'", LinearLayout.class);
    target.personHouseAdd = Utils.findRequiredViewAsType(source, R.id.person_houseadd, "field 'personHouseAdd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.person_nation, "field 'personNation' and method 'onViewClicked'");
    target.personNation = Utils.castView(view, R.id.person_nation, "field 'personNation'", TextView.class);
    view2131231157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_birthday, "field 'personBitrhday' and method 'onViewClicked'");
    target.personBitrhday = Utils.castView(view, R.id.person_birthday, "field 'personBitrhday'", TextView.class);
    view2131231152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_sex, "field 'personSex' and method 'onViewClicked'");
    target.personSex = Utils.castView(view, R.id.person_sex, "field 'personSex'", TextView.class);
    view2131231160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field infoLinear is filled from the id info_, whose name differs from the field's.
    target.infoLinear = Utils.findRequiredViewAsType(source, R.id.info_, "field 'infoLinear'", LinearLayout.class);
    // The submit button has no field in the activity; it is looked up only so a click handler can
    // be attached and later removed.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onViewClicked'");
    view2131231296 = view;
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
    // The target is copied to a local before the field is nulled, so the fields can still be
    // cleared after the guard.
    PersonLicenseActivity target = this.target;
    // A second unbind finds target already null and fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven bound fields are nulled so the activity stops referencing views from the old
    // layout.
    target.cerIssuingAuthority = null;
    target.cerValidityType = null;
    target.cerValidity = null;
    target.cerStartTime = null;
    target.cerDeadLine = null;
    target.cerDateLinear = null;
    target.personHouseAdd = null;
    target.personNation = null;
    target.personBitrhday = null;
    target.personSex = null;
    target.infoLinear = null;

    // The anonymous listeners capture the activity, so removing them keeps the views from holding
    // the activity alive after unbind.
    view2131230888.setOnClickListener(null);
    view2131230888 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
    view2131231157.setOnClickListener(null);
    view2131231157 = null;
    view2131231152.setOnClickListener(null);
    view2131231152 = null;
    view2131231160.setOnClickListener(null);
    view2131231160 = null;
    view2131231296.setOnClickListener(null);
    view2131231296 = null;
  }
}
