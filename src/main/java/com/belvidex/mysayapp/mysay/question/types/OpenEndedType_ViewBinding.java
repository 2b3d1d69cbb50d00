/*
 * Fills the four view fields of an OpenEndedType from its inflated layout, failing if any id is
 * missing or has the wrong type. unbind clears them and refuses a second call.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class OpenEndedType_ViewBinding implements Unbinder {
  private OpenEndedType target;

  @UiThread
  public OpenEndedType_ViewBinding(OpenEndedType target) {
    // The view itself is the lookup root, since its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public OpenEndedType_ViewBinding(OpenEndedType target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentage_text_view, "field 'percentageTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.openEndedEditText = Utils.findRequiredViewAsType(source, R.id.open_ended_edit_text, "field 'openEndedEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenEndedType target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.percentageTextView = null;
    target.progressBar = null;
    target.openEndedEditText = null;
  }
}
