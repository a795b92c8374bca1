/*
 * Binds the eleven views of the picture upload screen into UploadPicActivity's fields and clears
 * the same eleven on unbind(): the list, the audio and picture icons, the text input, the send,
 * speak and write controls, two layouts, the submit button and the exit icon. Each lookup throws
 * if its id is absent or the view has a different type, so the layout and the field types must
 * stay in step.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;

public class UploadPicActivity_ViewBinding implements Unbinder {
  private UploadPicActivity target;

  public UploadPicActivity_ViewBinding(UploadPicActivity target) {
    // Uses the window decor view as the search root, which requires setContentView to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public UploadPicActivity_ViewBinding(UploadPicActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    // The tv_audio and tv_pic lookups are typed ImageView, so those layout ids must resolve to
    // image views even though their names start with tv_.
    target.tv_audio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tv_audio'", ImageView.class);
    target.tv_pic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tv_pic'", ImageView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.tv_et, "field 'et'", AppCompatEditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.send, "field 'tv_send'", TextView.class);
    target.tv_speak = Utils.findRequiredViewAsType(source, R.id.tv_speak, "field 'tv_speak'", TextView.class);
    target.rl_et = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_et'", RelativeLayout.class);
    target.rl_bg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rl_bg'", RelativeLayout.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", AppCompatButton.class);
    target.iv_exit = Utils.findRequiredViewAsType(source, R.id.iv_exit, "field 'iv_exit'", ImageView.class);
    target.tv_write = Utils.findRequiredViewAsType(source, R.id.tv_write, "field 'tv_write'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind() hit the exception above instead of
    // clearing the fields twice.
    this.target = null;

    target.mRecyclerView = null;
    target.tv_audio = null;
    target.tv_pic = null;
    target.et = null;
    target.tv_send = null;
    target.tv_speak = null;
    target.rl_et = null;
    target.rl_bg = null;
    target.btn_submit = null;
    target.iv_exit = null;
    target.tv_write = null;
  }
}
