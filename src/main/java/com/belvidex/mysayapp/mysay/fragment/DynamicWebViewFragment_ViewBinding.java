/*
 * Attaches DynamicWebViewFragment's web view and progress bar to its fields on construction, and
 * nulls them again in unbind.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

/**
 * Binds DynamicWebViewFragment's web view and its loading bar.
 */
public class DynamicWebViewFragment_ViewBinding implements Unbinder {
  private DynamicWebViewFragment target;

  @UiThread
  public DynamicWebViewFragment_ViewBinding(DynamicWebViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name goes into that exception's message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicWebViewFragment target = this.target;
    // A second unbind call throws instead of passing silently, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
