/*
 * Connects an AgentlistSection.ViewHolder to its inflated row by looking up three views by id and
 * storing them in the holder's fields, then clears them on unbind. The constructor is marked for
 * the UI thread.
 */
package com.bribetor.fullelectronic.MaterialUploading.section;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bribetor.fullelectronic.R;

public class AgentlistSection$ViewHolder_ViewBinding implements Unbinder {
  private AgentlistSection.ViewHolder target;

  @UiThread
  public AgentlistSection$ViewHolder_ViewBinding(AgentlistSection.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class, so a layout mismatch fails at bind time.
    target.text_titel = Utils.findRequiredViewAsType(source, R.id.text_titel, "field 'text_titel'", TextView.class);
    target.text_content = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'text_content'", TextView.class);
    target.ll_agent_list_item = Utils.findRequiredViewAsType(source, R.id.ll_agent_list_item, "field 'll_agent_list_item'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentlistSection.ViewHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_titel = null;
    target.text_content = null;
    target.ll_agent_list_item = null;
  }
}
