/*
 * Connects MyPaintientActivity's annotated view fields to views under a root and releases them
 * again. Either constructor fills every field by a required typed lookup, and the one-argument
 * form searches the window's decor view. unbind() nulls each of those same fields and detaches the
 * binding from the activity, and it may run only once. A field added to the activity needs a
 * matching line in both places, or it stays unset or keeps its view after unbind.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyPaintientActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); the null check there relies on this.
   */
  private MyPaintientActivity target;

  public MyPaintientActivity_ViewBinding(MyPaintientActivity target) {
    // Delegates to the two-argument constructor with the window's root, so ids are looked up
    // across the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyPaintientActivity_ViewBinding(MyPaintientActivity target, View source) {
    this.target = target;

    // Lookups run in this order and the first missing or mistyped view throws, leaving the later
    // fields unset.
    target.ll_wdbr = Utils.findRequiredViewAsType(source, R.id.ll_wdbr, "field 'll_wdbr'", LinearLayout.class);
    target.tv_wdbr = Utils.findRequiredViewAsType(source, R.id.tv_wdbr, "field 'tv_wdbr'", TextView.class);
    target.iv_wdbr = Utils.findRequiredViewAsType(source, R.id.iv_wdbr, "field 'iv_wdbr'", ImageView.class);
    target.ll_ksbr = Utils.findRequiredViewAsType(source, R.id.ll_ksbr, "field 'll_ksbr'", LinearLayout.class);
    target.tv_ksbr = Utils.findRequiredViewAsType(source, R.id.tv_ksbr, "field 'tv_ksbr'", TextView.class);
    target.iv_ksbr = Utils.findRequiredViewAsType(source, R.id.iv_ksbr, "field 'iv_ksbr'", ImageView.class);
    target.ll_zbbr = Utils.findRequiredViewAsType(source, R.id.ll_zbbr, "field 'll_zbbr'", LinearLayout.class);
    target.tv_zbbr = Utils.findRequiredViewAsType(source, R.id.tv_zbbr, "field 'tv_zbbr'", TextView.class);
    target.iv_zbbr = Utils.findRequiredViewAsType(source, R.id.iv_zbbr, "field 'iv_zbbr'", ImageView.class);
    target.ll_jqcf = Utils.findRequiredViewAsType(source, R.id.ll_jqcf, "field 'll_jqcf'", LinearLayout.class);
    target.tv_jqcf = Utils.findRequiredViewAsType(source, R.id.tv_jqcf, "field 'tv_jqcf'", TextView.class);
    target.iv_jqcf = Utils.findRequiredViewAsType(source, R.id.iv_jqcf, "field 'iv_jqcf'", ImageView.class);
    // The field name differs from its id: mViewPager is looked up by R.id.container and must be
    // a ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    target.ll_exit = Utils.findRequiredViewAsType(source, R.id.ll_exit, "field 'll_exit'", LinearLayout.class);
    // The view with id iv_header must be a CircleImageView, not just any ImageView, or this typed
    // lookup fails.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    MyPaintientActivity target = this.target;
    // Guards against a double release: after the first call target is null, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_wdbr = null;
    target.tv_wdbr = null;
    target.iv_wdbr = null;
    target.ll_ksbr = null;
    target.tv_ksbr = null;
    target.iv_ksbr = null;
    target.ll_zbbr = null;
    target.tv_zbbr = null;
    target.iv_zbbr = null;
    target.ll_jqcf = null;
    target.tv_jqcf = null;
    target.iv_jqcf = null;
    target.mViewPager = null;
    target.tv_name = null;
    target.ll_setting = null;
    target.ll_exit = null;
    target.iv_header = null;
  }
}
