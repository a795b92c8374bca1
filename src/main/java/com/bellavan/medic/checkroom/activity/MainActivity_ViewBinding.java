/*
 * Connects MainActivity's view fields to the views of its layout and later releases them. The
 * one-argument constructor searches the activity window's decor view, and the two-argument one
 * searches any root it is given. Each field is filled by a required typed lookup. unbind() nulls
 * those same fields once, so the activity stops holding its views after the binding is released.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); null after that marks the binding as released.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so every view of the activity's content layout lies
    // inside it.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent under source or the
    // view is not of the given class, so a layout change fails here rather than as a later null.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_wdbr = Utils.findRequiredViewAsType(source, R.id.ll_wdbr, "field 'll_wdbr'", LinearLayout.class);
    target.ll_ksbr = Utils.findRequiredViewAsType(source, R.id.ll_ksbr, "field 'll_ksbr'", LinearLayout.class);
    target.ll_zbbr = Utils.findRequiredViewAsType(source, R.id.ll_zbbr, "field 'll_zbbr'", LinearLayout.class);
    target.ll_jqcf = Utils.findRequiredViewAsType(source, R.id.ll_jqcf, "field 'll_jqcf'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_zc = Utils.findRequiredViewAsType(source, R.id.tv_zc, "field 'tv_zc'", TextView.class);
    target.ll_exit = Utils.findRequiredViewAsType(source, R.id.ll_exit, "field 'll_exit'", LinearLayout.class);
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    target.tv_add_my_patient = Utils.findRequiredViewAsType(source, R.id.tv_add_my_patient, "field 'tv_add_my_patient'", TextView.class);
    target.tv_add_dqz = Utils.findRequiredViewAsType(source, R.id.tv_add_dqz, "field 'tv_add_dqz'", TextView.class);
    target.tv_add_my_ks = Utils.findRequiredViewAsType(source, R.id.tv_add_my_ks, "field 'tv_add_my_ks'", TextView.class);
    target.tv_add_dqz_ks = Utils.findRequiredViewAsType(source, R.id.tv_add_dqz_ks, "field 'tv_add_dqz_ks'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() throws instead of passing silently; target is cleared before the fields,
    // so this check holds from here on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ll_wdbr = null;
    target.ll_ksbr = null;
    target.ll_zbbr = null;
    target.ll_jqcf = null;
    target.tv_name = null;
    target.tv_zc = null;
    target.ll_exit = null;
    target.ll_setting = null;
    target.tv_add_my_patient = null;
    target.tv_add_dqz = null;
    target.tv_add_my_ks = null;
    target.tv_add_dqz_ks = null;
  }
}
