/*
 * Binds the signature pad and the clear and save labels of the signature screen to WriteActivity's
 * fields. unbind() nulls the three fields and throws if the bindings were already cleared.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.weight.SignatureView;

public class WriteActivity_ViewBinding implements Unbinder {
  private WriteActivity target;

  public WriteActivity_ViewBinding(WriteActivity target) {
    // Searching the decor view works only after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public WriteActivity_ViewBinding(WriteActivity target, View source) {
    this.target = target;

    // The sign id must resolve to the app's SignatureView class, or the typed lookup throws.
    target.mSignatureView = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mSignatureView'", SignatureView.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
  }

  @Override
  public void unbind() {
    WriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignatureView = null;
    target.tv_clear = null;
    target.tv_save = null;
  }
}
