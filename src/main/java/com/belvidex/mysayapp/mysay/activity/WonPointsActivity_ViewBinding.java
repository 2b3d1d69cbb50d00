/*
 * Wires each Butter Knife–annotated view field of WonPointsActivity to its view by id, and nulls
 * those fields again on unbind.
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

public class WonPointsActivity_ViewBinding implements Unbinder {
  private WonPointsActivity target;

  @UiThread
  public WonPointsActivity_ViewBinding(WonPointsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WonPointsActivity_ViewBinding(WonPointsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the source tree or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImage'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'contentTextView'", TextView.class);
    target.pointsTextView = Utils.findRequiredViewAsType(source, R.id.points_text_view, "field 'pointsTextView'", TextView.class);
    target.supTextView = Utils.findRequiredViewAsType(source, R.id.sup_text_view, "field 'supTextView'", TextView.class);
    target.gotItLayout = Utils.findRequiredViewAsType(source, R.id.got_it_layout, "field 'gotItLayout'", RelativeLayout.class);
    target.gotItTextView = Utils.findRequiredViewAsType(source, R.id.got_it_text_view, "field 'gotItTextView'", TextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    target.disclaimerTextView = Utils.findRequiredViewAsType(source, R.id.disclaimer_text_view, "field 'disclaimerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WonPointsActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity sees null instead of a stale view.
    target.backgroundImage = null;
    target.titleTextView = null;
    target.contentTextView = null;
    target.pointsTextView = null;
    target.supTextView = null;
    target.gotItLayout = null;
    target.gotItTextView = null;
    target.closeButton = null;
    target.disclaimerTextView = null;
  }
}
