/*
 * Binds RecordAudioActivity's five view fields to their layout views and clears them again. The
 * one-argument constructor searches the activity's decor view. The two-argument constructor looks
 * up each id under source, and findRequiredViewAsType fails when a view is missing or has the
 * wrong type, naming the field in its message.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.weight.WaveView;

import jaygoo.widget.wlv.WaveLineView;

public class RecordAudioActivity_ViewBinding implements Unbinder {
  private RecordAudioActivity target;

  @UiThread
  public RecordAudioActivity_ViewBinding(RecordAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordAudioActivity_ViewBinding(RecordAudioActivity target, View source) {
    this.target = target;

    target.register_record_btn = Utils.findRequiredViewAsType(source, R.id.register_record_btn, "field 'register_record_btn'", AppCompatButton.class);
    target.wave_view = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'wave_view'", WaveView.class);
    target.waveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // The btn_upload field is filled from the layout id btn_uplaod.
    target.btn_upload = Utils.findRequiredViewAsType(source, R.id.btn_uplaod, "field 'btn_upload'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAudioActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_record_btn = null;
    target.wave_view = null;
    target.waveLineView = null;
    target.tips = null;
    target.btn_upload = null;
  }
}
