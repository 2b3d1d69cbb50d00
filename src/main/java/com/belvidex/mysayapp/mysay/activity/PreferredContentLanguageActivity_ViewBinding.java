/*
 * Fills the activity's bound view fields by looking up each id in a view tree, and clears them
 * again on unbind.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class PreferredContentLanguageActivity_ViewBinding implements Unbinder {
  private PreferredContentLanguageActivity target;

  @UiThread
  public PreferredContentLanguageActivity_ViewBinding(
      PreferredContentLanguageActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreferredContentLanguageActivity_ViewBinding(PreferredContentLanguageActivity target,
      View source) {
    this.target = target;

    // The lookup throws, naming the field in its message, if the id is absent or the view is not
    // of the expected type.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.englishRadioButton = Utils.findRequiredViewAsType(source, R.id.english_radio_button, "field 'englishRadioButton'", RadioButton.class);
    target.englishTextView = Utils.findRequiredViewAsType(source, R.id.english_text_view, "field 'englishTextView'", TextView.class);
    target.englishSwitch = Utils.findRequiredViewAsType(source, R.id.english_switch, "field 'englishSwitch'", Switch.class);
    target.arabicRadioButton = Utils.findRequiredViewAsType(source, R.id.arabic_radio_button, "field 'arabicRadioButton'", RadioButton.class);
    target.arabicTextView = Utils.findRequiredViewAsType(source, R.id.arabic_text_view, "field 'arabicTextView'", TextView.class);
    target.arabicSwitch = Utils.findRequiredViewAsType(source, R.id.arabic_switch, "field 'arabicSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferredContentLanguageActivity target = this.target;
    // Unbinding twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.header = null;
    target.englishRadioButton = null;
    target.englishTextView = null;
    target.englishSwitch = null;
    target.arabicRadioButton = null;
    target.arabicTextView = null;
    target.arabicSwitch = null;
  }
}
