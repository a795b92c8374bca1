/*
 * Looks up the settings screen's IP input and its cancel and confirm views in an inflated layout
 * and stores them in the activity's fields. unbind() nulls those fields again and can succeed only
 * once per binding.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;

public class SettingLocalHostActivity_ViewBinding implements Unbinder {
  private SettingLocalHostActivity target;

  public SettingLocalHostActivity_ViewBinding(SettingLocalHostActivity target) {
    // The one-argument form searches the window's decor view, so it only works after the activity
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public SettingLocalHostActivity_ViewBinding(SettingLocalHostActivity target, View source) {
    this.target = target;

    target.et_ip = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'et_ip'", AppCompatEditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'tv_sure'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingLocalHostActivity target = this.target;
    // A second unbind() fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_ip = null;
    target.tv_cancel = null;
    target.tv_sure = null;
  }
}
