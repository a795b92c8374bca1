/*
 * Binds seven views from TzxxFrag's layout to the fragment's fields in the constructor and clears
 * the same seven in unbind. The holder keeps the fragment only between these two calls, so unbind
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
import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fills TzxxFrag's view fields from its layout. Every lookup is required, so a missing id or a
 * view of the wrong type throws during binding.
 */
public class TzxxFrag_ViewBinding implements Unbinder {
  private TzxxFrag target;

  /**
   * source is the inflated root whose descendants are searched; each quoted field name goes into
   * the exception message when its lookup fails.
   */
  public TzxxFrag_ViewBinding(TzxxFrag target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.ll_con = Utils.findRequiredViewAsType(source, R.id.ll_con, "field 'll_con'", LinearLayout.class);
    target.ll_new = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'll_new'", LinearLayout.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
  }

  /**
   * One-shot: the holder's target is cleared first, so a repeat call finds null and throws
   * IllegalStateException instead of nulling fields again.
   */
  @Override
  public void unbind() {
    TzxxFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields set in the constructor; after this, any use of them in the
    // fragment throws NullPointerException, and a field added above must be cleared here too.
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.tv_total = null;
    target.mProgressBar = null;
    target.ll_con = null;
    target.ll_new = null;
    target.mLineChart = null;
  }
}
