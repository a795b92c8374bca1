/*
 * Binds the views that InfoActivity shows to its fields by looking each one up under a fixed
 * resource id in a root view, and nulls those fields again on unbind. The binding keeps the only
 * reference to the target, so unbind can run once per binding: a second call finds the reference
 * already null and throws.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  /**
   * With no root given, the lookups run against the activity window's decor view, which holds the
   * whole content layout.
   */
  public InfoActivity_ViewBinding(InfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_sc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tv_sc'", TextView.class);
    target.tv_zw = Utils.findRequiredViewAsType(source, R.id.tv_zw, "field 'tv_zw'", TextView.class);
    target.tv_zc = Utils.findRequiredViewAsType(source, R.id.tv_zc, "field 'tv_zc'", TextView.class);
    target.tv_ks = Utils.findRequiredViewAsType(source, R.id.tv_ks, "field 'tv_ks'", TextView.class);
    target.iv_exit = Utils.findRequiredViewAsType(source, R.id.iv_exit, "field 'iv_exit'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a repeated unbind is
    // caught by the null check.
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_sc = null;
    target.tv_zw = null;
    target.tv_zc = null;
    target.tv_ks = null;
    target.iv_exit = null;
  }
}
