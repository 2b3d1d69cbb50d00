/*
 * Ties six views of a TopicScreensFragment layout to the fragment's fields, and later releases
 * them. The constructor needs the fragment and the inflated root view. Each field is assigned in
 * turn, so a failing lookup stops the binding partway. unbind may run only once per binding; after
 * it the fragment's view fields are null.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belvidex.mysayapp.mysay.R;

/**
 * Binds TopicScreensFragment's six views. Each lookup throws if its id is missing or the view has
 * the wrong type.
 */
public class TopicScreensFragment_ViewBinding implements Unbinder {
  private TopicScreensFragment target;

  @UiThread
  public TopicScreensFragment_ViewBinding(TopicScreensFragment target, View source) {
    // target is stored before the lookups, so unbind can later reach the fragment whose fields
    // were filled.
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text_text_view, "field 'text'", TextView.class);
    // The quoted name is only text for the exception message. It has to match the field being
    // assigned for that message to point at the right place.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.callbackUrlTextView = Utils.findRequiredViewAsType(source, R.id.callback_url_text_view, "field 'callbackUrlTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and then nulled, so any later unbind call fails the null check
    // at once.
    TopicScreensFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to views of a layout that is being torn
    // down.
    target.mainLayout = null;
    target.title = null;
    target.text = null;
    target.imageView = null;
    target.lottieAnimationView = null;
    target.callbackUrlTextView = null;
  }
}
