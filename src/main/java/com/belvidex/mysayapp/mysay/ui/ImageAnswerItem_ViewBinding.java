/*
 * Fills ImageAnswerItem's five view fields by finding each id under a source view and checking its
 * type, and clears them again on unbind.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

import io.codetail.widget.RevealFrameLayout;

public class ImageAnswerItem_ViewBinding implements Unbinder {
  private ImageAnswerItem target;

  @UiThread
  public ImageAnswerItem_ViewBinding(ImageAnswerItem target) {
    // ButterKnife.bind(this, this) in ImageAnswerItem leads here, so the item is both the target
    // and the view searched.
    this(target, target);
  }

  @UiThread
  public ImageAnswerItem_ViewBinding(ImageAnswerItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, with the field
    // description in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SquareImageView.class);
    target.answerPercent = Utils.findRequiredViewAsType(source, R.id.answer_percent, "field 'answerPercent'", TextView.class);
    target.answerText = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answerText'", TextView.class);
    target.answerTint = Utils.findRequiredViewAsType(source, R.id.answer_tint, "field 'answerTint'", FrameLayout.class);
    target.revealer = Utils.findRequiredViewAsType(source, R.id.revealer, "field 'revealer'", RevealFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageAnswerItem target = this.target;
    // A second unbind throws, since the stored target is set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.answerPercent = null;
    target.answerText = null;
    target.answerTint = null;
    target.revealer = null;
  }
}
