/*
 * Connects PopUpDialogActivity's five @BindView fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, and unbind nulls the
 * fields and may run only once.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.CountDownTimerPopUpElement;

public class PopUpDialogActivity_ViewBinding implements Unbinder {
  private PopUpDialogActivity target;

  @UiThread
  public PopUpDialogActivity_ViewBinding(PopUpDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopUpDialogActivity_ViewBinding(PopUpDialogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so the
    // layout and the field types must match.
    target.closeButtonImageView = Utils.findRequiredViewAsType(source, R.id.close_button_image_view, "field 'closeButtonImageView'", ImageView.class);
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image_view, "field 'backgroundImageView'", ImageView.class);
    target.countDownTimerPopUpElement = Utils.findRequiredViewAsType(source, R.id.count_down_timer_pop_up_element, "field 'countDownTimerPopUpElement'", CountDownTimerPopUpElement.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopUpDialogActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButtonImageView = null;
    target.backgroundImageView = null;
    target.countDownTimerPopUpElement = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
