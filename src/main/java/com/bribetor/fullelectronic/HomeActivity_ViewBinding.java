/*
 * Wires HomeActivity's three annotated view fields to the views of its layout and clears them
 * again on unbind.
 */
package com.bribetor.fullelectronic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.bribetor.fullelectronic.views.CustomViewPager;
import com.bribetor.fullelectronic.views.PanelToolbar;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no explicit source view, the lookup runs over the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'mPager'", CustomViewPager.class);
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.home_navigation, "field 'mNavigation'", BottomNavigationBar.class);
    target.mPanelToolbar = Utils.findRequiredViewAsType(source, R.id.panel_toolbar, "field 'mPanelToolbar'", PanelToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind is refused, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mNavigation = null;
    target.mPanelToolbar = null;
  }
}
