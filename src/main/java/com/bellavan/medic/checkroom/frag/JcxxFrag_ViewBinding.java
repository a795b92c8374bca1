/*
 * Looks up each of JcxxFrag's six bound views in the inflated layout by id and assigns it to the
 * matching field; unbind sets those fields back to null. The constructor fails if any id is
 * missing or has the wrong type, and the failure message names the field. unbind can run only
 * once, because the second call finds target already null and throws IllegalStateException.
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

public class JcxxFrag_ViewBinding implements Unbinder {
  private JcxxFrag target;

  public JcxxFrag_ViewBinding(JcxxFrag target, View source) {
    this.target = target;

    // The field name in each message lets a missing or mistyped view be traced to its field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.ll_new = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'll_new'", LinearLayout.class);
    target.ll_con = Utils.findRequiredViewAsType(source, R.id.ll_con, "field 'll_con'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    JcxxFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call hits the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mSmartRefreshLayout = null;
    target.tv_total = null;
    target.ll_new = null;
    target.ll_con = null;
  }
}
