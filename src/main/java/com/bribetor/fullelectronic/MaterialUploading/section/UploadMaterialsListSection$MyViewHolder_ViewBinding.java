/*
 * Finds the eight view fields of an upload-list row holder by id in the row's view and later
 * clears them again. The constructor fills every field from source and keeps the holder as target.
 * unbind sets target to null before it nulls the fields, so a second unbind call throws instead of
 * running again.
 */
package com.bribetor.fullelectronic.MaterialUploading.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class UploadMaterialsListSection$MyViewHolder_ViewBinding implements Unbinder {
  private UploadMaterialsListSection.MyViewHolder target;

  @UiThread
  public UploadMaterialsListSection$MyViewHolder_ViewBinding(UploadMaterialsListSection.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // row layout lacking any of these ids cannot be bound.
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_titel, "field 'text_title'", TextView.class);
    target.btn_reUp = Utils.findRequiredViewAsType(source, R.id.btn_reUp, "field 'btn_reUp'", TextView.class);
    target.btn_reName = Utils.findRequiredViewAsType(source, R.id.btn_reName, "field 'btn_reName'", TextView.class);
    target.btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btn_check'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", TextView.class);
    target.ll_reName = Utils.findRequiredViewAsType(source, R.id.ll_reName, "field 'll_reName'", LinearLayout.class);
    target.ed_reName = Utils.findRequiredViewAsType(source, R.id.ed_reName, "field 'ed_reName'", EditText.class);
    target.btn_sure_reName = Utils.findRequiredViewAsType(source, R.id.btn_sure_reName, "field 'btn_sure_reName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadMaterialsListSection.MyViewHolder target = this.target;
    // target is null only after an earlier unbind on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.btn_reUp = null;
    target.btn_reName = null;
    target.btn_check = null;
    target.btn_delete = null;
    target.ll_reName = null;
    target.ed_reName = null;
    target.btn_sure_reName = null;
  }
}
