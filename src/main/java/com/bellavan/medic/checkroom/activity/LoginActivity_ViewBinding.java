/*
 * Connects LoginActivity's fields to the views in its layout: each field is found by a resource id
 * and checked against its expected class, and unbind sets them all back to null.
 * ButterKnife.bind(this) in LoginActivity's onCreate creates this binding, and from then on the
 * activity's listeners and field reads rely on it. The binding holds the activity until unbind is
 * called. A second unbind throws because the stored target is already gone.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Falls back to the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent from the layout or has a different view class,
   * the binding fails at this point instead of leaving a null field.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The field name and the resource id differ here: et_user_name is bound to R.id.et_username.
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_user_name'", AppCompatEditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", AppCompatEditText.class);
    target.ck_save_pwd = Utils.findRequiredViewAsType(source, R.id.ck_save_pwd, "field 'ck_save_pwd'", AppCompatCheckBox.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.tv_second_title = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tv_second_title'", TextView.class);
    target.tv_set_line = Utils.findRequiredViewAsType(source, R.id.tv_set_line, "field 'tv_set_line'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target is nulled before the view fields are cleared, so a second unbind finds it empty
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_user_name = null;
    target.et_pwd = null;
    target.ck_save_pwd = null;
    target.btn_login = null;
    target.tv_second_title = null;
    target.tv_set_line = null;
  }
}
