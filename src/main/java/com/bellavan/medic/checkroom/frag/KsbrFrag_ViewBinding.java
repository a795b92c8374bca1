/*
 * ButterKnife binding for KsbrFrag. The constructor finds each required view by id in the
 * fragment's inflated layout and stores it in the matching field. unbind clears those fields, and
 * it may run only once.
 */
package com.bellavan.medic.checkroom.frag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class KsbrFrag_ViewBinding implements Unbinder {
  private KsbrFrag target;

  /**
   * ButterKnife.bind(target, view) finds this class from the target class's name and calls this
   * constructor with the inflated layout as source.
   */
  public KsbrFrag_ViewBinding(KsbrFrag target, View source) {
    this.target = target;

    // The quoted field text goes into the exception raised when a view is missing or of another
    // type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Looked up only inside source. The popup's own rv is a separate view that KsbrFrag finds
    // through ks_view.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.tv_zy_num = Utils.findRequiredViewAsType(source, R.id.tv_zy_num, "field 'tv_zy_num'", TextView.class);
    target.tv_wz_num = Utils.findRequiredViewAsType(source, R.id.tv_wz_num, "field 'tv_wz_num'", TextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.btn_ks = Utils.findRequiredViewAsType(source, R.id.btn_ks, "field 'btn_ks'", AppCompatButton.class);
    target.ll_con = Utils.findRequiredViewAsType(source, R.id.ll_con, "field 'll_con'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KsbrFrag target = this.target;
    // target is nulled first, so a second unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the old views be garbage collected.
    target.tv_name = null;
    target.tv_title = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mSmartRefreshLayout = null;
    target.tv_total_num = null;
    target.tv_zy_num = null;
    target.tv_wz_num = null;
    target.mSearchView = null;
    target.btn_ks = null;
    target.ll_con = null;
  }
}
