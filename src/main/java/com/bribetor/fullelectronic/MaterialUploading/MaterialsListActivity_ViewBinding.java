/*
 * Looks up five views of MaterialsListActivity (the list, the refresh layout, the empty
 * placeholder, the panel title and the panel summary) in a view hierarchy and stores them in its
 * fields. unbind then clears them. The one-argument constructor searches the activity's decor
 * view, and a binding can be unbound only once.
 */
package com.bribetor.fullelectronic.MaterialUploading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class MaterialsListActivity_ViewBinding implements Unbinder {
  private MaterialsListActivity target;

  @UiThread
  public MaterialsListActivity_ViewBinding(MaterialsListActivity target) {
    // The decor view covers the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialsListActivity_ViewBinding(MaterialsListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type.
    target.contentRecycler = Utils.findRequiredViewAsType(source, R.id.main_recyclerView, "field 'contentRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
    target.mPanelTitle = Utils.findRequiredViewAsType(source, R.id.panel_title, "field 'mPanelTitle'", TextView.class);
    target.mPanelSummary = Utils.findRequiredViewAsType(source, R.id.panel_summary, "field 'mPanelSummary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialsListActivity target = this.target;
    // Nulling target first makes a repeated unbind throw rather than act twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's references to its views.
    target.contentRecycler = null;
    target.mRefreshLayout = null;
    target.empty = null;
    target.mPanelTitle = null;
    target.mPanelSummary = null;
  }
}
