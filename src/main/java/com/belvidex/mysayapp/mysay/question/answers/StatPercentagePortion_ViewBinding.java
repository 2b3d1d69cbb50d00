/*
 * Binds the mainLayout and percentageTextView fields of a StatPercentagePortion by id and sets
 * them to null on unbind. With one argument, the portion itself is the view tree that gets
 * searched.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;

public class StatPercentagePortion_ViewBinding implements Unbinder {
  private StatPercentagePortion target;

  @UiThread
  public StatPercentagePortion_ViewBinding(StatPercentagePortion target) {
    this(target, target);
  }

  @UiThread
  public StatPercentagePortion_ViewBinding(StatPercentagePortion target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    // The label in the layout must be a SizeAdjustingTextView, not just a TextView, or this lookup
    // throws.
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentage_text_view, "field 'percentageTextView'", SizeAdjustingTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatPercentagePortion target = this.target;
    // Calling unbind a second time throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.percentageTextView = null;
  }
}
