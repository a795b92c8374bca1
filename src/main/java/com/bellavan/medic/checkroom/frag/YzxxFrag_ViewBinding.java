/*
 * Binds six views from YzxxFrag's layout to the fragment's fields in the constructor and clears
 * the same six in unbind. The holder keeps the fragment only between these two calls, so unbind
 * works once and throws on a second call.
 */
package com.bellavan.medic.checkroom.frag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fills YzxxFrag's view fields from its layout. Every lookup is required, so a missing id or a
 * view of the wrong type throws during binding.
 */
public class YzxxFrag_ViewBinding implements Unbinder {
  private YzxxFrag target;

  /**
   * source is the inflated root whose descendants are searched; each quoted field name goes into
   * the exception message when its lookup fails.
   */
  public YzxxFrag_ViewBinding(YzxxFrag target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_new = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'll_new'", LinearLayout.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
  }

  /**
   * One-shot: the holder's target is cleared first, so a repeat call finds null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    YzxxFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields set in the constructor; a field added there must be cleared here
    // too.
    target.mProgressBar = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.ll_search = null;
    target.ll_new = null;
    target.tv_total = null;
  }
}
