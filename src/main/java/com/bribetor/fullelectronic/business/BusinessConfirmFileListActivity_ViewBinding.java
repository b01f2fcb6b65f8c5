/*
 * Binds the activity's list view by id and clears that field again on unbind.
 */
package com.bribetor.fullelectronic.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class BusinessConfirmFileListActivity_ViewBinding implements Unbinder {
  private BusinessConfirmFileListActivity target;

  @UiThread
  public BusinessConfirmFileListActivity_ViewBinding(BusinessConfirmFileListActivity target) {
    // Looks the view up under the window's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessConfirmFileListActivity_ViewBinding(BusinessConfirmFileListActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or the view is not a ListView.
    target.businessFileListview = Utils.findRequiredViewAsType(source, R.id.business_file_listview, "field 'businessFileListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessConfirmFileListActivity target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.businessFileListview = null;
  }
}
