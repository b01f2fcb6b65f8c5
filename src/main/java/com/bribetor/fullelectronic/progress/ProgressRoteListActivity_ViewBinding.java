/*
 * Binds the activity's ButterKnife fields to views: the constructor looks up the list, mask, empty
 * image, enterprise header and toolbar in the source view, and fails if any is missing or of the
 * wrong type. unbind clears them.
 */
package com.bribetor.fullelectronic.progress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class ProgressRoteListActivity_ViewBinding implements Unbinder {
    private ProgressRoteListActivity target;

    @UiThread
    public ProgressRoteListActivity_ViewBinding(ProgressRoteListActivity target) {
        // Uses the window's decor view as the source, so binding must happen after setContentView,
        // as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProgressRoteListActivity_ViewBinding(ProgressRoteListActivity target, View source) {
        this.target = target;

        target.progressListview = Utils.findRequiredViewAsType(source, R.id
                .progress_listview, "field 'progressListview'", ListView.class);
        target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
        target.mListEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mListEmpty'",
                ImageView.class);
        target.mEntInfo = Utils.findRequiredViewAsType(source, R.id.ent_info, "field 'mEntInfo'",
                LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProgressRoteListActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressListview = null;
        target.mask = null;
        target.mListEmpty = null;
        target.mEntInfo = null;
        target.mToolbar = null;
    }
}
