/*
 * Looks up each ButterKnife-bound view by id, either in a given root or in the activity's decor
 * view, and assigns it to the matching AgentListActivity field. A missing view or one of the wrong
 * type fails when binding. unbind nulls the same fields and throws if it is called a second time.
 * The dropdown button and column fields are not set here; the activity assigns them in
 * initDropMenu.
 */
package com.bribetor.fullelectronic.MaterialUploading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.views.CustomSearchBar;

public class AgentListActivity_ViewBinding implements Unbinder {
  private AgentListActivity target;

  @UiThread
  public AgentListActivity_ViewBinding(AgentListActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgentListActivity_ViewBinding(AgentListActivity target, View source) {
    this.target = target;

    target.contentRecycler = Utils.findRequiredViewAsType(source, R.id.main_recyclerView, "field 'contentRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    target.mCustomSearchBar = Utils.findRequiredViewAsType(source, R.id.custom_search, "field 'mCustomSearchBar'", CustomSearchBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentListActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRecycler = null;
    target.mRefreshLayout = null;
    target.empty = null;
    target.mask = null;
    target.mCustomSearchBar = null;
    target.mToolbar = null;
  }
}
