/*
 * Binds DeepLinkActivity's five views and routes taps on the background view to OnClickBackground.
 * unbind nulls the fields and removes the click listener, after which a second call throws.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class DeepLinkActivity_ViewBinding implements Unbinder {
  private DeepLinkActivity target;

  /**
   * This reference is kept only so unbind can detach the listener it set.
   */
  private View backgroundClickView;

  @UiThread
  public DeepLinkActivity_ViewBinding(DeepLinkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeepLinkActivity_ViewBinding(final DeepLinkActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the backgroundView field and the click binding, and the description
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.background, "field 'backgroundView' and method 'OnClickBackground'");
    target.backgroundView = view;
    backgroundClickView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls OnClickBackground once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBackground();
      }
    });
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.emptyView = Utils.findRequiredView(source, R.id.emptyText, "field 'emptyView'");
    target.questionLayout = Utils.findRequiredViewAsType(source, R.id.question_layout, "field 'questionLayout'", LinearLayout.class);
    target.screenshotShareRelativeLayout = Utils.findRequiredViewAsType(source, R.id.screenshot_share_relative_layout, "field 'screenshotShareRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepLinkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.progressView = null;
    target.emptyView = null;
    target.questionLayout = null;
    target.screenshotShareRelativeLayout = null;

    // Removing the listener stops the view from calling into an activity whose bindings are gone.
    backgroundClickView.setOnClickListener(null);
    backgroundClickView = null;
  }
}
