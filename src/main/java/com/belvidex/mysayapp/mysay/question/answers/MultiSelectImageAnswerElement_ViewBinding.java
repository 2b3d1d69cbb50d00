/*
 * Connects each view field of a MultiSelectImageAnswerElement to the child with the matching id
 * under a source view, and clears those fields again in unbind. All lookups happen during
 * construction, and unbind can succeed only once per binding.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;

public class MultiSelectImageAnswerElement_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private MultiSelectImageAnswerElement target;

  @UiThread
  public MultiSelectImageAnswerElement_ViewBinding(MultiSelectImageAnswerElement target) {
    // Searches the element's own view tree for the ids.
    this(target, target);
  }

  @UiThread
  public MultiSelectImageAnswerElement_ViewBinding(MultiSelectImageAnswerElement target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is absent or the view has
    // another type. A layout missing any of these ids therefore fails at construction.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SquareImageView.class);
    target.answerPercent = Utils.findRequiredViewAsType(source, R.id.answer_percent, "field 'answerPercent'", TextView.class);
    target.answerText = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answerText'", TextView.class);
    target.checkedImageView = Utils.findRequiredViewAsType(source, R.id.checked_image_view, "field 'checkedImageView'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mainLayout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.checkAndPercentLayout = Utils.findRequiredViewAsType(source, R.id.check_and_percent_layout, "field 'checkAndPercentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiSelectImageAnswerElement target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the element drops its references to the child views.
    target.image = null;
    target.answerPercent = null;
    target.answerText = null;
    target.checkedImageView = null;
    target.mainLayout = null;
    target.progressBar = null;
    target.checkAndPercentLayout = null;
  }
}
