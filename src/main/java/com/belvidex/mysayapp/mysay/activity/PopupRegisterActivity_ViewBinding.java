/*
 * Binds PopupRegisterActivity's view fields and its two click handlers, and undoes both in unbind.
 * The close button feeds both the mCloseBtn field and onCloseClick, while the done button is
 * looked up only to call oneDoneClick. Both views are kept so their listeners can be removed
 * later.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class PopupRegisterActivity_ViewBinding implements Unbinder {
  private PopupRegisterActivity target;

  private View doneButtonView;
  private View closeButtonView;

  @UiThread
  public PopupRegisterActivity_ViewBinding(PopupRegisterActivity target) {
    // Uses the decor view as the search root, so every id must be inside the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupRegisterActivity_ViewBinding(final PopupRegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseBtn' and method 'onCloseClick'");
    target.mCloseBtn = Utils.castView(view, R.id.close_button, "field 'mCloseBtn'", ImageView.class);
    closeButtonView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", RadioButton.class);
    target.regionSpinner = Utils.findRequiredViewAsType(source, R.id.region, "field 'regionSpinner'", Spinner.class);
    target.regionLabel = Utils.findRequiredViewAsType(source, R.id.region_label, "field 'regionLabel'", TextView.class);
    target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.dob, "field 'yearSpinner'", Spinner.class);
    target.yearLabel = Utils.findRequiredViewAsType(source, R.id.dob_label, "field 'yearLabel'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);
    // The description names only the method, since no field holds this view.
    view = Utils.findRequiredView(source, R.id.done_button, "method 'oneDoneClick'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oneDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupRegisterActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.male = null;
    target.female = null;
    target.regionSpinner = null;
    target.regionLabel = null;
    target.yearSpinner = null;
    target.yearLabel = null;
    target.mainLayout = null;
    target.errorTextView = null;

    // Removing the listeners stops a late click from calling into the activity after unbind.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
