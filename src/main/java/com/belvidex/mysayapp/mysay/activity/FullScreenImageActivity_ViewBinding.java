/*
 * Finds the header, image view and progress bar of FullScreenImageActivity in the given root view
 * and assigns them to its fields; unbind clears them again and can run only once.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;

public class FullScreenImageActivity_ViewBinding implements Unbinder {
  private FullScreenImageActivity target;

  @UiThread
  public FullScreenImageActivity_ViewBinding(FullScreenImageActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenImageActivity_ViewBinding(FullScreenImageActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, with the field name in the message.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.fullScreenImageView = Utils.findRequiredViewAsType(source, R.id.full_screen_image_view, "field 'fullScreenImageView'", SquareImageView.class);
    target.loadImageProgressBar = Utils.findRequiredViewAsType(source, R.id.load_image_progress_bar, "field 'loadImageProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenImageActivity target = this.target;
    // Nulling target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.fullScreenImageView = null;
    target.loadImageProgressBar = null;
  }
}
