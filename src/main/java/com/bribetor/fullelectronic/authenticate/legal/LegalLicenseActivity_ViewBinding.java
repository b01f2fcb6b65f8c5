/*
 * Binds the license-photo screen's views to fields of LegalLicenseActivity and routes clicks on
 * shoot, retake and upload to its onViewClicked(View), which switches on the view id. The three
 * clickable views are kept in this binding's fields so that unbind can remove their listeners.
 * unbind clears every bound field on the activity and may run only once.
 */
package com.bribetor.fullelectronic.authenticate.legal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class LegalLicenseActivity_ViewBinding implements Unbinder {
  private LegalLicenseActivity target;

  /**
   * Holds the click_to_shoot view for listener removal. The following two fields hold
   * refresh_to_shoot and apply_to_upload.
   */
  private View view2131230894;

  private View view2131231204;

  private View view2131230768;

  @UiThread
  public LegalLicenseActivity_ViewBinding(LegalLicenseActivity target) {
    // Starts the search at the decor view, which works only after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalLicenseActivity_ViewBinding(final LegalLicenseActivity target, View source) {
    this.target = target;

    View view;
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.positivePageLinear = Utils.findRequiredViewAsType(source, R.id.positive_page_linear, "field 'positivePageLinear'", LinearLayout.class);
    target.backGroundImgview = Utils.findRequiredViewAsType(source, R.id.back_ground_imgview, "field 'backGroundImgview'", ImageView.class);
    target.idcardImgview = Utils.findRequiredViewAsType(source, R.id.idcard_imgview, "field 'idcardImgview'", ImageView.class);
    // The field-and-method text names both bindings, so an error for a missing view identifies
    // what needed it.
    view = Utils.findRequiredView(source, R.id.click_to_shoot, "field 'clickToShoot' and method 'onViewClicked'");
    target.clickToShoot = Utils.castView(view, R.id.click_to_shoot, "field 'clickToShoot'", TextView.class);
    view2131230894 = view;
    // The debounced listener passes the clicked view on, so the single target method can tell the
    // three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_to_shoot, "field 'refreshToShoot' and method 'onViewClicked'");
    target.refreshToShoot = Utils.castView(view, R.id.refresh_to_shoot, "field 'refreshToShoot'", TextView.class);
    view2131231204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_to_upload, "field 'applyToUpload' and method 'onViewClicked'");
    target.applyToUpload = Utils.castView(view, R.id.apply_to_upload, "field 'applyToUpload'", TextView.class);
    view2131230768 = view;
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
    LegalLicenseActivity target = this.target;
    // The first call sets target to null, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.positivePageLinear = null;
    target.backGroundImgview = null;
    target.idcardImgview = null;
    target.clickToShoot = null;
    target.refreshToShoot = null;
    target.applyToUpload = null;

    // Listeners are removed before the references are cleared, since each anonymous listener
    // captures the activity.
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131231204.setOnClickListener(null);
    view2131231204 = null;
    view2131230768.setOnClickListener(null);
    view2131230768 = null;
  }
}
