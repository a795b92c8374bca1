/*
 * Connects NoteDetailActivity's four bound fields to views under a root and nulls them on release.
 * The one-argument constructor searches the window's decor view. Each lookup requires its id to
 * exist with the given class, and unbind() may run only once, throwing on any later call.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;

public class NoteDetailActivity_ViewBinding implements Unbinder {
  private NoteDetailActivity target;

  public NoteDetailActivity_ViewBinding(NoteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoteDetailActivity_ViewBinding(NoteDetailActivity target, View source) {
    this.target = target;

    // mRecyclerView is found by R.id.rv, while the other three fields share the names of their
    // ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", AppCompatEditText.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", AppCompatEditText.class);
    target.rv_audio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'rv_audio'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoteDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.et = null;
    target.et_title = null;
    target.rv_audio = null;
  }
}
