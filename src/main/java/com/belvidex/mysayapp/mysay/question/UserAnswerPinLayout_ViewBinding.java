/*
 * Binds the pin layout's percentage text view and spacer view into its fields, searching from the
 * layout itself. unbind() clears both fields and fails if it is called again.
 */
package com.belvidex.mysayapp.mysay.question;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;

public class UserAnswerPinLayout_ViewBinding implements Unbinder {
  private UserAnswerPinLayout target;

  @UiThread
  public UserAnswerPinLayout_ViewBinding(UserAnswerPinLayout target) {
    // The layout serves as its own search root because its children were inflated into it.
    this(target, target);
  }

  @UiThread
  public UserAnswerPinLayout_ViewBinding(UserAnswerPinLayout target, View source) {
    this.target = target;

    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percrentage, "field 'percentageTextView'", SizeAdjustingTextView.class);
    // A plain findRequiredView is enough here because the whiteSpace field is typed as View.
    target.whiteSpace = Utils.findRequiredView(source, R.id.white_space, "field 'whiteSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAnswerPinLayout target = this.target;
    // A second unbind() throws, because this.target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.percentageTextView = null;
    target.whiteSpace = null;
  }
}
