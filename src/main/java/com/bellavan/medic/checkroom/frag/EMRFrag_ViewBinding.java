/*
 * Binds EMRFrag's annotated view fields and clears them again: the constructor looks up each view
 * by id in source and casts it to its field's type, and unbind sets the same seven fields back to
 * null.
 */
package com.bellavan.medic.checkroom.frag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EMRFrag_ViewBinding implements Unbinder {
    private EMRFrag target;

    @UiThread
    public EMRFrag_ViewBinding(EMRFrag target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, and the error message names the field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
        target.ll_new = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'll_new'", LinearLayout.class);
        target.ll_con = Utils.findRequiredViewAsType(source, R.id.ll_con, "field 'll_con'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EMRFrag target = this.target;
        // A second unbind throws, because the first one cleared target before nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mSmartRefreshLayout = null;
        target.tv_total = null;
        target.ll_new = null;
        target.ll_con = null;
    }
}
