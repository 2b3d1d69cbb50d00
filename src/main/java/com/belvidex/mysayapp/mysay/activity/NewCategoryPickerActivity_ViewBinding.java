/*
 * Binds NewCategoryPickerActivity's done button and flow layout from a source view, and routes the
 * button's clicks to onDoneClicked through a debouncing listener. unbind clears these fields and
 * removes the listener; it can run only once.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

import org.apmem.tools.layouts.FlowLayout;

public class NewCategoryPickerActivity_ViewBinding implements Unbinder {
  private NewCategoryPickerActivity target;

  /**
   * Holds the done button so unbind can remove its click listener after the target's fields are
   * cleared.
   */
  private View view2131362034;

  @UiThread
  public NewCategoryPickerActivity_ViewBinding(NewCategoryPickerActivity target) {
    // Uses the window's decor view as the root in which the views are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCategoryPickerActivity_ViewBinding(final NewCategoryPickerActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout has no btn_done.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'donButton' and method 'onDoneClicked'");
    target.donButton = view;
    view2131362034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked(p0);
      }
    });
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCategoryPickerActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.donButton = null;
    target.flowLayout = null;

    view2131362034.setOnClickListener(null);
    view2131362034 = null;
  }
}
