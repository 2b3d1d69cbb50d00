/*
 * Attaches the banner's three view fields to views found by id under a source view, and detaches
 * them again on unbind. The constructors fill the fields, and unbind nulls them along with the
 * held target.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class TopRemainingVotesBanner_ViewBinding implements Unbinder {
  private TopRemainingVotesBanner target;

  @UiThread
  public TopRemainingVotesBanner_ViewBinding(TopRemainingVotesBanner target) {
    // Uses the banner itself as the root that the ids are searched under.
    this(target, target);
  }

  @UiThread
  public TopRemainingVotesBanner_ViewBinding(TopRemainingVotesBanner target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted name appears in that error.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.startLogoImageView = Utils.findRequiredViewAsType(source, R.id.start_logo_image_view, "field 'startLogoImageView'", ImageView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopRemainingVotesBanner target = this.target;
    // unbind may run only once; a second call throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.startLogoImageView = null;
    target.descriptionTextView = null;
  }
}
