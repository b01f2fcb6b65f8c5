/*
 * ButterKnife binding for EntAdminstratorActivity. The one-argument constructor uses the window's
 * decor view as the search root, and the two-argument constructor sets adminList from
 * R.id.admin_list, failing if that view is absent or is not a ListView.
 */
package com.bribetor.fullelectronic.elelicense;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class EntAdminstratorActivity_ViewBinding implements Unbinder {
  private EntAdminstratorActivity target;

  @UiThread
  public EntAdminstratorActivity_ViewBinding(EntAdminstratorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntAdminstratorActivity_ViewBinding(EntAdminstratorActivity target, View source) {
    this.target = target;

    target.adminList = Utils.findRequiredViewAsType(source, R.id.admin_list, "field 'adminList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntAdminstratorActivity target = this.target;
    // unbind clears target before nulling adminList, so a second call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adminList = null;
  }
}
