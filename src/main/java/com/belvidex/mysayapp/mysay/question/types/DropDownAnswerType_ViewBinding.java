/*
 * Connects DropDownAnswerType's view fields to the views in its inflated layout, and clears them
 * again. The constructor looks up each of the seven ids in the source view and assigns it to the
 * matching field; Utils.findRequiredViewAsType fails if an id is missing or has another type.
 * unbind nulls the same fields and can succeed only once.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class DropDownAnswerType_ViewBinding implements Unbinder {
  private DropDownAnswerType target;

  /**
   * Uses the target itself as the root to search, which fits DropDownAnswerType because it
   * inflates its layout into itself.
   */
  @UiThread
  public DropDownAnswerType_ViewBinding(DropDownAnswerType target) {
    this(target, target);
  }

  @UiThread
  public DropDownAnswerType_ViewBinding(DropDownAnswerType target, View source) {
    this.target = target;

    target.answersLayout = Utils.findRequiredViewAsType(source, R.id.answers_layout, "field 'answersLayout'", LinearLayout.class);
    target.statView = Utils.findRequiredViewAsType(source, R.id.stat_view, "field 'statView'", RelativeLayout.class);
    target.legendStatLayout = Utils.findRequiredViewAsType(source, R.id.legend_stat_layout, "field 'legendStatLayout'", LinearLayout.class);
    target.seeMoreTextView = Utils.findRequiredViewAsType(source, R.id.see_more, "field 'seeMoreTextView'", RelativeLayout.class);
    target.seeLessTextView = Utils.findRequiredViewAsType(source, R.id.see_less, "field 'seeLessTextView'", RelativeLayout.class);
    target.legendTwoStatLayout = Utils.findRequiredViewAsType(source, R.id.legend_two_stat_layout, "field 'legendTwoStatLayout'", LinearLayout.class);
    target.confidentialTextView = Utils.findRequiredViewAsType(source, R.id.confidential_text_view, "field 'confidentialTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DropDownAnswerType target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answersLayout = null;
    target.statView = null;
    target.legendStatLayout = null;
    target.seeMoreTextView = null;
    target.seeLessTextView = null;
    target.legendTwoStatLayout = null;
    target.confidentialTextView = null;
  }
}
