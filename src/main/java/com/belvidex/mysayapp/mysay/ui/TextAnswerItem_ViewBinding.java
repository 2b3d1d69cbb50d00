/*
 * Binder in ButterKnife style for TextAnswerItem. It fills the progress bar, answer and percentage
 * fields from the item's children and sets them to null on unbind.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class TextAnswerItem_ViewBinding implements Unbinder {
  private TextAnswerItem target;

  @UiThread
  public TextAnswerItem_ViewBinding(TextAnswerItem target) {
    // The one-argument form searches the item's own children.
    this(target, target);
  }

  @UiThread
  public TextAnswerItem_ViewBinding(TextAnswerItem target, View source) {
    this.target = target;

    // Each lookup throws if its ID is absent or the view is not of the given class.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.dsc, "field 'answer'", TextView.class);
    target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextAnswerItem target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.answer = null;
    target.percentage = null;
  }
}
