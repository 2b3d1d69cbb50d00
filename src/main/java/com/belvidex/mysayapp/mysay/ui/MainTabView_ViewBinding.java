/*
 * Wires MainTabView's annotated fields to the child views with matching ids, in ButterKnife's
 * binder form, and clears those fields again on unbind.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class MainTabView_ViewBinding implements Unbinder {
  private MainTabView target;

  @UiThread
  public MainTabView_ViewBinding(MainTabView target) {
    // A view binds against itself, so the target also serves as the root that is searched for
    // children.
    this(target, target);
  }

  @UiThread
  public MainTabView_ViewBinding(MainTabView target, View source) {
    this.target = target;

    // The required lookups throw if an id is absent or has another view type, so a layout without
    // these four children fails here rather than later.
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", TextView.class);
    target.altImage = Utils.findRequiredViewAsType(source, R.id.alt_icon, "field 'altImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabView target = this.target;
    // A second call to unbind is an error, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.title = null;
    target.badge = null;
    target.altImage = null;
  }
}
