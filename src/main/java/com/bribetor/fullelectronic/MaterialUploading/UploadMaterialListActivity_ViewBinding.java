/*
 * Connects UploadMaterialListActivity's bound fields and its click method to views in its layout,
 * and later clears them. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up each id as a required view of the declared type and keeps the
 * upload button so its listener can be removed. unbind nulls every field and may run only once.
 */
package com.bribetor.fullelectronic.MaterialUploading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class UploadMaterialListActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and that null marks the bindings as cleared.
     */
    private UploadMaterialListActivity target;

    /**
     * Keeps the btn_into_upload view so unbind can detach the click listener set on it.
     */
    private View view2131230820;

    @UiThread
    public UploadMaterialListActivity_ViewBinding(UploadMaterialListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadMaterialListActivity_ViewBinding(final UploadMaterialListActivity target, View source) {
        this.target = target;

        View view;
        target.contentRecycler = Utils.findRequiredViewAsType(source, R.id.main_recyclerView, "field 'contentRecycler'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.type_title = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'type_title'", TextView.class);
        target.material_name = Utils.findRequiredViewAsType(source, R.id.material_name, "field 'material_name'", TextView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_into_upload, "method 'onViewClicked'");
        view2131230820 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so
        // onViewClicked is not run twice for one burst of taps.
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
        UploadMaterialListActivity target = this.target;
        // A second unbind finds target already null and throws, instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentRecycler = null;
        target.mRefreshLayout = null;
        target.type_title = null;
        target.material_name = null;
        target.empty = null;

        // Removing the listener drops its reference to the activity held through target.
        view2131230820.setOnClickListener(null);
        view2131230820 = null;
    }
}
