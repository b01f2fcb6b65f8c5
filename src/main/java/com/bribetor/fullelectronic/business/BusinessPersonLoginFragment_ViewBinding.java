/*
 * Connects BusinessPersonLoginFragment to its layout. The constructor looks up each required view
 * by id and stores it in the fragment's fields. It also attaches click listeners to the get-code
 * and login buttons that forward to onViewClicked. unbind reverses all of this, nulling the
 * fragment's fields and detaching both listeners; it may run only once per binding.
 */
package com.bribetor.fullelectronic.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class BusinessPersonLoginFragment_ViewBinding implements Unbinder {
  private BusinessPersonLoginFragment target;

  /**
   * The two button references are kept only so unbind can remove their listeners.
   */
  private View view2131230839;

  private View view2131230840;

  @UiThread
  public BusinessPersonLoginFragment_ViewBinding(final BusinessPersonLoginFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.busPersonName = Utils.findRequiredViewAsType(source, R.id.bus_person_name, "field 'busPersonName'", EditText.class);
    target.busPersonCerno = Utils.findRequiredViewAsType(source, R.id.bus_person_cerno, "field 'busPersonCerno'", EditText.class);
    target.busPersonTel = Utils.findRequiredViewAsType(source, R.id.bus_person_tel, "field 'busPersonTel'", EditText.class);
    target.busPersonValicode = Utils.findRequiredViewAsType(source, R.id.bus_person_valicode, "field 'busPersonValicode'", EditText.class);
    target.busPersonTime = Utils.findRequiredViewAsType(source, R.id.bus_person_time, "field 'busPersonTime'", TextView.class);
    target.busPersonMember = Utils.findRequiredViewAsType(source, R.id.bus_person_member, "field 'busPersonMember'", CheckBox.class);
    target.busPersonTip = Utils.findRequiredViewAsType(source, R.id.bus_person_tip, "field 'busPersonTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bus_person_get_valicode, "method 'onViewClicked'");
    view2131230839 = view;
    // DebouncingOnClickListener filters rapid repeat taps before they reach onViewClicked, so a
    // double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bus_person_login, "method 'onViewClicked'");
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessPersonLoginFragment target = this.target;
    // A second call throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.busPersonName = null;
    target.busPersonCerno = null;
    target.busPersonTel = null;
    target.busPersonValicode = null;
    target.busPersonTime = null;
    target.busPersonMember = null;
    target.busPersonTip = null;

    // Detaching the listeners drops their references to the target fragment once the view is
    // destroyed.
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230840.setOnClickListener(null);
    view2131230840 = null;
  }
}
