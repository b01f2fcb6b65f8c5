/*
 * Looks up the fragment's views by resource id, stores them in its annotated fields, and gives the
 * get-code and login buttons click listeners that both call onViewClicked. unbind reverses this by
 * nulling every field and detaching both listeners. It can succeed only once per binding.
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

public class BusinessLegalLoginFragment_ViewBinding implements Unbinder {
  private BusinessLegalLoginFragment target;

  /**
   * Kept so that unbind can remove the get-code button's listener; the next field does the same
   * for the login button.
   */
  private View view2131230831;

  private View view2131230832;

  @UiThread
  public BusinessLegalLoginFragment_ViewBinding(final BusinessLegalLoginFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type; the string names the field in that error.
    target.busLegalEntname = Utils.findRequiredViewAsType(source, R.id.bus_legal_entname, "field 'busLegalEntname'", EditText.class);
    target.busLegalBlicno = Utils.findRequiredViewAsType(source, R.id.bus_legal_blicno, "field 'busLegalBlicno'", EditText.class);
    target.busLegalCerno = Utils.findRequiredViewAsType(source, R.id.bus_legal_cerno, "field 'busLegalCerno'", EditText.class);
    target.busLegalTel = Utils.findRequiredViewAsType(source, R.id.bus_legal_tel, "field 'busLegalTel'", EditText.class);
    target.busLegalValicode = Utils.findRequiredViewAsType(source, R.id.bus_legal_valicode, "field 'busLegalValicode'", EditText.class);
    target.busLegalTime = Utils.findRequiredViewAsType(source, R.id.bus_legal_time, "field 'busLegalTime'", TextView.class);
    target.busLegalMember = Utils.findRequiredViewAsType(source, R.id.bus_legal_member, "field 'busLegalMember'", CheckBox.class);
    target.busLegalTip = Utils.findRequiredViewAsType(source, R.id.bus_legal_tip, "field 'busLegalTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bus_legal_get_valicode, "method 'onViewClicked'");
    view2131230831 = view;
    // ButterKnife's debouncing listener ignores clicks arriving before its posted reset runs,
    // which keeps rapid taps from starting duplicate network threads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bus_legal_login, "method 'onViewClicked'");
    view2131230832 = view;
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
    BusinessLegalLoginFragment target = this.target;
    // A null target means unbind already ran; clearing the target first makes any second call fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.busLegalEntname = null;
    target.busLegalBlicno = null;
    target.busLegalCerno = null;
    target.busLegalTel = null;
    target.busLegalValicode = null;
    target.busLegalTime = null;
    target.busLegalMember = null;
    target.busLegalTip = null;

    // Detaching the listeners drops their references to the fragment, so the buttons no longer
    // reach it after unbinding.
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
  }
}
