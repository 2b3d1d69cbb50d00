/*
 * Fills a SpinnerAnswerElement's spinner and openEditText fields from a view tree and clears them
 * on unbind. Each lookup throws if the id is missing or the view has the wrong type.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class SpinnerAnswerElement_ViewBinding implements Unbinder {
  private SpinnerAnswerElement target;

  @UiThread
  public SpinnerAnswerElement_ViewBinding(SpinnerAnswerElement target) {
    this(target, target);
  }

  @UiThread
  public SpinnerAnswerElement_ViewBinding(SpinnerAnswerElement target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.openEditText = Utils.findRequiredViewAsType(source, R.id.open_ended_edit_text, "field 'openEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpinnerAnswerElement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind throw at the check above, so each binding is
    // released only once.
    this.target = null;

    target.spinner = null;
    target.openEditText = null;
  }
}
