/*
 * Binds the single mainLayout field of a StatPercentagePortionOrderable by id and nulls it on
 * unbind. The lookup throws if source holds no view with that id or the view is not a
 * RelativeLayout.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class StatPercentagePortionOrderable_ViewBinding implements Unbinder {
  private StatPercentagePortionOrderable target;

  @UiThread
  public StatPercentagePortionOrderable_ViewBinding(StatPercentagePortionOrderable target) {
    this(target, target);
  }

  @UiThread
  public StatPercentagePortionOrderable_ViewBinding(StatPercentagePortionOrderable target,
      View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatPercentagePortionOrderable target = this.target;
    // Unbinding twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
  }
}
