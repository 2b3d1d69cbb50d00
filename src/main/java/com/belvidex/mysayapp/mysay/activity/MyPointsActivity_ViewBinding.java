/*
 * Connects MyPointsActivity's header, WebView and internet-status banner views to the matching
 * ids, and clears those references again when unbound.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;

public class MyPointsActivity_ViewBinding implements Unbinder {
  private MyPointsActivity target;

  @UiThread
  public MyPointsActivity_ViewBinding(MyPointsActivity target) {
    // When only the activity is given, its window's decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPointsActivity_ViewBinding(MyPointsActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.internetStatusRelativeLayout = Utils.findRequiredViewAsType(source, R.id.internet_status_relative_layout, "field 'internetStatusRelativeLayout'", RelativeLayout.class);
    target.internetStatusText = Utils.findRequiredViewAsType(source, R.id.internet_status_text, "field 'internetStatusText'", SizeAdjustingTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointsActivity target = this.target;
    // The first unbind clears the target, so calling unbind twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.webView = null;
    target.internetStatusRelativeLayout = null;
    target.internetStatusText = null;
  }
}
