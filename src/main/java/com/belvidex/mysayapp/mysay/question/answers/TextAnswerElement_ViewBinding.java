/*
 * Connects a TextAnswerElement's annotated fields to the views of its inflated layout and clears
 * them again in unbind. ButterKnife.bind in the element's constructors reaches this class with the
 * element as both target and source, so each id is looked up inside the element itself.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;

public class TextAnswerElement_ViewBinding implements Unbinder {
  private TextAnswerElement target;

  @UiThread
  public TextAnswerElement_ViewBinding(TextAnswerElement target) {
    this(target, target);
  }

  @UiThread
  public TextAnswerElement_ViewBinding(TextAnswerElement target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, naming the field
    // in the message.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", SizeAdjustingTextView.class);
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentage_text_view, "field 'percentageTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.openEndedEditText = Utils.findRequiredViewAsType(source, R.id.open_ended_edit_text, "field 'openEndedEditText'", EditText.class);
    target.correctImageView = Utils.findRequiredViewAsType(source, R.id.correct_image_view, "field 'correctImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextAnswerElement target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target first, then nulls every bound field, so later use of those
    // fields in the element throws NullPointerException.
    this.target = null;

    target.mainLayout = null;
    target.titleTextView = null;
    target.percentageTextView = null;
    target.progressBar = null;
    target.openEndedEditText = null;
    target.correctImageView = null;
  }
}
