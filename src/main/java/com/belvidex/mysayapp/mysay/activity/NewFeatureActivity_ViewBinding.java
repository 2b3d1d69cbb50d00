/*
 * Binds NewFeatureActivity's done layout and close button from a source view; click handling is
 * set up in the activity itself. unbind clears both fields and throws if called a second time.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class NewFeatureActivity_ViewBinding implements Unbinder {
  private NewFeatureActivity target;

  @UiThread
  public NewFeatureActivity_ViewBinding(NewFeatureActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFeatureActivity_ViewBinding(NewFeatureActivity target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or has the wrong type.
    target.doneLayout = Utils.findRequiredViewAsType(source, R.id.done_layout, "field 'doneLayout'", RelativeLayout.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFeatureActivity target = this.target;
    // Guards against a second unbind, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneLayout = null;
    target.closeButton = null;
  }
}
