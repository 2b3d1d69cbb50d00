/*
 * Binds OpenUrlWebViewActivity's header, WebView and progress bar from a source view, checking
 * each view's type. unbind clears the three fields and throws if called a second time.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeaderWebView;

public class OpenUrlWebViewActivity_ViewBinding implements Unbinder {
  private OpenUrlWebViewActivity target;

  @UiThread
  public OpenUrlWebViewActivity_ViewBinding(OpenUrlWebViewActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenUrlWebViewActivity_ViewBinding(OpenUrlWebViewActivity target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or is not of the expected class.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeaderWebView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenUrlWebViewActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.webView = null;
    target.progressBar = null;
  }
}
