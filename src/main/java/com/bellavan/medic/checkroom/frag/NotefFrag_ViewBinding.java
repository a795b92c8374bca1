/*
 * Looks up NotefFrag's four view fields by id in the inflated layout and assigns them; unbind sets
 * them back to null.
 */
package com.bellavan.medic.checkroom.frag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NotefFrag_ViewBinding implements Unbinder {
  private NotefFrag target;

  @UiThread
  public NotefFrag_ViewBinding(NotefFrag target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.ll_add = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'll_add'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotefFrag target = this.target;
    // Unbind may run only once: target is cleared first, so a second call finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the views of the destroyed layout.
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mSmartRefreshLayout = null;
    target.ll_add = null;
  }
}
