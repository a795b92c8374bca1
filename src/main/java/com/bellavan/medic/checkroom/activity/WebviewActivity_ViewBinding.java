/*
 * Finds the back icon, web view, error text and progress bar of the web page screen and assigns
 * them to WebviewActivity's fields. unbind() nulls all four and throws if it is called twice.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;
import com.tencent.smtt.sdk.WebView;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  public WebviewActivity_ViewBinding(WebviewActivity target) {
    // The decor view is a valid search root only once the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public WebviewActivity_ViewBinding(WebviewActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The lookup is typed as the Tencent SDK WebView, so the layout must declare that class under
    // web_view for the type check to pass.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.tv_err = Utils.findRequiredViewAsType(source, R.id.tv_err, "field 'tv_err'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.mWebView = null;
    target.tv_err = null;
    target.mProgressBar = null;
  }
}
