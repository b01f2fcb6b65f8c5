/*
 * Looks up the title text view and the child container in a MaterialsListSection.MyViewHolder row
 * and stores them in its fields. unbind clears both fields and refuses a second call.
 */
package com.bribetor.fullelectronic.MaterialUploading.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class MaterialsListSection$MyViewHolder_ViewBinding implements Unbinder {
  private MaterialsListSection.MyViewHolder target;

  @UiThread
  public MaterialsListSection$MyViewHolder_ViewBinding(MaterialsListSection.MyViewHolder target,
      View source) {
    this.target = target;

    // The layout id is text_titel while the holder field is text_title, and each spelling has to
    // stay as it is for the lookup and the assignment to match.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_titel, "field 'text_title'", TextView.class);
    target.ll_father = Utils.findRequiredViewAsType(source, R.id.ll_father, "field 'll_father'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialsListSection.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.ll_father = null;
  }
}
