/*
 * Connects the fragment to its inflated layout. It looks up each view by id, assigns it to the
 * fragment's package-visible fields, and routes clicks on the get-code and login buttons to
 * onViewClicked. unbind undoes this by nulling the fragment's view fields and removing both click
 * listeners; calling it a second time throws IllegalStateException.
 */
package com.bribetor.fullelectronic.authenticate.fragment;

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

public class PersonAuthLoginFragment_ViewBinding implements Unbinder {
  private PersonAuthLoginFragment target;

  /**
   * The two button views are kept so unbind can remove their listeners.
   */
  private View view2131230786;

  private View view2131230787;

  @UiThread
  public PersonAuthLoginFragment_ViewBinding(final PersonAuthLoginFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change fails here instead of later.
    target.authPersonName = Utils.findRequiredViewAsType(source, R.id.auth_person_name, "field 'authPersonName'", EditText.class);
    target.authPersonCerno = Utils.findRequiredViewAsType(source, R.id.auth_person_cerno, "field 'authPersonCerno'", EditText.class);
    target.authPersonTel = Utils.findRequiredViewAsType(source, R.id.auth_person_tel, "field 'authPersonTel'", EditText.class);
    target.authPersonValicode = Utils.findRequiredViewAsType(source, R.id.auth_person_valicode, "field 'authPersonValicode'", EditText.class);
    target.authPersonTime = Utils.findRequiredViewAsType(source, R.id.auth_person_time, "field 'authPersonTime'", TextView.class);
    target.authPersonMember = Utils.findRequiredViewAsType(source, R.id.auth_person_member, "field 'authPersonMember'", CheckBox.class);
    target.authPersonTip = Utils.findRequiredViewAsType(source, R.id.auth_person_tip, "field 'authPersonTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auth_person_get_valicode, "method 'onViewClicked'");
    view2131230786 = view;
    // The debouncing listener collapses rapid repeat taps, which limits duplicate requests from
    // either button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_person_login, "method 'onViewClicked'");
    view2131230787 = view;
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
    PersonAuthLoginFragment target = this.target;
    // target is cleared before anything else, so a second unbind hits the null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment's handler skips view updates that arrive after the view is
    // destroyed.
    target.authPersonName = null;
    target.authPersonCerno = null;
    target.authPersonTel = null;
    target.authPersonValicode = null;
    target.authPersonTime = null;
    target.authPersonMember = null;
    target.authPersonTip = null;

    // Removing the listeners drops their references to the fragment.
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131230787.setOnClickListener(null);
    view2131230787 = null;
  }
}
