/*
 * Binder in ButterKnife style. It assigns the six child views of a TopCountDownTimerBanner,
 * including the countdown element, from the banner's inflated layout, and clears them on unbind so
 * the banner no longer refers to them.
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

public class TopCountDownTimerBanner_ViewBinding implements Unbinder {
  private TopCountDownTimerBanner target;

  @UiThread
  public TopCountDownTimerBanner_ViewBinding(TopCountDownTimerBanner target) {
    // The banner is both the binding target and the view tree searched for the IDs.
    this(target, target);
  }

  @UiThread
  public TopCountDownTimerBanner_ViewBinding(TopCountDownTimerBanner target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent from the layout or the view found is not of the
    // stated class, and the quoted field name appears in that message.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.sponsorLogoImageView = Utils.findRequiredViewAsType(source, R.id.sponsor_logo_image_view, "field 'sponsorLogoImageView'", ImageView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
    // The countdown is typed as CountDownTimerPopUpElement, so the layout must declare that view
    // class at this ID.
    target.countDownTimerElement = Utils.findRequiredViewAsType(source, R.id.count_down_timer, "field 'countDownTimerElement'", CountDownTimerPopUpElement.class);
    target.mainBarLayout = Utils.findRequiredViewAsType(source, R.id.main_bar_layout, "field 'mainBarLayout'", RelativeLayout.class);
    target.tongueLayout = Utils.findRequiredViewAsType(source, R.id.tongue_layout, "field 'tongueLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopCountDownTimerBanner target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the banner's references to its children.
    target.mainLayout = null;
    target.sponsorLogoImageView = null;
    target.descriptionTextView = null;
    target.countDownTimerElement = null;
    target.mainBarLayout = null;
    target.tongueLayout = null;
  }
}
