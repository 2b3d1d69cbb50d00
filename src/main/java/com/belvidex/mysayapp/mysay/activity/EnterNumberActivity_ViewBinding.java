/*
 * Connects EnterNumberActivity to its layout. The constructor finds the country-code spinner, the
 * mobile-number field and the header, and stores them in the activity's fields. It then wires the
 * done and more buttons to oneDoneClick and oneMoreClick. unbind undoes all of this and may run
 * only once.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class EnterNumberActivity_ViewBinding implements Unbinder {
  private EnterNumberActivity target;

  private View doneButtonView;

  private View moreButtonView;

  @UiThread
  public EnterNumberActivity_ViewBinding(EnterNumberActivity target) {
    // Uses the window's decor view as the root to search from, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterNumberActivity_ViewBinding(final EnterNumberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.countryCodeSpinner = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCodeSpinner'", Spinner.class);
    target.mobileNumberEditText = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumberEditText'", AppCompatEditText.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    // The button views are kept only so unbind can remove their listeners.
    // DebouncingOnClickListener ignores rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.done_button, "method 'oneDoneClick'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.oneDoneClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_button, "method 'oneMoreClick'");
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.oneMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterNumberActivity target = this.target;
    // Clearing target first makes a second unbind throw. The fields and listeners are nulled so
    // that neither the activity nor the buttons keep references after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryCodeSpinner = null;
    target.mobileNumberEditText = null;
    target.header = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
  }
}
