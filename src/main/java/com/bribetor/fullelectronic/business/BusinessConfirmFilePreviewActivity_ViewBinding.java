/*
 * Connects a BusinessConfirmFilePreviewActivity to its layout. The constructor finds six views by
 * resource id and stores them in the activity's fields. It also attaches debounced click listeners
 * to the three buttons, and each listener forwards to the activity's single onViewClicked method.
 * unbind undoes this by nulling the activity's fields and detaching the listeners, and it may run
 * only once per binding. The button views are also kept in their own fields so unbind can reach
 * them after the activity's references are cleared.
 */
package com.bribetor.fullelectronic.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class BusinessConfirmFilePreviewActivity_ViewBinding implements Unbinder {
	private BusinessConfirmFilePreviewActivity target;

	private View view2131231249;
	private View view2131231270;
	private View view2131231297;

	@UiThread
	public BusinessConfirmFilePreviewActivity_ViewBinding(
			BusinessConfirmFilePreviewActivity target) {
		// The window's decor view is the search root, so the activity must have set its content
		// view first; otherwise the required lookups throw.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BusinessConfirmFilePreviewActivity_ViewBinding(
			final BusinessConfirmFilePreviewActivity target, View source) {
		this.target = target;

		View view;
		target.adviseTip = Utils.findRequiredViewAsType(source,
				R.id.advise_tip, "field 'adviseTip'", TextView.class);
		target.adviseTipLinear = Utils.findRequiredViewAsType(source,
				R.id.advise_tip_linear, "field 'adviseTipLinear'",
				LinearLayout.class);
		target.previewWebview = Utils.findRequiredViewAsType(source,
				R.id.preview_webview, "field 'previewWebview'", WebView.class);
		// Finds the view untyped and then casts it, because the plain View is also stored below so
		// unbind can remove its listener.
		view = Utils.findRequiredView(source, R.id.send_back_btn,
				"field 'sendBackBtn' and method 'onViewClicked'");
		target.sendBackBtn = Utils.castView(view, R.id.send_back_btn,
				"field 'sendBackBtn'", TextView.class);
		view2131231249 = view;
		// DebouncingOnClickListener ignores further clicks until the current one has been handled,
		// so a quick double tap reaches onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.signnature_confirm_btn,
				"field 'signnatureConfirmBtn' and method 'onViewClicked'");
		target.signnatureConfirmBtn = Utils.castView(view,
				R.id.signnature_confirm_btn, "field 'signnatureConfirmBtn'",
				TextView.class);
		view2131231270 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.submit_confirm_btn,
				"field 'submitConfirmBtn' and method 'onViewClicked'");
		target.submitConfirmBtn = Utils.castView(view,
				R.id.submit_confirm_btn, "field 'submitConfirmBtn'",
				TextView.class);
		view2131231297 = view;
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
		BusinessConfirmFilePreviewActivity target = this.target;
		// Because target is nulled on the first call, a second unbind fails here.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.adviseTip = null;
		target.adviseTipLinear = null;
		target.previewWebview = null;
		target.sendBackBtn = null;
		target.signnatureConfirmBtn = null;
		target.submitConfirmBtn = null;

		// Detaching the listeners matters because each anonymous listener holds a reference to the
		// activity.
		view2131231249.setOnClickListener(null);
		view2131231249 = null;
		view2131231270.setOnClickListener(null);
		view2131231270 = null;
		view2131231297.setOnClickListener(null);
		view2131231297 = null;
	}
}
