package com.bellavan.medic.checkroom.frag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;

/**
 * Binds ZbbrFrag's single title field. A missing tv_title in the layout throws at bind time.
 */
public class ZbbrFrag_ViewBinding implements Unbinder {
  private ZbbrFrag target;

  public ZbbrFrag_ViewBinding(ZbbrFrag target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    ZbbrFrag target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
