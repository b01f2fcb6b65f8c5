/*
 * Connects a BusinessConfirmListActivity to its layout. The constructor binds the four tab buttons
 * and the list view into the activity's fields. Each tab button gets a debounced listener that
 * forwards to onViewClicked, which branches on the view's id. unbind clears the fields and
 * listeners and fails if it is called a second time. Each button view is kept in a field of its
 * own so its listener can be removed after the activity's fields are nulled.
 */
package com.bribetor.fullelectronic.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class BusinessConfirmListActivity_ViewBinding implements Unbinder {
	private BusinessConfirmListActivity target;

	private View view2131230908;
	private View view2131230907;
	private View view2131231208;
	private View view2131231148;

	@UiThread
	public BusinessConfirmListActivity_ViewBinding(
			BusinessConfirmListActivity target) {
		// Searches from the decor view, so setContentView must already have run or the required
		// lookups throw.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BusinessConfirmListActivity_ViewBinding(
			final BusinessConfirmListActivity target, View source) {
		this.target = target;

		View view;
		// The plain view is kept because it is needed both for the typed field and for removing
		// the listener in unbind.
		view = Utils.findRequiredView(source, R.id.confirming_btn,
				"field 'confirmingBtn' and method 'onViewClicked'");
		target.confirmingBtn = Utils.castView(view, R.id.confirming_btn,
				"field 'confirmingBtn'", TextView.class);
		view2131230908 = view;
		// Every tab shares one handler method; onViewClicked tells the tabs apart by view id, so a
		// new tab id must also be added to its switch.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.resign_btn,
				"field 'resignBtn' and method 'onViewClicked'");
		target.resignBtn = Utils.castView(view, R.id.resign_btn,
				"field 'resignBtn'", TextView.class);
		view2131231208 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.confirmed_btn,
				"field 'confirmedBtn' and method 'onViewClicked'");
		target.confirmedBtn = Utils.castView(view, R.id.confirmed_btn,
				"field 'confirmedBtn'", TextView.class);
		view2131230907 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.passeded_btn,
				"field 'passededBtn' and method 'onViewClicked'");
		target.passededBtn = Utils.castView(view, R.id.passeded_btn,
				"field 'passededBtn'", TextView.class);
		view2131231148 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The list view has no click binding here because the activity sets its own item listener
		// in onCreate.
		target.businessListview = Utils.findRequiredViewAsType(source,
				R.id.business_listview, "field 'businessListview'",
				ListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BusinessConfirmListActivity target = this.target;
		// target is nulled on the first call, so a repeated unbind is rejected here.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.confirmingBtn = null;
		target.resignBtn = null;
		target.confirmedBtn = null;
		target.passededBtn = null;
		target.businessListview = null;

		// Removing the listeners releases the references the anonymous listeners hold to the
		// activity.
		view2131230908.setOnClickListener(null);
		view2131230908 = null;
		view2131231208.setOnClickListener(null);
		view2131231208 = null;
		view2131230907.setOnClickListener(null);
		view2131230907 = null;
		view2131231148.setOnClickListener(null);
		view2131231148 = null;
	}
}
