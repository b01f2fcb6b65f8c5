/*
 * Connects CertificationServiceActivity.serviceList to the service_list view and clears it on
 * unbind. The one-argument constructor searches from the activity's window decor view, and the
 * two-argument form searches any given root. The lookup throws if the view is missing or is not a
 * ListView. unbind works once; a second call throws because target is already null.
 */
package com.bribetor.fullelectronic.elelicense;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class CertificationServiceActivity_ViewBinding implements Unbinder {
  private CertificationServiceActivity target;

  @UiThread
  public CertificationServiceActivity_ViewBinding(CertificationServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationServiceActivity_ViewBinding(CertificationServiceActivity target, View source) {
    this.target = target;

    target.serviceList = Utils.findRequiredViewAsType(source, R.id.service_list, "field 'serviceList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceList = null;
  }
}
