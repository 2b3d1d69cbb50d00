/*
 * Connects the ten view fields of RangeSliderAnswerType to their views in the inflated layout, and
 * clears them again. The constructor looks up each view by id and type, and unbind sets every
 * field to null so the views are no longer held through those fields.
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

import com.appyvet.rangebar.RangeBar;
import com.belvidex.mysayapp.mysay.R;

public class RangeSliderAnswerType_ViewBinding implements Unbinder {
  private RangeSliderAnswerType target;

  @UiThread
  public RangeSliderAnswerType_ViewBinding(RangeSliderAnswerType target) {
    // Uses the target itself as the root to search, since the target inflates its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public RangeSliderAnswerType_ViewBinding(RangeSliderAnswerType target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type; the
    // quoted field name is used in that error message.
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", RangeBar.class);
    target.rangeSliderStatLayout = Utils.findRequiredViewAsType(source, R.id.range_slider_stat, "field 'rangeSliderStatLayout'", RelativeLayout.class);
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.slider_layout, "field 'sliderLayout'", RelativeLayout.class);
    target.startTextView = Utils.findRequiredViewAsType(source, R.id.start, "field 'startTextView'", TextView.class);
    target.endTextView = Utils.findRequiredViewAsType(source, R.id.end, "field 'endTextView'", TextView.class);
    target.endStatTextView = Utils.findRequiredViewAsType(source, R.id.end_stat, "field 'endStatTextView'", TextView.class);
    target.startStatTextView = Utils.findRequiredViewAsType(source, R.id.start_stat, "field 'startStatTextView'", TextView.class);
    target.userAnswerLayout = Utils.findRequiredViewAsType(source, R.id.user_answer, "field 'userAnswerLayout'", LinearLayout.class);
    target.avergaeLayout = Utils.findRequiredViewAsType(source, R.id.avergae_layout, "field 'avergaeLayout'", LinearLayout.class);
    target.informativeTextView = Utils.findRequiredViewAsType(source, R.id.informative_text_view, "field 'informativeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RangeSliderAnswerType target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slider = null;
    target.rangeSliderStatLayout = null;
    target.sliderLayout = null;
    target.startTextView = null;
    target.endTextView = null;
    target.endStatTextView = null;
    target.startStatTextView = null;
    target.userAnswerLayout = null;
    target.avergaeLayout = null;
    target.informativeTextView = null;
  }
}
