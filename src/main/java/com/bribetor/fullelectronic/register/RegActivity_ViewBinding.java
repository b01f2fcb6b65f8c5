/*
 * Attaches each named view field of a RegActivity to the view with the matching layout id, and
 * sets the fields back to null on unbind. The one-argument constructor searches the window's decor
 * view, so the activity's content view must already be set when it runs. Each lookup is required.
 * A missing id or a view of the wrong type fails during binding, and the quoted field name goes
 * into the error message. unbind works once per binding.
 */
package com.bribetor.fullelectronic.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.register.views.RegItemView;

public class RegActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. A null value means the bindings have already been
     * cleared.
     */
    private RegActivity target;

    @UiThread
    public RegActivity_ViewBinding(RegActivity target) {
        // The decor view holds the whole window hierarchy, so any id set by setContentView can be
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegActivity_ViewBinding(RegActivity target, View source) {
        this.target = target;

        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", RegItemView.class);
        target.mCerNoView = Utils.findRequiredViewAsType(source, R.id.cer_no, "field 'mCerNoView'", RegItemView.class);
        target.mSexView = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSexView'", RegItemView.class);
        target.mBirthdayView = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthdayView'", RegItemView.class);
        target.mNationalView = Utils.findRequiredViewAsType(source, R.id.national, "field 'mNationalView'", RegItemView.class);
        target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressView'", RegItemView.class);
        target.mCerTypeView = Utils.findRequiredViewAsType(source, R.id.cer_type, "field 'mCerTypeView'", RegItemView.class);
        target.mCerTimeStartView = Utils.findRequiredViewAsType(source, R.id.cer_time_start, "field 'mCerTimeStartView'", RegItemView.class);
        target.mCerTimeEndView = Utils.findRequiredViewAsType(source, R.id.cer_time_end, "field 'mCerTimeEndView'", RegItemView.class);
        target.mCerAuthView = Utils.findRequiredViewAsType(source, R.id.cer_auth, "field 'mCerAuthView'", RegItemView.class);
        target.mAccountView = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccountView'", RegItemView.class);
        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneView'", RegItemView.class);
        target.mCodeView = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeView'", EditText.class);
        target.mGetCodeView = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'mGetCodeView'", TextView.class);
        target.mRegisterView = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegisterView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegActivity target = this.target;
        // The target is read and nulled before the fields are cleared, so a second unbind call
        // always reaches this throw and never runs the clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameView = null;
        target.mCerNoView = null;
        target.mSexView = null;
        target.mBirthdayView = null;
        target.mNationalView = null;
        target.mAddressView = null;
        target.mCerTypeView = null;
        target.mCerTimeStartView = null;
        target.mCerTimeEndView = null;
        target.mCerAuthView = null;
        target.mAccountView = null;
        target.mPhoneView = null;
        target.mCodeView = null;
        target.mGetCodeView = null;
        target.mRegisterView = null;
    }
}
