/*
 * Connects DemoObjectFragment's four view fields to views found inside the inflated layout and
 * clears them again in unbind. A single instance serves one bind and at most one unbind.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvidex.mysayapp.mysay.R;

public class DemoObjectFragment_ViewBinding implements Unbinder {
  private DemoObjectFragment target;

  @UiThread
  public DemoObjectFragment_ViewBinding(DemoObjectFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // contain all four views.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text_text_view, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoObjectFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views that belong to a destroyed
    // hierarchy.
    target.lottieAnimationView = null;
    target.mainLayout = null;
    target.title = null;
    target.text = null;
  }
}
