/*
 * Wires MineFragment to its view tree: login_mask is both assigned to mMask and given a click
 * listener, while switch_user, exit_login, share and about only get listeners. All five forward
 * the tapped view to onBtnClick through a DebouncingOnClickListener. Each view is kept in a field
 * so unbind can remove its listener; unbind also nulls mMask and throws if it is called a second
 * time.
 */
package com.bribetor.fullelectronic.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View view2131624358;

  private View view2131624357;

  private View view2131624359;

  private View view2131624360;

  private View view2131624361;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if login_mask is not in the layout, rather than at first use.
    view = Utils.findRequiredView(source, R.id.login_mask, "field 'mMask' and method 'onBtnClick'");
    target.mMask = view;
    view2131624358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so onBtnClick can switch on its id.
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_user, "method 'onBtnClick'");
    view2131624357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_login, "method 'onBtnClick'");
    view2131624359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onBtnClick'");
    view2131624360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onBtnClick'");
    view2131624361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMask = null;

    // Every listener set in the constructor is detached here, in the same order.
    view2131624358.setOnClickListener(null);
    view2131624358 = null;
    view2131624357.setOnClickListener(null);
    view2131624357 = null;
    view2131624359.setOnClickListener(null);
    view2131624359 = null;
    view2131624360.setOnClickListener(null);
    view2131624360 = null;
    view2131624361.setOnClickListener(null);
    view2131624361 = null;
  }
}
