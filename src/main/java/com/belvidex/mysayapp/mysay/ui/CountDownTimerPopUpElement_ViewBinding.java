/*
 * Binds the views of CountDownTimerPopUpElement for ButterKnife. The constructor looks up each
 * annotated id in a source view and assigns it, cast to the declared type, to the matching field
 * on the target. unbind reverses this by nulling those fields and can run only once per binding.
 * ButterKnife.bind(this) in the element reaches this class by its name, so the class name and its
 * package must match the element's.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class CountDownTimerPopUpElement_ViewBinding implements Unbinder {
  private CountDownTimerPopUpElement target;

  @UiThread
  public CountDownTimerPopUpElement_ViewBinding(CountDownTimerPopUpElement target) {
    // The element itself is the source, because its layout is inflated directly into it.
    this(target, target);
  }

  @UiThread
  public CountDownTimerPopUpElement_ViewBinding(CountDownTimerPopUpElement target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.remainingHoursLayout = Utils.findRequiredViewAsType(source, R.id.remaining_hours_count_layout, "field 'remainingHoursLayout'", RelativeLayout.class);
    target.remainingMinutesLayout = Utils.findRequiredViewAsType(source, R.id.remaining_minutes_count_layout, "field 'remainingMinutesLayout'", RelativeLayout.class);
    target.remainingSecondsLayout = Utils.findRequiredViewAsType(source, R.id.remaining_seconds_count_layout, "field 'remainingSecondsLayout'", RelativeLayout.class);
    target.hoursCountTextView = Utils.findRequiredViewAsType(source, R.id.hours_count_text_view, "field 'hoursCountTextView'", TextView.class);
    target.minutesCountTextView = Utils.findRequiredViewAsType(source, R.id.minutes_count_text_view, "field 'minutesCountTextView'", TextView.class);
    target.secondsCountTextView = Utils.findRequiredViewAsType(source, R.id.seconds_count_text_view, "field 'secondsCountTextView'", TextView.class);
    target.hoursLabelTextView = Utils.findRequiredViewAsType(source, R.id.hours_text_view, "field 'hoursLabelTextView'", TextView.class);
    target.minutesLabelTextView = Utils.findRequiredViewAsType(source, R.id.minutes_text_view, "field 'minutesLabelTextView'", TextView.class);
    target.secondsLabelTextView = Utils.findRequiredViewAsType(source, R.id.seconds_text_view, "field 'secondsLabelTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountDownTimerPopUpElement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes any second unbind call hit the check
    // above and throw.
    this.target = null;

    // Nulling each field releases the element's references to its child views.
    target.remainingHoursLayout = null;
    target.remainingMinutesLayout = null;
    target.remainingSecondsLayout = null;
    target.hoursCountTextView = null;
    target.minutesCountTextView = null;
    target.secondsCountTextView = null;
    target.hoursLabelTextView = null;
    target.minutesLabelTextView = null;
    target.secondsLabelTextView = null;
  }
}
