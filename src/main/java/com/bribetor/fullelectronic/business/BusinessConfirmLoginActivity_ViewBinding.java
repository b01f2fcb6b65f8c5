/*
 * Connects a BusinessConfirmLoginActivity to its two tab buttons. Both buttons are stored in the
 * activity's fields and get debounced listeners that forward to onViewClicked. unbind nulls those
 * fields and detaches the listeners, and may run only once.
 */
package com.bribetor.fullelectronic.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class BusinessConfirmLoginActivity_ViewBinding implements Unbinder {
	private BusinessConfirmLoginActivity target;

	private View view2131231159;
	private View view2131231054;

	@UiThread
	public BusinessConfirmLoginActivity_ViewBinding(
			BusinessConfirmLoginActivity target) {
		// Uses the decor view as the search root, so the content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BusinessConfirmLoginActivity_ViewBinding(
			final BusinessConfirmLoginActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.person_select_btn,
				"field 'personSelectBtn' and method 'onViewClicked'");
		target.personSelectBtn = Utils.castView(view, R.id.person_select_btn,
				"field 'personSelectBtn'", TextView.class);
		// Stored separately so unbind can still reach the view after the activity's field has been
		// nulled.
		view2131231159 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.legal_select_btn,
				"field 'legalSelectBtn' and method 'onViewClicked'");
		target.legalSelectBtn = Utils.castView(view, R.id.legal_select_btn,
				"field 'legalSelectBtn'", TextView.class);
		view2131231054 = view;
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
		BusinessConfirmLoginActivity target = this.target;
		// The first unbind nulls target, so a second call fails here.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.personSelectBtn = null;
		target.legalSelectBtn = null;

		// Detaching the listeners drops their references to the activity.
		view2131231159.setOnClickListener(null);
		view2131231159 = null;
		view2131231054.setOnClickListener(null);
		view2131231054 = null;
	}
}
