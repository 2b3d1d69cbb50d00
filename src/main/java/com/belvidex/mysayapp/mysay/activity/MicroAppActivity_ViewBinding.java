/*
 * Connects MicroAppActivity's annotated fields to the views of its layout, and later releases
 * them. The constructor finds each required view by id under the source view; the one-argument
 * form uses the window's decor view as that source. It also wires a debouncing click listener on
 * cancel_button to onCancelClick. unbind sets every bound field to null and removes that click
 * listener. Because it clears target first, a second call throws IllegalStateException.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class MicroAppActivity_ViewBinding implements Unbinder {
  private MicroAppActivity target;

  /**
   * Kept apart from the activity's field so unbind can still remove the click listener after
   * mCancelBtn is set to null.
   */
  private View cancelButtonView;

  @UiThread
  public MicroAppActivity_ViewBinding(MicroAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroAppActivity_ViewBinding(final MicroAppActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelBtn' and method 'onCancelClick'");
    // castView checks that the view found is a TextView and reports the field name if it is not.
    target.mCancelBtn = Utils.castView(view, R.id.cancel_button, "field 'mCancelBtn'", TextView.class);
    cancelButtonView = view;
    // Drops taps that come in quick succession, so a burst of taps calls finish through
    // onCancelClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    target.mLoaderText = Utils.findRequiredViewAsType(source, R.id.loader_text, "field 'mLoaderText'", TextView.class);
    target.mLoaderProgress = Utils.findRequiredViewAsType(source, R.id.loader_progress, "field 'mLoaderProgress'", ProgressBar.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mLoader = null;
    target.mCancelBtn = null;
    target.mLoaderText = null;
    target.mLoaderProgress = null;
    target.mImageView = null;
    target.mContent = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
