/*
 * Wires OrderableAnswerType's six layout fields to views found by id in a source view, and clears
 * them again on unbind. The one-argument constructor searches the target itself. unbind may run
 * only once; a second call throws.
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

public class OrderableAnswerType_ViewBinding implements Unbinder {
  private OrderableAnswerType target;

  @UiThread
  public OrderableAnswerType_ViewBinding(OrderableAnswerType target) {
    this(target, target);
  }

  @UiThread
  public OrderableAnswerType_ViewBinding(OrderableAnswerType target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.answersLayout = Utils.findRequiredViewAsType(source, R.id.answers_layout, "field 'answersLayout'", LinearLayout.class);
    target.initialAnswersLayout = Utils.findRequiredViewAsType(source, R.id.initial_answers_layout, "field 'initialAnswersLayout'", LinearLayout.class);
    target.statView = Utils.findRequiredViewAsType(source, R.id.stat_view, "field 'statView'", RelativeLayout.class);
    target.legendStatLayout = Utils.findRequiredViewAsType(source, R.id.legend_stat_layout, "field 'legendStatLayout'", LinearLayout.class);
    target.positionsPercentagesLayout = Utils.findRequiredViewAsType(source, R.id.positions_percentages_layout, "field 'positionsPercentagesLayout'", LinearLayout.class);
    target.clearSelectionTextView = Utils.findRequiredViewAsType(source, R.id.text_clear_selection, "field 'clearSelectionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderableAnswerType target = this.target;
    // Because target is cleared first, a repeat call reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the target's references to the bound views.
    target.answersLayout = null;
    target.initialAnswersLayout = null;
    target.statView = null;
    target.legendStatLayout = null;
    target.positionsPercentagesLayout = null;
    target.clearSelectionTextView = null;
  }
}
