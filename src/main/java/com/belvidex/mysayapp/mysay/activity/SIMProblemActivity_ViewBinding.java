/*
 * Connects SIMProblemActivity's five view fields to the views with matching ids in its layout and
 * sets them back to null on unbind. ButterKnife.bind(this) in the activity finds this class by the
 * activity's name.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class SIMProblemActivity_ViewBinding implements Unbinder {
  private SIMProblemActivity target;

  @UiThread
  public SIMProblemActivity_ViewBinding(SIMProblemActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SIMProblemActivity_ViewBinding(SIMProblemActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type, naming the
    // quoted field, so a layout change fails at bind time instead of later.
    target.simImageView = Utils.findRequiredViewAsType(source, R.id.sim_image_view, "field 'simImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'contentTextView'", TextView.class);
    target.givingPermissionTextView = Utils.findRequiredViewAsType(source, R.id.giving_permission_text_view, "field 'givingPermissionTextView'", TextView.class);
    target.enableButton = Utils.findRequiredViewAsType(source, R.id.enable_button, "field 'enableButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SIMProblemActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail; the fields are then nulled so the
    // activity no longer holds its views.
    this.target = null;

    target.simImageView = null;
    target.titleTextView = null;
    target.contentTextView = null;
    target.givingPermissionTextView = null;
    target.enableButton = null;
  }
}
