/*
 * Wires CertificateActivity's view fields and click handling to the views of its layout. Five
 * views, namely the ID-number panel, its visibility toggle, the front and back ID images and the
 * action button, are assigned to fields and given a DebouncingOnClickListener that forwards to
 * target.click, so one method handles all five and tells them apart by the view passed in. Each of
 * those five views is also kept in a field of its own, because unbind must remove the listeners as
 * well as null the activity's fields. The other lookups only assign fields. The one-argument
 * constructor searches the decor view, so the content view must already be set.
 */
package com.bribetor.fullelectronic.aliveness;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.views.AvatarImageView;
import com.bribetor.fullelectronic.views.InputEntry;
import com.bribetor.fullelectronic.views.StepBar;

public class CertificateActivity_ViewBinding implements Unbinder {
  private CertificateActivity target;
  /**
   * These five fields exist only so unbind can reach the views that got a listener.
   */
  private View panelCerNoClick;

  private View cerNoVisibleClick;

  private View cerFrontClick;

  private View cerBackClick;

  private View actionBtnClick;

  @UiThread
  public CertificateActivity_ViewBinding(CertificateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity_ViewBinding(final CertificateActivity target, View source) {
    this.target = target;

    // Reused for each view that also needs a listener: found without a type, cast to the field's
    // type, kept for unbind, then given the listener.
    View view;
    target.mAlivenessView = Utils.findRequiredViewAsType(source, R.id.panel_icon, "field 'mAlivenessView'", AvatarImageView.class);
    target.mPanelName = Utils.findRequiredViewAsType(source, R.id.panel_name, "field 'mPanelName'", TextView.class);
    // The description names both the field and the click method; it is used in the exception
    // thrown when the ID is missing.
    view = Utils.findRequiredView(source, R.id.panel_cer_no, "field 'mPanelCerNo' and method 'click'");
    // castView throws when the found view is not of the requested type, so a layout change of view
    // class fails here rather than later.
    target.mPanelCerNo = Utils.castView(view, R.id.panel_cer_no, "field 'mPanelCerNo'", TextView.class);
    panelCerNoClick = view;
    // ButterKnife's debouncing blocks further clicks on any debounced view until a reset posted on
    // the main thread runs, so a fast double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which lets click switch on its ID.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cer_no_visible, "field 'mCerNoVisibleView' and method 'click'");
    target.mCerNoVisibleView = Utils.castView(view, R.id.cer_no_visible, "field 'mCerNoVisibleView'", AppCompatImageView.class);
    cerNoVisibleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mPanelCerTime = Utils.findRequiredViewAsType(source, R.id.panel_cer_time, "field 'mPanelCerTime'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.action_tips, "field 'mTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cer_front, "field 'mCerFront' and method 'click'");
    target.mCerFront = Utils.castView(view, R.id.cer_front, "field 'mCerFront'", ImageView.class);
    cerFrontClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cer_back, "field 'mCerBack' and method 'click'");
    target.mCerBack = Utils.castView(view, R.id.cer_back, "field 'mCerBack'", ImageView.class);
    cerBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'mActionBtn' and method 'click'");
    target.mActionBtn = Utils.castView(view, R.id.action_btn, "field 'mActionBtn'", TextView.class);
    actionBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From here on, views are only assigned to fields; none of them gets a listener from this
    // class.
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'mUserInfo'", ViewGroup.class);
    target.mStep = Utils.findRequiredViewAsType(source, R.id.opt_tips, "field 'mStep'", StepBar.class);
    target.loginNameView = Utils.findRequiredViewAsType(source, R.id.loginName, "field 'loginNameView'", InputEntry.class);
    target.phoneNumView = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNumView'", InputEntry.class);
    target.userStateView = Utils.findRequiredViewAsType(source, R.id.userState, "field 'userStateView'", InputEntry.class);
    target.regTypeView = Utils.findRequiredViewAsType(source, R.id.regType, "field 'regTypeView'", InputEntry.class);
    target.authTagView = Utils.findRequiredViewAsType(source, R.id.authTag, "field 'authTagView'", InputEntry.class);
    target.sexView = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sexView'", InputEntry.class);
    target.birthdayView = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthdayView'", InputEntry.class);
    target.nationalView = Utils.findRequiredViewAsType(source, R.id.national, "field 'nationalView'", InputEntry.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressView'", InputEntry.class);
    target.notorgView = Utils.findRequiredViewAsType(source, R.id.notorg, "field 'notorgView'", InputEntry.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateActivity target = this.target;
    // Checking and clearing target first makes a second unbind throw instead of clearing a binding
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlivenessView = null;
    target.mPanelName = null;
    target.mPanelCerNo = null;
    target.mCerNoVisibleView = null;
    target.mPanelCerTime = null;
    target.mTips = null;
    target.mCerFront = null;
    target.mCerBack = null;
    target.mActionBtn = null;
    target.mUserInfo = null;
    target.mStep = null;
    target.loginNameView = null;
    target.phoneNumView = null;
    target.userStateView = null;
    target.regTypeView = null;
    target.authTagView = null;
    target.sexView = null;
    target.birthdayView = null;
    target.nationalView = null;
    target.addressView = null;
    target.notorgView = null;

    // Each listener captures the activity, so it is removed from its view before the view field is
    // dropped.
    panelCerNoClick.setOnClickListener(null);
    panelCerNoClick = null;
    cerNoVisibleClick.setOnClickListener(null);
    cerNoVisibleClick = null;
    cerFrontClick.setOnClickListener(null);
    cerFrontClick = null;
    cerBackClick.setOnClickListener(null);
    cerBackClick = null;
    actionBtnClick.setOnClickListener(null);
    actionBtnClick = null;
  }
}
