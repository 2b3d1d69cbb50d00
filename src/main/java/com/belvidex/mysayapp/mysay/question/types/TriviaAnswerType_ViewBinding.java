/*
 * Binds TriviaAnswerType's two answer containers by id, failing if either is missing or of the
 * wrong type. unbind clears them again and can run only once.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class TriviaAnswerType_ViewBinding implements Unbinder {
  private TriviaAnswerType target;

  @UiThread
  public TriviaAnswerType_ViewBinding(TriviaAnswerType target) {
    this(target, target);
  }

  @UiThread
  public TriviaAnswerType_ViewBinding(TriviaAnswerType target, View source) {
    this.target = target;

    target.textAnswers = Utils.findRequiredViewAsType(source, R.id.answers_layout, "field 'textAnswers'", LinearLayout.class);
    target.imageAnswers = Utils.findRequiredViewAsType(source, R.id.image_answers, "field 'imageAnswers'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TriviaAnswerType target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAnswers = null;
    target.imageAnswers = null;
  }
}
